// Stand-in for the Unsplash client (remote photo service): one page of search results.
package com.kc.unsplash.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResults {

    @SerializedName("total")
    private Integer total;

    @SerializedName("results")
    private List<Photo> results;

    public SearchResults(Integer total, List<Photo> results) {
        this.total = total;
        this.results = results;
    }

    public List<Photo> getResults() {
        return results;
    }
}
