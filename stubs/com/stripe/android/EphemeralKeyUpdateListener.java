// Stand-in for the Stripe Android SDK (payments service): receives a fresh ephemeral key.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String stripeResponseJson);
}
