// Stand-in for the Google Maps SDK's LatLng (com.google.android.gms:play-services-maps): the SDK's map
// needs Google Play services, which no machine here has, so the app compiles and runs against these classes.
package com.google.android.gms.maps.model;

public final class LatLng implements java.io.Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored raw; SDK clamps latitude, wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override public int hashCode() { return Double.hashCode(latitude) * 31 + Double.hashCode(longitude); }

    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
