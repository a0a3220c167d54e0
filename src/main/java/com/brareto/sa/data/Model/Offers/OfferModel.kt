package com.brareto.sa.data.Model.Offers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A delegate's offer (bid) on an order; conversation_id is 0 until the client agrees. */
data class OfferModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("order_id")
    var order_id: Int = 0,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("delegate_name")
    var delegate_name: String? = null,
    @SerializedName("delegate_avatar")
    var delegate_avatar: String? = null,
    @SerializedName("delegate_rate")
    var delegate_rate: Float = 0f,
    @SerializedName("conversation_id")
    var conversation_id: Int = 0,
    /** "new", "agree" or "refuse" (Constant.OfferAction). */
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var created_at: String? = null
) : Serializable
