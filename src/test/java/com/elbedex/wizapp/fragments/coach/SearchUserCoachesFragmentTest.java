/*
 * Creates two accounts with signIn, Quinn first, and later types Quinn into the user search. It
 * goes from the universal search to the friends-and-organizations screen and opens the user search
 * with the add button. It then waits until a result row shows the full name. Every step waits or
 * follows the started intent because these screens load asynchronously.
 */
package com.elbedex.wizapp.fragments.coach;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.UniversalSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbedex.wizapp.CoachTestSupport.*;

/** Finding people to add: search → friends and organizations → the friends page's "add" opens the user search. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserCoachesFragmentTest {

    @Test
    public void typingANameFindsThePerson() {
        signIn("Quinn");
        signIn("Rosa");
        UniversalSearchActivity search = open(UniversalSearchActivity.class, new Intent());
        click(search.getWindow().getDecorView(), R.id.tvSearchFriendsOrganizations);
        FragmentActivity friends = (FragmentActivity) follow(search);
        // The add button is tapped only once it exists and is shown, not merely inflated.
        TestServer.await(() -> friends.findViewById(R.id.ibAdd) != null && friends.findViewById(R.id.ibAdd).isShown());
        click(friends.getWindow().getDecorView(), R.id.ibAdd);
        View users = top(friends, R.id.rlmainlayout, SearchUserCoachesFragment.class);
        type(users, R.id.etSearch, "Quinn");
        RecyclerView people = users.findViewById(R.id.rcvPeople);
        // The adapter must be set and non-empty before rowWith is asked for "Quinn Lee"; a
        // negative index means no row matches yet.
        TestServer.await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0 && rowWith(people, "Quinn Lee") >= 0);
    }
}
