/*
 * A shared map location, with longitude read from the JSON key "lang"; Messages.onGetGeoModel
 * parses this model.
 */
package com.brareto.sa.data.Model.ConversationModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GeoModel(
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lang")
    var lang: Double = 0.0,
    @SerializedName("addresse")
    var addresse: String? = null
) : Serializable
