// Stand-in for the Facebook SDK (sign-in and sharing service): a photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private Bitmap bitmap;
    private String caption;

    private SharePhoto() {
    }

    public static final class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
