package com.brareto.sa.data.Model.ConversationModel

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A chat message; sender is Constant.UserType.User ("you") for own messages, else socend. */
data class Messages(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("conversation_id")
    var conversation_id: Int = 0,
    @SerializedName("sender_id")
    var sender_id: Int = 0,
    @SerializedName("receiver_id")
    var receiver_id: Int = 0,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("sender")
    var sender: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("created_at")
    var created_at: String? = null
) : Serializable {

    /** A map message carries a GeoModel as JSON in path (or content); null when neither parses. */
    fun onGetGeoModel(): GeoModel? = listOf(path, content).firstNotNullOfOrNull {
        try {
            // Text that is not JSON makes fromJson throw, and the next candidate is tried. A null
            // candidate yields null. JSON lacking lat or lang still parses, with 0.0 for the
            // missing value.
            Gson().fromJson(it, GeoModel::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
