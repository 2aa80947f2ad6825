package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.webkit.WebView;

import com.elbedex.SwiftSpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stripe Connect sign-up in a web view. Nothing in the tree opens this screen: it is opened directly (it reads no extras). */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomerActivityTest {

    @Test
    public void opensStripeConnectsSignUpPage() {
        signIn("Cato");
        CreateCustomerActivity screen = open(CreateCustomerActivity.class, new Intent());
        String page = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page.startsWith("https://connect.stripe.com/express/oauth/authorize?redirect_uri="));
    }
}
