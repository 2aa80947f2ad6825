// Stand-in for the Stripe Android SDK (payments service): supplies ephemeral keys from the app's backend.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
