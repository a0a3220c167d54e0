/*
 * One comment with the commenter's name and avatar, mapped by Gson; rate is a Float that defaults
 * to 0, and created_at stays the server's string.
 */
package com.brareto.sa.data.Model.Comments

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommentModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("rate")
    var rate: Float = 0f,
    @SerializedName("created_at")
    var created_at: String? = null
) : Serializable
