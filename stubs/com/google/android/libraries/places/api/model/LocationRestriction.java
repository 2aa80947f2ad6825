// Stand-in for the Places SDK model (place-search service): the area a search is limited to.
package com.google.android.libraries.places.api.model;

public interface LocationRestriction {
}
