package com.brareto.sa.Network.Model.BaseResponse

import com.google.gson.annotations.SerializedName

/** Every backend reply: {"status": true|false, "msg": "text", "data": payload or null}. */
class BaseResponse<T>(
    @SerializedName("status")
    val status: Boolean = false,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: T? = null
)
