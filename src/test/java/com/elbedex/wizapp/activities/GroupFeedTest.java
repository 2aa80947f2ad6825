package com.elbedex.wizapp.activities;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The community's posts (the old group detail), their comments and likes. */
@RunWith(RobolectricTestRunner.class)
public class GroupFeedTest {

    @Test
    public void memberPostsToTheCommunity() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_posts).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_posts).performClick();

        ActivityGroupDetailActivity posts = GroupTestSupport.next(details, ActivityGroupDetailActivity.class);
        RecyclerView list = posts.findViewById(R.id.postrecycler);
        View header = GroupTestSupport.row(list, "Chess Club");
        ((TextView) header.findViewById(R.id.et_post)).setText("Tournament on Saturday");
        header.findViewById(R.id.tv_post).performClick();
        TestServer.await(() -> server.store.table("group_feeds").findBy("feed_message", "Tournament on Saturday") != null);
        assertEquals(ann.get("user_id"), server.store.table("group_feeds").findBy("feed_message", "Tournament on Saturday")
                .get("feed_user_id"));
    }

    /** The comments of a post, opened as a post row opens them: listed, and a new one is added. */
    @Test
    public void commentOnAPost() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        Map<String, Object> feed = server.store.table("group_feeds").insert(Res.of("feed_group_id", group.get("id"),
                "feed_user_id", bob.get("user_id"), "feed_message", "Who plays?", "feed_created_on", "2026-12-01 10:00:00"));
        server.store.table("group_feed_comments").insert(Res.of("feed_id", feed.get("id"), "comment_user_id", bob.get("user_id"),
                "comment_text", "Bring boards", "comment_created_on", "2026-12-01 10:05:00"));
        ShowCommentsActivity comments = Robolectric.buildActivity(ShowCommentsActivity.class, new Intent()
                .putExtra("from", "groupfeeds").putExtra("feed_id", (int) feed.get("id")).putExtra("position", 0)).setup().get();
        GroupTestSupport.awaitShown(comments.findViewById(R.id.commentRecycler), "Bring boards");

        ((TextView) comments.findViewById(R.id.newComment)).setText("I will");
        comments.findViewById(R.id.postComment).performClick();
        GroupTestSupport.awaitShown(comments.findViewById(R.id.commentRecycler), "I will");
        assertEquals(ann.get("user_id"), server.store.table("group_feed_comments").findBy("comment_text", "I will").get("comment_user_id"));
    }

    /** The people who liked a post, opened as a post row opens them. */
    @Test
    public void likersOfAPost() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> feed = server.store.table("group_feeds").insert(Res.of("feed_group_id", group.get("id"),
                "feed_user_id", bob.get("user_id"), "feed_message", "Who plays?", "feed_created_on", "2026-12-01 10:00:00"));
        server.store.table("group_feed_likes").insert(Res.of("like_feed_id", feed.get("id"), "like_user_id", bob.get("user_id"),
                "like_created_on", "2026-12-01 10:01:00"));
        ShowLikesActivity likes = Robolectric.buildActivity(ShowLikesActivity.class, new Intent()
                .putExtra("from", "groupfeeds").putExtra("feed_id", (int) feed.get("id"))).setup().get();
        GroupTestSupport.awaitShown(likes.findViewById(R.id.likerecycler), "Bob Lee");
    }

    /** The posts page's members preview: "view all" lists the members; the admin adds a friend from there. */
    @Test
    public void adminAddsAFriendFromThePostsPage() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        GroupRoutes.join(server, group, bob);
        Map<String, Object> carl = ProfileTestSupport.newUser("Carl");
        server.store.table("connections").insert(Res.of("user_id", ann.get("user_id"), "friend_id", carl.get("user_id"),
                "status", 2, "created_on", ""));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_posts).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_posts).performClick();
        ActivityGroupDetailActivity posts = GroupTestSupport.next(details, ActivityGroupDetailActivity.class);
        View header = GroupTestSupport.row(posts.findViewById(R.id.postrecycler), "Chess Club");
        View preview = GroupTestSupport.row(header.findViewById(R.id.rv_members), "Bob");
        preview.findViewById(R.id.btn_view_all).performClick();

        View members = posts.findViewById(R.id.rlmainlayout);
        GroupTestSupport.awaitShown(members, "Bob");
        members.findViewById(R.id.ib_add).performClick();
        TestServer.await(() -> posts.getSupportFragmentManager().findFragmentByTag("AddMembers") != null);
        View add = posts.getSupportFragmentManager().findFragmentByTag("AddMembers").getView();
        RecyclerView friends = add.findViewById(R.id.rcv_members);
        GroupTestSupport.tap(friends, GroupTestSupport.row(friends, "Carl"));
        add.findViewById(R.id.tvdone).performClick();
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) carl.get("user_id")) == 3);
    }
}
