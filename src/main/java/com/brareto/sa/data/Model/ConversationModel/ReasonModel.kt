package com.brareto.sa.data.Model.ConversationModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A cancel/withdraw reason; isSelect is local selection state, not sent by the server. */
data class ReasonModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    var isSelect: Boolean = false
) : Serializable
