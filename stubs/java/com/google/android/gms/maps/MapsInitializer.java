// Stand-in for the Google Maps SDK's MapsInitializer (Play services is not on these machines): the SDK loads
// its renderer here; the stand-in map has none to load, so it only answers SUCCESS (0) as the SDK does.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    public static int initialize(Context context) { return 0; }
}
