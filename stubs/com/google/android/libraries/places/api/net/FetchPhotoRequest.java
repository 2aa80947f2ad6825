// Stand-in for the Places SDK (place-search service): asks for the bitmap of a place photo.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PhotoMetadata;

/**
 * Unlike the Places SDK request, this one carries no maximum height; only a maximum width can be
 * set.
 */
public final class FetchPhotoRequest {

    private final PhotoMetadata photoMetadata;
    private final Integer maxWidth;

    private FetchPhotoRequest(Builder builder) {
        this.photoMetadata = builder.photoMetadata;
        this.maxWidth = builder.maxWidth;
    }

    public static Builder builder(PhotoMetadata photoMetadata) {
        return new Builder(photoMetadata);
    }

    public PhotoMetadata getPhotoMetadata() {
        return photoMetadata;
    }

    public Integer getMaxWidth() {
        return maxWidth;
    }

    public static final class Builder {
        private final PhotoMetadata photoMetadata;
        private Integer maxWidth;

        private Builder(PhotoMetadata photoMetadata) {
            this.photoMetadata = photoMetadata;
        }

        public Builder setMaxWidth(Integer maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public FetchPhotoRequest build() {
            return new FetchPhotoRequest(this);
        }
    }
}
