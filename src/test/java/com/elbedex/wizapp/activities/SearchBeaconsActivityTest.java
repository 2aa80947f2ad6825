package com.elbedex.wizapp.activities;

import android.view.View;
import android.widget.EditText;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertFalse;

/** Searching activities (the nearby page's search field opens it). */
@RunWith(RobolectricTestRunner.class)
public class SearchBeaconsActivityTest {

    @Test
    public void typedTextFindsTheMatchingActivitiesOrSaysThereAreNone() {
        StubServer server = TestServer.start();
        LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        LinkupTestSupport.linkup(server, bob, 10, 2);
        LinkupTestSupport.linkup(server, bob, 7, 2);
        SearchBeaconsActivity screen = Robolectric.buildActivity(SearchBeaconsActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();

        ((EditText) screen.findViewById(R.id.et_search)).setText("yog");
        TestServer.await(() -> LinkupTestSupport.shows(root, "Yoga"));
        assertFalse(LinkupTestSupport.shows(root, "Dinner"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("chess");
        TestServer.await(() -> screen.findViewById(R.id.ll_placeholder).isShown());
        assertFalse(LinkupTestSupport.shows(root, "Yoga"));
    }
}
