// Stand-in for the Stripe Android SDK (payments service): the callback of a token request.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
