/*
 * A place listed with its address, coordinates, distance and rating, as Gson maps it. The numeric
 * id is separate from the string placeId ("place_id"), and reference reads "place_ref". distance
 * stays the server's text, and rate, lat and lng default to 0.
 */
package com.brareto.sa.data.Model.HomeData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Place(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("place_id")
    var placeId: String? = null,
    @SerializedName("place_ref")
    var reference: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lng")
    var lng: Double = 0.0,
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("rate")
    var rate: Float = 0f
) : Serializable
