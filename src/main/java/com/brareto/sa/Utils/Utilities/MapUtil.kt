package com.brareto.sa.Utils.Utilities

import android.content.Context
import androidx.core.content.ContextCompat
import com.brareto.sa.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * This draws one straight segment between the two points, not a road route. The width is in screen
 * pixels. Keep the returned Polyline to remove it later.
 */
object MapUtil {
    /** Draws the way between the two points as a line in the app's primary colour. */
    @JvmStatic
    fun onDrawDirection(context: Context, map: GoogleMap, fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): Polyline =
        map.addPolyline(
            PolylineOptions().add(LatLng(fromLat, fromLng), LatLng(toLat, toLng)).width(8f)
                .color(ContextCompat.getColor(context, R.color.colorPrimary))
        )
}
