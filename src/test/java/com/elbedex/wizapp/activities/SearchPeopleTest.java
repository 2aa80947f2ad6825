/*
 * Exercises people search and the friends-and-organizations chat picker against a stub server.
 * setUp starts the server and signs in a fresh user for each test. Each test seeds other users,
 * friendships or follows straight into the server store, builds screens with Robolectric from the
 * intents their predecessors start, and polls the UI with TestServer.await until asynchronous
 * answers show. Server state is checked after taps, as with the connections table for friend
 * requests. One test swaps a route's handler and restores it in finally, so later requests get the
 * normal answer.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching people (dashboard search, "People") and the friends and organizations to chat with. */
@RunWith(RobolectricTestRunner.class)
public class SearchPeopleTest {
    /**
     * A fresh server per test, created in setUp; helpers seed data through it and assertions read
     * its store.
     */
    private StubServer server;
    /**
     * The signed-in user's record; its id is the user_id expected on connection and follow rows.
     */
    private Map<String, Object> me;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
    }

    /**
     * Clicks the view with id clicked and returns the intent that click started, or null if
     * nothing was started; Robolectric records started activities instead of launching them.
     */
    private static Intent opened(android.app.Activity from, int clicked) {
        from.findViewById(clicked).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Dashboard search → "People", the text searched for. */
    private static GetAllUsersActivity searchPeople(String text) {
        // Goes through the universal search screen, so the People screen receives the intent the
        // app itself builds.
        UniversalSearchActivity search = Robolectric.buildActivity(UniversalSearchActivity.class).setup().get();
        GetAllUsersActivity people = Robolectric.buildActivity(GetAllUsersActivity.class, opened(search, R.id.tvSearchPeople)).setup().get();
        EditText field = people.findViewById(R.id.etsearch);
        field.setText(text);
        // Submits the text through the keyboard's search action, as a user pressing search would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return people;
    }

    @Test
    public void findsSomeoneAndSendsAndCancelsAFriendRequest() {
        Map<String, Object> dan = user(server, "Dan", "Quill");
        RecyclerView list = searchPeople("quill").findViewById(R.id.friendrecycler);
        TestServer.await(() -> shows(list, "Dan Quill"));

        // The add button of the first result sends a friend request; the wait below ends once a
        // connection row from the signed-in user exists, and that row must point at Dan.
        Button add = list.getChildAt(0).findViewById(R.id.btnadd);
        add.performClick();
        TestServer.await(() -> server.store.table("connections").findBy("user_id", id(me)) != null);
        assertEquals(id(dan), server.store.table("connections").findBy("user_id", id(me)).get("friend_id"));
        Button request = list.getChildAt(0).findViewById(R.id.btnadd);
        // The button label switches to Request once the server has answered.
        TestServer.await(() -> "Request".contentEquals(request.getText()));

        // A second tap takes the request back.
        request.performClick();
        TestServer.await(() -> "Add".contentEquals(((Button) list.getChildAt(0).findViewById(R.id.btnadd)).getText()));
        // Cancelling removes the connection row entirely rather than leaving it in another state.
        assertNull(server.store.table("connections").findBy("user_id", id(me)));
    }

    @Test
    public void aFriendFoundInTheSearchOpensTheirChatUnderTheirName() {
        befriend(server, me, user(server, "Oscar", "Wylde"));
        GetAllUsersActivity people = searchPeople("wylde");
        RecyclerView list = people.findViewById(R.id.friendrecycler);
        // Waits until the first row both names the friend and shows its chat button before
        // tapping.
        TestServer.await(() -> shows(list, "Oscar Wylde") && list.getChildAt(0).findViewById(R.id.ibstartchat).isShown());
        // findViewById on the activity returns the first ibstartchat in the hierarchy, which is
        // the one in the first row.
        Intent chat = opened(people, R.id.ibstartchat);
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the friend's first and last name joined as the name extra.
        assertEquals("Oscar Wylde", chat.getStringExtra("name"));
    }

    @Test
    public void picksAFriendToChatWithOrSeesTheOrganizationsFollowed() {
        Map<String, Object> bob = user(server, "Bob", "Kay");
        befriend(server, me, bob);
        Map<String, Object> club = user(server, "Acme", "Club");
        // Marking the user as an organization and inserting a follow row with an empty created_at
        // makes it appear on the second tab.
        club.put("type", "organization");
        server.store.table("org_follows").insert(Res.of("follower_id", id(me), "followed_id", id(club), "created_at", ""));

        UniversalSearchActivity search = Robolectric.buildActivity(UniversalSearchActivity.class).setup().get();
        SearchFriendOrganization screen = Robolectric.buildActivity(SearchFriendOrganization.class,
                opened(search, R.id.tvSearchFriendsOrganizations)).setup().get();
        ViewPager pager = screen.findViewById(R.id.spager);
        // Index 0 of the pager's children is taken as the friends page.
        View friendsPage = pager.getChildAt(0);
        RecyclerView friends = friendsPage.findViewById(R.id.friendrecycler);
        TestServer.await(() -> shows(friends, "Bob Kay"));
        ((EditText) friendsPage.findViewById(R.id.etsearch)).setText("zz");
        // A filter that matches nobody shows the placeholder, and typing "bo" brings the friend
        // back, so the filter works in both directions.
        TestServer.await(() -> friendsPage.findViewById(R.id.rl_place_holder).isShown());
        ((EditText) friendsPage.findViewById(R.id.etsearch)).setText("bo");
        TestServer.await(() -> shows(friends, "Bob Kay"));
        friends.getChildAt(0).performClick();
        // Tapping a friend row opens the chat with their numeric id as friend_id; the 0 default
        // would show if the extra were missing.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(bob), chat.getIntExtra("friend_id", 0));

        TabLayout tabs = screen.findViewById(R.id.stab_layout);
        tabs.getTabAt(1).select();
        // Waits until the pager holds the second page and that page lists the followed
        // organization.
        TestServer.await(() -> pager.getChildCount() == 2 && shows(pager.getChildAt(1), "Acme Club"));
    }

    /** A friend search answered without any friend list: the no-friends placeholder shows. */
    @Test
    public void aSearchAnsweredWithoutAFriendListShowsThePlaceholder() {
        befriend(server, me, user(server, "Bob", "Kay"));
        SearchFriendOrganization screen = Robolectric.buildActivity(SearchFriendOrganization.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.spager);
        TestServer.await(() -> pager.getChildCount() > 0 && shows(pager.getChildAt(0), "Bob Kay"));
        View friendsPage = pager.getChildAt(0);
        // The current handler is kept for the finally block. The replacement answers 200 with an
        // empty data map, so the answer carries no friend list.
        StubServer.Handler friends = server.route("GET", "friend/get_friends");
        server.route("GET", "friend/get_friends", r -> Res.of("status", 200, "message", "Friends", "data", Res.of()));
        try {
            ((EditText) friendsPage.findViewById(R.id.etsearch)).setText("bo");
            TestServer.await(() -> friendsPage.findViewById(R.id.rl_place_holder).isShown());
        } finally {
            server.route("GET", "friend/get_friends", friends);
        }
    }

    @Test
    public void quickTypingShowsOnlyTheAnswerForTheLatestText() throws InterruptedException {
        befriend(server, me, user(server, "Bob", "Kay"));
        SearchFriendOrganization screen = Robolectric.buildActivity(SearchFriendOrganization.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.spager);
        TestServer.await(() -> pager.getChildCount() > 0 && shows(pager.getChildAt(0), "Bob Kay"));
        View friendsPage = pager.getChildAt(0);
        RecyclerView friends = friendsPage.findViewById(R.id.friendrecycler);
        // The loop below treats a changed adapter as an answer that has been applied.
        RecyclerView.Adapter<?> before = friends.getAdapter();
        ((EditText) friendsPage.findViewById(R.id.etsearch)).setText("zz");
        ((EditText) friendsPage.findViewById(R.id.etsearch)).setText("bo");
        // Runs the main looper one task at a time until the first answer is applied: it must be the one for "bo".
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls for up to 30 seconds. Between sleeps, main-looper tasks run one at a time and stop
        // as soon as the adapter changes, so a later queued answer cannot overwrite the first
        // before it is checked.
        for (long end = System.currentTimeMillis() + 30_000; friends.getAdapter() == before; Thread.sleep(20)) {
            while (!main.isIdle() && friends.getAdapter() == before) main.runOneTask();
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
        }
        // Had the "zz" answer been applied first, the placeholder would show with no rows; no
        // placeholder and exactly one row show that the answer for "bo" was applied.
        assertFalse(friendsPage.findViewById(R.id.rl_place_holder).isShown());
        assertEquals(1, friends.getAdapter().getItemCount());
    }

    @Test
    public void theFriendsPageAddButtonSearchesEveryone() {
        Map<String, Object> dan = user(server, "Dana", "Wick");
        SearchFriendOrganization screen = Robolectric.buildActivity(SearchFriendOrganization.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.spager);
        TestServer.await(() -> pager.getChildCount() > 0);
        // The add button on the friends page places a search fragment in rlmainlayout; the wait
        // lets it attach before its view is read.
        pager.getChildAt(0).findViewById(R.id.ibAdd).performClick();
        TestServer.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) != null);
        View search = screen.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout).getView();
        ((EditText) search.findViewById(R.id.etSearch)).setText("wick");
        RecyclerView people = search.findViewById(R.id.rcvPeople);
        TestServer.await(() -> shows(people, "Dana Wick"));
        // Tapping the result opens a profile with the user's id as friendid inside the bundle
        // extra.
        people.getChildAt(0).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(id(dan), profile.getBundleExtra("bundle").getInt("friendid"));
    }
}
