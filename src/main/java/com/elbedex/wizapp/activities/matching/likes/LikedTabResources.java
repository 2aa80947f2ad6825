/*
 * Maps a matches category string to the string resource used as its tab title, and holds the
 * active and inactive tab icon arrays. The two icon arrays are ordered alike, so one index picks
 * both states of the same tab icon.
 */
package com.elbedex.wizapp.activities.matching.likes;

import androidx.annotation.StringRes;

import com.elbedex.SwiftSpar.R;

/**
 * Provides resources (tab titles, tab icons) for the liked tabs
 */
public class LikedTabResources {

    /**
     * Five entries; entry i pairs with entry i of INACTIVE_ICONS.
     */
    public static final int[] ACTIVE_ICONS = {
            R.drawable.ic_nearby,
            R.drawable.ic_connection,
            R.drawable.ic_like,
            R.drawable.ic_request,
            R.drawable.ic_view
    };

    public static final int[] INACTIVE_ICONS = {
            R.drawable.ic_nearby_inactive,
            R.drawable.ic_connection_inactive,
            R.drawable.ic_like_inactive,
            R.drawable.ic_request_inactive,
            R.drawable.ic_view_inactive
    };

    @StringRes
    public static int getTabTitleRes(String matchesCategoryType) {
        @StringRes int title = R.string.unknown;
        // A key matched by no case keeps the unknown title; a null key throws
        // NullPointerException, because a String switch calls hashCode on it.
        switch (matchesCategoryType) {
            case "list_connections":
                title = R.string.connections;
                break;
            case "list_liked_groups":
                title =R.string.liked_my_communities;
                break;
            case "list_liked_photo":
                title = R.string.liked_my_photos;
                break;
            case "list_liked_activities":
                title = R.string.liked_my_activities;
                break;
            case "list_liked_profile":
                title = R.string.liked_my_profile;
                break;
            case "list_new_connections":
                title = R.string.new_connections;
                break;
        }
        return title;
    }
}
