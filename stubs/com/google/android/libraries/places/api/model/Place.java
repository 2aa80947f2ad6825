// Stand-in for the Places SDK model (place-search service): a place: plain data.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {

    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<String> attributions;

    private Place(Builder builder) {
        this.name = builder.name;
        this.address = builder.address;
        this.latLng = builder.latLng;
        this.attributions = builder.attributions;
    }

    public static Builder builder() {
        return new Builder();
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

    public static class Builder {
        private String name;
        private String address;
        private LatLng latLng;
        private List<String> attributions;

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

        public Place build() {
            return new Place(this);
        }
    }
}
