/*
 * Mutable latitude and longitude pair with a place name that starts as an empty string. The
 * two-argument constructor sets only the coordinates.
 */
package com.elbedex.wizapp.models;

public class LocationModel {

		double lat;

	public double getLat() {
		return lat;
	}

	public String getLocationName() {
		return locationName;
	}

	public double getLongi() {
		return longi;

	}

	String	locationName ="" ;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLongi(double longi) {
		this.longi = longi;
	}


	double	longi;
	/**
	 * Leaves both coordinates at 0.0 and the name empty.
	 */
	public LocationModel(){}
	public LocationModel(double lat, double longi)
	{
		this.lat=lat;
		this.longi=longi;
	}
}
