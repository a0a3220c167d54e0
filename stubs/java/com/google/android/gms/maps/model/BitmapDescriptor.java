// Stand-in for the Google Maps SDK's BitmapDescriptor (Play services is not on these machines): names the
// drawable a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }

    /**
     * Not in the SDK, whose descriptor is opaque.
     */
    public int getResourceId() { return resourceId; }
}
