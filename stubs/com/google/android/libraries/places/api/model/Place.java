// Stand-in for the Places SDK model (place-search service): a place: plain data, and the fields a
// request asks for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {

    /**
     * Only five fields exist here, while the SDK's Place.Field has many more, such as types and
     * rating.
     */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, PHOTO_METADATAS
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<String> attributions;
    private final List<PhotoMetadata> photoMetadatas;

    private Place(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.address = builder.address;
        this.latLng = builder.latLng;
        this.attributions = builder.attributions;
        this.photoMetadatas = builder.photoMetadatas;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<String> getAttributions() {
        return attributions;
    }

    public List<PhotoMetadata> getPhotoMetadatas() {
        return photoMetadatas;
    }

    public static class Builder {
        private String id;
        private String name;
        private String address;
        private LatLng latLng;
        private List<String> attributions;
        private List<PhotoMetadata> photoMetadatas;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAttributions(List<String> attributions) {
            this.attributions = attributions;
            return this;
        }

        public Builder setPhotoMetadatas(List<PhotoMetadata> photoMetadatas) {
            this.photoMetadatas = photoMetadatas;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
