// Stand-in for the Branch SDK (deep-link service): the content a link points at. Links are built
// here, locally, on the app's own deep-link host (its DEEP_LINK_BASE_URL string, else the
// canonical URL), carrying the control parameters, the metadata, the title/description/image and
// the channel/feature; sharing opens the system chooser.
package io.branch.indexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    private String canonicalIdentifier = "";
    private String canonicalUrl = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The mode is ignored; nothing is indexed here.
     */
    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * The URL handed back is the long link built below, with every parameter in its query, whereas
     * the SDK returns a short link made by its server.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        String url = buildLink(context, linkProperties);
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }

    public void showShareSheet(Activity activity, LinkProperties linkProperties, ShareSheetStyle style,
                               Branch.BranchLinkShareListener callback) {
        String url = buildLink(activity, linkProperties);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, style.getMessageTitle());
        share.putExtra(Intent.EXTRA_TEXT, style.getMessageBody() + "\n" + url);
        activity.startActivity(Intent.createChooser(share, style.getSharingTitle()));
        // Only onShareLinkDialogLaunched is ever called here: the system chooser reports nothing
        // back, so dismissal, the chosen channel and the share response never arrive, unlike
        // Branch's own share sheet.
        if (callback != null) {
            callback.onShareLinkDialogLaunched();
        }
    }

    private String buildLink(Context context, LinkProperties linkProperties) {
        int hostId = context.getResources().getIdentifier("DEEP_LINK_BASE_URL", "string", context.getPackageName());
        Uri.Builder link = hostId != 0
                ? Uri.parse("https://" + context.getString(hostId)).buildUpon().appendPath("deeplink")
                : Uri.parse(canonicalUrl).buildUpon();
        for (String segment : canonicalIdentifier.split("/")) {
            if (!segment.isEmpty()) {
                link.appendPath(segment);
            }
        }
        for (Map.Entry<String, String> param : linkProperties.getControlParams().entrySet()) {
            link.appendQueryParameter(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            if (!linkProperties.getControlParams().containsKey(entry.getKey())) {
                link.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        link.appendQueryParameter("$og_title", title);
        link.appendQueryParameter("$og_description", description);
        link.appendQueryParameter("$og_image_url", imageUrl);
        link.appendQueryParameter("~channel", linkProperties.getChannel());
        link.appendQueryParameter("~feature", linkProperties.getFeature());
        return link.build().toString();
    }
}
