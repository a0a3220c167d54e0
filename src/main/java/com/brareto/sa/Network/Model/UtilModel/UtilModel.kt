/*
 * Holds one Gson-mapped response of mixed app settings and counters, such as contact phones,
 * expected price bounds, share text and notification count.
 */
package com.brareto.sa.Network.Model.UtilModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UtilModel : Serializable {

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("whatsphone")
    var whatsphone: String? = null

    @SerializedName("min_expected_price")
    var min_expected_price:Double = 0.0

    @SerializedName("max_expected_price")
    var max_expected_price:Double = 0.0

    @SerializedName("msg")
    var msg:String?=null

    /**
     * The JSON key conversation_id maps to the field conversation, which stays 0 when the key is
     * absent.
     */
    @SerializedName("conversation_id")
    var conversation: Int = 0

    @SerializedName("allow_km_price")
    var isAllow_km_price: Boolean = false

    @SerializedName("url")
    var url: String? = null

    @SerializedName("share_title")
    var share_title: String? = null

    @SerializedName("num_notifications")
    var num_notifications: Int = 0

    @SerializedName("name")
    var name: String? = null;

    /**
     * Unlike the other strings, points starts as an empty string, not null.
     */
    @SerializedName("points")
    var points:String ?=""


}
