package com.brareto.sa.data.Model.Delegate.OrderDertails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An open order a delegate can bid on (near-orders and place-orders). */
data class NearOrderModel(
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
    @SerializedName("details")
    var details: String? = null,
    @SerializedName("receive_address")
    var receiveAddress: String? = null,
    @SerializedName("deliver_address")
    var deliverAddress: String? = null,
    @SerializedName("distance_to_store")
    var distanceToStore: String? = null,
    @SerializedName("distance_to_client")
    var distanceToClient: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
) : Serializable
