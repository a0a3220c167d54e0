/*
 * A notification entry with its order, conversation and extra ids, mapped by Gson.
 */
package com.brareto.sa.data.Model.NotificationModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * conversation_id reads 0 when it is absent, while id and order_id read null.
 */
data class NotificationModel(
    @SerializedName("id")
    var id: Int? = null,
    /** One of Constant.NotificationType (applyBid, agreeBid, newOrder, newStoreOrder...). */
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("body")
    var body: String? = null,
    @SerializedName("order_id")
    var order_id: Int? = null,
    @SerializedName("order_status")
    var order_status: String? = null,
    @SerializedName("conversation_id")
    var conversation_id: Int = 0,
    @SerializedName("created_at")
    var created_at: String? = null,
    @SerializedName("data")
    var data: NotificationData? = null
) : Serializable

/**
 * The bid id comes first and the place id second, so NotificationData(1, 1) sets both bid_id and
 * place_id to 1.
 */
data class NotificationData(
    @SerializedName("bid_id")
    var bid_id: Int? = null,
    @SerializedName("place_id")
    var place_id: Int? = null
) : Serializable
