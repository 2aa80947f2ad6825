// Stand-in for the Places SDK model (place-search service): the reference to a place photo.
package com.google.android.libraries.places.api.model;

public abstract class PhotoMetadata {
}
