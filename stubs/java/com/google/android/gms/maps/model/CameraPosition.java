// Stand-in for the Google Maps SDK's CameraPosition (Play services is not on these machines): where the
// stand-in GoogleMap's camera was last moved.
package com.google.android.gms.maps.model;

/**
 * Has no tilt or bearing, unlike the SDK's.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
