// Stand-in for the Facebook SDK (sign-in and sharing service): a Graph API request. No Graph server is reached: the
// request completes locally with an empty response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(new GraphResponse());
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
