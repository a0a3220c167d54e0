/*
 * Full details of one order as Gson maps it: the store and the person, free text, images, both
 * addresses and distances, the delivery time and the coordinates.
 */
package com.brareto.sa.data.Model.OrderDetailsModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike ConversationOrder, the four coordinates here are nullable, so a missing point reads null
 * instead of 0,0 and has to be unwrapped before it can go into a LatLng. images is null, not
 * empty, when absent. discount defaults to 0.0, and both distances and deliverTime stay server
 * text.
 */
data class OrderDetailsModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("store_name")
    var storeName: String? = null,
    @SerializedName("store_icon")
    var storeIcon: String? = null,
    @SerializedName("user_name")
    var userName: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("rate")
    var rate: Float = 0f,
    @SerializedName("details")
    var details: String? = null,
    @SerializedName("images")
    var images: List<String>? = null,
    @SerializedName("expected_price_msg")
    var expectedPriceMsg: String? = null,
    @SerializedName("receive_address")
    var receiveAddress: String? = null,
    @SerializedName("deliver_address")
    var deliverAddress: String? = null,
    @SerializedName("distance_to_store")
    var distanceToStore: String? = null,
    @SerializedName("distance_to_client")
    var distanceToClient: String? = null,
    @SerializedName("deliver_time")
    var deliverTime: String? = null,
    /** Fraction added on top of the offered price, e.g. 0.15. */
    @SerializedName("discount")
    var discount: Double = 0.0,
    @SerializedName("receive_lat")
    var receive_lat: Double? = null,
    @SerializedName("receive_long")
    var receive_long: Double? = null,
    @SerializedName("deliver_lat")
    var deliver_lat: Double? = null,
    @SerializedName("deliver_long")
    var deliver_long: Double? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
) : Serializable
