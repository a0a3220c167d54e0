/*
 * The signed-in user's profile and totals, which PreferancesHelper stores as Gson JSON.
 */
package com.brareto.sa.data.Model.UserData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * delegate is text and defaults to "false" when absent; balance and the two totals are text as
 * well.
 */
data class UserData(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("token")
    var token: String? = null,
    /** "true" once the user is an active delegate. */
    @SerializedName("delegate")
    var delegate: String? = "false",
    @SerializedName("rating")
    var rating: Double? = null,
    @SerializedName("balance")
    var balance: String? = null,
    @SerializedName("total_bills")
    var total_bills: String? = null,
    @SerializedName("total_delivery_fees")
    var total_delivery_fees: String? = null,
    @SerializedName("num_orders")
    var num_orders: Int = 0,
    @SerializedName("num_comments")
    var num_comments: Int = 0
) : Serializable {
    /**
     * Only the exact string "true" counts, so null, "True" or "1" give false. This getter has no
     * backing field, so Gson neither writes it nor reads it.
     */
    val isDelegate: Boolean
        get() = delegate == "true"
}
