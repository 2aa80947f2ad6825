package com.elbedex.wizapp.activities.matching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MatchingMainActivityTest {

    @Test
    public void connectionsTabListsSuggestionsBehindTheFreeUserOverlay() {
        signIn();
        addUser("Suggested");
        MatchingMainActivity screen = open(host -> MatchingMainNavigator.openMainTab(host, 1));
        View root = screen.getWindow().getDecorView();
        RecyclerView suggestions = root.findViewById(R.id.rvNewConnections);
        try { TestServer.await(() -> suggestions.getChildCount() == 1); } finally { dump(root, ""); }
        assertEquals(View.VISIBLE, root.findViewById(R.id.clFreeUserOverlay).getVisibility());
    }
}
