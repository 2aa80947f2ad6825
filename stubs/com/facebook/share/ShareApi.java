// Stand-in for the Facebook SDK (sign-in and sharing service): posting content to the user's timeline. Without a signed-in
// user (always, here) the share fails with an error.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {

    private ShareApi() {
    }

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        if (AccessToken.getCurrentAccessToken() == null && callback != null) {
            callback.onError(new FacebookException("Sharing requires a signed-in Facebook user"));
        }
    }
}
