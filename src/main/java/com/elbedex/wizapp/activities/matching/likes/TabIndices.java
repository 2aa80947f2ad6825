package com.elbedex.wizapp.activities.matching.likes;

/**
 * Indices of titles and icons for the matches tabs
 */
public class TabIndices {

    /**
     * Each value must be a valid position in the five-entry icon arrays in LikedTabResources.
     */
    public static final Integer[] INDICES = {0, 1, 2, 3, 4};

}
