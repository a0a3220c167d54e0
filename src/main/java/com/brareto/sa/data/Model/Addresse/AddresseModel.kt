/*
 * A saved address mapped by Gson, where the key "created_at" fills date and "lng" fills long;
 * Serializable, so it can go in Intent extras.
 */
package com.brareto.sa.data.Model.Addresse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddresseModel(
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("created_at")
    var date: String? = null,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lng")
    var long: Double? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("id")
    var id: Int = 0
) : Serializable
