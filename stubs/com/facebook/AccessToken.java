// Stand-in for the Facebook SDK (sign-in and sharing service): the signed-in user's token. Nobody signs in with this
// stand-in, so there is no current token.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
