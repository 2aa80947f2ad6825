// Stand-in for the Unsplash client (remote photo service): the order of a photo listing.
package com.kc.unsplash.api;

public enum Order {
    LATEST
}
