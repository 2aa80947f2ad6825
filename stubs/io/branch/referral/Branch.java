// Stand-in for the Branch SDK (deep-link service): the SDK entry point and its listeners. Links
// are built locally by BranchUniversalObject;
// nothing is sent to a link server.
package io.branch.referral;

import android.content.Context;
import android.util.Log;

public class Branch {

    private static Branch instance;
    private static boolean loggingEnabled;

    private Branch() {
    }

    public static void enableLogging() {
        loggingEnabled = true;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
            if (loggingEnabled) {
                Log.i("BranchSDK", "Branch started for " + context.getPackageName());
            }
        }
        return instance;
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }
}
