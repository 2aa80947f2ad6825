/*
 * Pairs one Merchandise2 item with its list of ReviewInfo reviews; with no @SerializedName, the
 * field names merchandies and review are the keys a reflective mapper matches.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class MerchandiseDetail {

    private Merchandise2 merchandies;
    private List<ReviewInfo> review;

    public Merchandise2 getMerchandies() {
        return merchandies;
    }

    public List<ReviewInfo> getReview() {
        return review;
    }

    public void setMerchandies(Merchandise2 merchandies) {
        this.merchandies = merchandies;
    }

    public void setReview(List<ReviewInfo> review) {
        this.review = review;
    }
}
