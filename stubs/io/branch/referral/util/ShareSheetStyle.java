// Stand-in for the Branch SDK (deep-link service): the look of the share sheet. The sheet is the
// system chooser, so only the texts are used.
package io.branch.referral.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.branch.referral.SharingHelper;

public class ShareSheetStyle {

    private final String messageTitle;
    private final String messageBody;
    private String sharingTitle;

    public ShareSheetStyle(Context context, String messageTitle, String messageBody) {
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    /**
     * This and the next three setters ignore their arguments in this stub, unlike Branch, which
     * keeps them for its own share sheet.
     */
    public ShareSheetStyle setCopyUrlStyle(Drawable icon, String label, String message) {
        return this;
    }

    public ShareSheetStyle setMoreOptionStyle(Drawable icon, String label) {
        return this;
    }

    public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH preferredOption) {
        return this;
    }

    public ShareSheetStyle setAsFullWidthStyle(boolean setFullWidthStyle) {
        return this;
    }

    public ShareSheetStyle setSharingTitle(String title) {
        this.sharingTitle = title;
        return this;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getSharingTitle() {
        return sharingTitle;
    }
}
