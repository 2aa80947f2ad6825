// Stand-in for the Places SDK (place-search service): a nearby search inside a circle.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class SearchNearbyRequest {

    private final LocationRestriction locationRestriction;
    private final List<Place.Field> placeFields;
    private final int maxResultCount;

    private SearchNearbyRequest(Builder builder) {
        this.locationRestriction = builder.locationRestriction;
        this.placeFields = builder.placeFields;
        this.maxResultCount = builder.maxResultCount;
    }

    public static Builder builder(LocationRestriction locationRestriction, List<Place.Field> placeFields) {
        return new Builder(locationRestriction, placeFields);
    }

    public LocationRestriction getLocationRestriction() {
        return locationRestriction;
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    public enum RankPreference { DISTANCE, POPULARITY }

    public static final class Builder {
        private final LocationRestriction locationRestriction;
        private final List<Place.Field> placeFields;
        private int maxResultCount = 20;

        private Builder(LocationRestriction locationRestriction, List<Place.Field> placeFields) {
            this.locationRestriction = locationRestriction;
            this.placeFields = placeFields;
        }

        /**
         * This stub stores any count without a check, but the Places service accepts only counts
         * from 1 to 20.
         */
        public Builder setMaxResultCount(int maxResultCount) {
            this.maxResultCount = maxResultCount;
            return this;
        }

        // The stand-in always lists the nearest first; the preference is taken as given.
        public Builder setRankPreference(RankPreference rankPreference) {
            return this;
        }

        public SearchNearbyRequest build() {
            return new SearchNearbyRequest(this);
        }
    }
}
