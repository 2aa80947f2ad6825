/*
 * Robolectric tests for a community's posts page, opened from the community details screen. They
 * cover posting text and a picture, comments, likes, likes opened offline, and the admin's member
 * tools. Each test starts a stub server, creates users and a group through ProfileTestSupport and
 * GroupTestSupport, and joins or asks to join through GroupRoutes before opening the page. The
 * post list puts the group header, with its composer, member preview and join requests, at
 * position 0 and the posts after it, so the helpers scroll before looking rows up. Results are
 * checked against the server's tables and the membership status GroupRoutes reports.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;
import com.elbedex.wizapp.fragments.NotificationFragmentTest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import app.PlacesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The community's posts (the old group detail), their comments and likes. */
@RunWith(RobolectricTestRunner.class)
public class GroupFeedTest {

    /** Dashboard → the community → "Posts", as the community's page opens it. */
    private static ActivityGroupDetailActivity openPosts(Map<String, Object> group) {
        // The group id goes in as a String extra.
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        // The posts link is clicked only once it is visible.
        TestServer.await(() -> details.findViewById(R.id.tv_posts).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_posts).performClick();
        return GroupTestSupport.next(details, ActivityGroupDetailActivity.class);
    }

    /** The row of the post showing the text, once the posts are listed below the group (scrolled to). */
    private static View post(ActivityGroupDetailActivity posts, String text) {
        RecyclerView list = posts.findViewById(R.id.postrecycler);
        // A count above one means at least one post exists besides the header row at position 0.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        // Scrolling to the last item makes the recycler bind the newest rows so the text lookup
        // can find them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return GroupTestSupport.row(list, text);
    }

    /** The add-members page, from the posts page's members preview ("view all", then add); the group has Bob as a member. */
    private static View addMembers(ActivityGroupDetailActivity posts) {
        // The header row is found by the group name; the members preview inside it lists an
        // existing member, and "view all" opens the members layout.
        View header = GroupTestSupport.row(posts.findViewById(R.id.postrecycler), "Chess Club");
        View preview = GroupTestSupport.row(header.findViewById(R.id.rv_members), "Bob");
        preview.findViewById(R.id.btn_view_all).performClick();
        View members = posts.findViewById(R.id.rlmainlayout);
        GroupTestSupport.awaitShown(members, "Bob");
        members.findViewById(R.id.ib_add).performClick();
        // The add-members page is a fragment tagged "AddMembers" that appears after the click, so
        // its view is returned once that tag resolves.
        TestServer.await(() -> posts.getSupportFragmentManager().findFragmentByTag("AddMembers") != null);
        return posts.getSupportFragmentManager().findFragmentByTag("AddMembers").getView();
    }

    /** Two posts in a row through the composer: each is stored as the member's and listed, and the box is empty after each. */
    @Test
    public void memberPostsToTheCommunity() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        ActivityGroupDetailActivity posts = openPosts(group);
        RecyclerView list = posts.findViewById(R.id.postrecycler);
        // The count starts at 1 for the header row and grows by one with each post.
        int rows = 1;
        for (String text : new String[]{"Tournament on Saturday", "Route map for Sunday is up"}) {
            // The header may have scrolled out of view after the previous post, so the list goes
            // back to the top before the header is looked up.
            list.scrollToPosition(0);
            View header = GroupTestSupport.row(list, "Chess Club");
            ((TextView) header.findViewById(R.id.et_post)).setText(text);
            header.findViewById(R.id.tv_post).performClick();
            // listed is a fresh final copy for the lambda, which cannot capture the changing rows
            // variable.
            int listed = ++rows;
            TestServer.await(() -> list.getAdapter().getItemCount() == listed);
            list.scrollToPosition(0);
            // The composer must be empty again after each post.
            assertEquals("", ((TextView) GroupTestSupport.row(list, "Chess Club").findViewById(R.id.et_post)).getText().toString());
            post(posts, text);
            // Each stored post must belong to the signed-in member, not to the group's creator.
            assertEquals(ann.get("user_id"), server.store.table("group_feeds").findBy("feed_message", text).get("feed_user_id"));
        }
    }

    /** A post with a picture from the gallery and a checked-in place: both go out with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberPostsAPictureAtAPlace() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityGroupDetailActivity posts = openPosts(group);
        RecyclerView list = posts.findViewById(R.id.postrecycler);
        GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rl_photos).performClick();
        GroupTestSupport.dialog().findViewById(R.id.tvgallery).performClick();
        // The gallery is started for a result, and the test answers that same intent with a file
        // Uri to an 800x600 JPEG written to the cache directory.
        Intent pick = shadowOf(posts).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(posts).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The preview area becomes visible once the picked picture is shown in the composer.
        TestServer.await(() -> GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rl_picked_image).getVisibility() == View.VISIBLE);
        GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rl_checkin).performClick();
        Intent place = shadowOf(posts).getNextStartedActivityForResult().intent;
        // The place picker's answer carries only the place name, under PlacesHelper.EXTRA_NAME.
        shadowOf(posts).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra(PlacesHelper.EXTRA_NAME, "City Park"));

        GroupTestSupport.row(list, "Chess Club").findViewById(R.id.tv_post).performClick();
        // The new post's row is found by the place name, and its stored row must hold an image
        // value.
        post(posts, "City Park");
        Map<String, Object> stored = server.store.table("group_feeds").findBy("feed_user_id", ann.get("user_id"));
        assertFalse(String.valueOf(stored.get("feed_image")).isEmpty());
    }

    /** The comments of a post, opened from its row: listed, and a new one is added. */
    @Test
    public void commentOnAPost() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        // A post by the group's creator and one comment on it are seeded straight into the store,
        // so the comments screen has an entry to list when it opens.
        Map<String, Object> feed = server.store.table("group_feeds").insert(Res.of("feed_group_id", group.get("id"),
                "feed_user_id", bob.get("user_id"), "feed_message", "Who plays?", "feed_created_on", "2026-12-01 10:00:00"));
        server.store.table("group_feed_comments").insert(Res.of("feed_id", feed.get("id"), "comment_user_id", bob.get("user_id"),
                "comment_text", "Bring boards", "comment_created_on", "2026-12-01 10:05:00"));
        ActivityGroupDetailActivity posts = openPosts(group);
        post(posts, "Who plays?").findViewById(R.id.tv_comments).performClick();
        ShowCommentsActivity comments = GroupTestSupport.next(posts, ShowCommentsActivity.class);
        GroupTestSupport.awaitShown(comments.findViewById(R.id.commentRecycler), "Bring boards");

        ((TextView) comments.findViewById(R.id.newComment)).setText("I will");
        // The new comment must appear in the list and be stored under the signed-in member.
        comments.findViewById(R.id.postComment).performClick();
        GroupTestSupport.awaitShown(comments.findViewById(R.id.commentRecycler), "I will");
        assertEquals(ann.get("user_id"), server.store.table("group_feed_comments").findBy("comment_text", "I will").get("comment_user_id"));
    }

    /** A post's row: the member likes it, and its likes list the people who liked it. */
    @Test
    public void likersOfAPost() {
        StubServer server = TestServer.start();
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        Map<String, Object> group = GroupTestSupport.group(bob, "Chess Club", 0, 1);
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        GroupRoutes.join(server, group, ann);
        server.store.table("group_feeds").insert(Res.of("feed_group_id", group.get("id"),
                "feed_user_id", bob.get("user_id"), "feed_message", "Who plays?", "feed_created_on", "2026-12-01 10:00:00"));
        ActivityGroupDetailActivity posts = openPosts(group);
        View row = post(posts, "Who plays?");
        // The like goes to the server, and the test waits for the like row before opening the
        // likers.
        row.findViewById(R.id.tv_like).performClick();
        TestServer.await(() -> server.store.table("group_feed_likes").findBy("like_user_id", ann.get("user_id")) != null);
        row.findViewById(R.id.tv_likes).performClick();
        ShowLikesActivity likes = GroupTestSupport.next(posts, ShowLikesActivity.class);
        // The likers list shows the member's full name.
        GroupTestSupport.awaitShown(likes.findViewById(R.id.likerecycler), "Ann Lee");
    }

    /** The likes of a post opened while offline: the network message, not an endless loading view. */
    @Test
    public void likesOpenedOfflineStopLoading() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        ShowLikesActivity likes = Robolectric.buildActivity(ShowLikesActivity.class,
                new Intent().putExtra("from", "groupfeeds").putExtra("feed_id", 1)).setup().get();
        // This is checked right after setup, without any waiting: the loading view must already be
        // gone.
        assertEquals(View.GONE, likes.findViewById(R.id.rl_loading).getVisibility());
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
        // The connection row links the admin to the third user, so the add page has a friend to
        // list.
        server.store.table("connections").insert(Res.of("user_id", ann.get("user_id"), "friend_id", carl.get("user_id"),
                "status", 2, "created_on", ""));
        View add = addMembers(openPosts(group));
        RecyclerView friends = add.findViewById(R.id.rcv_members);
        GroupTestSupport.tap(friends, GroupTestSupport.row(friends, "Carl"));
        add.findViewById(R.id.tvdone).performClick();
        // Done sends the pick, and the test waits until GroupRoutes reports status 3 for that user
        // in this group.
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) carl.get("user_id")) == 3);
    }

    /** The admin accepts the first of two join requests on the posts page: the other request stays listed. */
    @Test
    public void adminAcceptsOneOfTwoJoinRequests() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // Two users ask to join, so the header's requests list holds two rows.
        GroupRoutes.ask(server, group, bob);
        GroupRoutes.ask(server, group, ProfileTestSupport.newUser("Carl"));
        ActivityGroupDetailActivity posts = openPosts(group);
        RecyclerView list = posts.findViewById(R.id.postrecycler);
        RecyclerView requests = GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rv_requests);
        // The second requester's row is looked up before the accept, so the test checks it was
        // listed from the start.
        GroupTestSupport.row(requests, "Carl Lee");
        GroupTestSupport.row(requests, "Bob Lee").findViewById(R.id.btnadd).performClick();

        // After the accept, the test waits for status 2 for the accepted user.
        TestServer.await(() -> GroupRoutes.statusOf(server.store, group, (Integer) bob.get("user_id")) == 2);
        // The header is fetched anew for each check rather than reusing the earlier view.
        TestServer.await(() -> !TestServer.shows(GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rv_requests), "Bob Lee"));
        GroupTestSupport.awaitShown(GroupTestSupport.row(list, "Chess Club").findViewById(R.id.rv_requests), "Carl Lee");
    }

    /** Sixteen friends to add: the first fifteen come first, a pull at the bottom of the list adds the sixteenth. */
    @Test
    public void addMembersListsTheNextPageOnAPullAtTheBottom() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        GroupRoutes.join(server, group, ProfileTestSupport.newUser("Bob"));
        // Sixteen friends are added, one more than the fifteen the first page is expected to list.
        for (int i = 1; i <= 16; i++) {
            server.store.table("connections").insert(Res.of("user_id", ann.get("user_id"),
                    "friend_id", ProfileTestSupport.newUser("Friend" + i).get("user_id"), "status", 2, "created_on", ""));
        }
        View add = addMembers(openPosts(group));
        RecyclerView friends = add.findViewById(R.id.rcv_members);
        // The trailing space keeps "Friend1" from matching Friend10 to Friend16.
        GroupTestSupport.row(friends, "Friend1 ");
        SwipyRefreshLayout pages = add.findViewById(R.id.swipePagination);
        // pullUp drags up at the end of the list; the layout must report refreshing at once, then
        // stop once the next page has arrived.
        NotificationFragmentTest.pullUp(friends, pages);
        assertTrue(pages.isRefreshing());
        TestServer.await(() -> !pages.isRefreshing());
        // The large scroll reaches the end of the longer list so that the sixteenth row gets
        // bound.
        friends.scrollBy(0, 10_000);
        GroupTestSupport.awaitShown(friends, "Friend16");
    }
}
