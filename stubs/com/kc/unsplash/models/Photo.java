// Stand-in for the Unsplash client (remote photo service): a photo.
package com.kc.unsplash.models;

import com.google.gson.annotations.SerializedName;

/**
 * Has only id, description, urls and links, not the service's other fields.
 */
public class Photo {

    @SerializedName("id")
    private String id;

    @SerializedName("description")
    private String description;

    @SerializedName("urls")
    private Urls urls;

    @SerializedName("links")
    private Links links;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Urls getUrls() {
        return urls;
    }

    public Links getLinks() {
        return links;
    }
}
