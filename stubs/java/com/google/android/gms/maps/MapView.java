// Stand-in for the Google Maps SDK's MapView (the SDK's map needs Google Play services, which no machine
// here has): a plain grey FrameLayout that hands its one stand-in GoogleMap to getMapAsync callers on the
// main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFE0E0E0);
    }

    /** The SDK starts and resumes its renderer here; the stand-in renders nothing, so these do nothing. */
    public void onCreate(Bundle savedInstanceState) { }

    public void onResume() { }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
