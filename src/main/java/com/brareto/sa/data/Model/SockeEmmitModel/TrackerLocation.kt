/*
 * One position reported for an order: its id plus lat and lng, each 0 when absent.
 */
package com.brareto.sa.data.Model.SockeEmmitModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrackerLocation(
    @SerializedName("order_id")
    var order_id: Int = 0,
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lng")
    var lng: Double = 0.0
) : Serializable
