/*
 * Gson models for one chat conversation: the conversation holds its order, both parties, its
 * messages and a ReasonModel list. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor, and keys missing from the JSON keep those defaults.
 */
package com.brareto.sa.data.Model.ConversationModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * messages and reasons stay null, not empty, when the response omits them, so readers must
 * null-check them.
 */
data class ConversationModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("order")
    var order: ConversationOrder? = null,
    @SerializedName("yourinfo")
    var yourinfo: ConversationUser? = null,
    @SerializedName("seconduser")
    var seconduser: ConversationUser? = null,
    @SerializedName("messages")
    var messages: List<Messages>? = null,
    @SerializedName("reasons")
    var reasons: List<ReasonModel>? = null
) : Serializable

/**
 * The coordinates default to 0.0, so an order without a location reads as the point 0,0 rather
 * than null; price and have_invoice arrive as strings.
 */
data class ConversationOrder(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("have_invoice")
    var haveInvoice: String? = null,
    @SerializedName("payment_status")
    var payment_status: Int = 0,
    @SerializedName("store_name")
    var storeName: String? = null,
    @SerializedName("store_icon")
    var storeIcon: String? = null,
    @SerializedName("receive_address")
    var receiveAddress: String? = null,
    @SerializedName("deliver_address")
    var deliverAddress: String? = null,
    @SerializedName("receive_lat")
    var receive_lat: Double = 0.0,
    @SerializedName("receive_long")
    var receive_long: Double = 0.0,
    @SerializedName("deliver_lat")
    var deliver_lat: Double = 0.0,
    @SerializedName("deliver_long")
    var deliver_long: Double = 0.0
) : Serializable

/** One side of a conversation: yourinfo is the signed-in user, seconduser the other party. */
data class ConversationUser(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("rate")
    var rate: Double? = 0.0,
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lng")
    var lng: Double = 0.0,
    @SerializedName("is_provider")
    var is_provider: Boolean = false
) : Serializable
