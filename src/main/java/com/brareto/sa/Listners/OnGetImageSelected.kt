package com.brareto.sa.Listners

import android.content.Context
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.ConversationModel.GeoModel

/** A tap on a chat image or map message. A screen that only overrides onGetValue gets both routed for it. */
interface OnGetImageSelected {
    /**
     * Gets an image message's content. The default onGetSelectedImage forwards here, so overriding
     * this alone handles image taps.
     */
    fun onGetValue(value: String)

    /** An image message: its content goes to onGetValue. */
    fun onGetSelectedImage(image: String) = onGetValue(image)

    /** A map message: the place opens in the maps app when the listener is a Context (a screen). */
    fun onGetSelectedGeoPosition(geoModel: GeoModel) {
        (this as? Context)?.let { Util.openMap(it, geoModel.lat, geoModel.lang) }
    }
}
