// Stand-in for the Places SDK model (place-search service): the reference to a place photo, with
// its size and attributions.
package com.google.android.libraries.places.api.model;

/**
 * Unlike the Places SDK's PhotoMetadata, which is Parcelable, this stub implements no Parcelable,
 * so it cannot be passed through a Parcel or Bundle.
 */
public final class PhotoMetadata {

    private final String photoReference;
    private final int width;
    private final int height;
    private final String attributions;

    private PhotoMetadata(Builder builder) {
        this.photoReference = builder.photoReference;
        this.width = builder.width;
        this.height = builder.height;
        this.attributions = builder.attributions;
    }

    public static Builder builder(String photoReference) {
        return new Builder(photoReference);
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAttributions() {
        return attributions;
    }

    public static final class Builder {
        private final String photoReference;
        private int width;
        private int height;
        private String attributions = "";

        private Builder(String photoReference) {
            this.photoReference = photoReference;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAttributions(String attributions) {
            this.attributions = attributions;
            return this;
        }

        public PhotoMetadata build() {
            return new PhotoMetadata(this);
        }
    }
}
