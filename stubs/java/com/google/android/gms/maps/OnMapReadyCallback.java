// Stand-in for the Google Maps SDK's OnMapReadyCallback (Play services is not on these machines). Java, so
// that screens may override it with GoogleMap or GoogleMap? alike.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
