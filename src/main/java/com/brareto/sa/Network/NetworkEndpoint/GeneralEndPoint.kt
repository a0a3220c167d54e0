/*
 * Uploads one file as a multipart part with the caller's Authorization header. The UtilModel reply
 * is what ConversationRepositry.onSendFile returns to the chat.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.Network.Model.UtilModel.UtilModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface GeneralEndPoint {
    @Multipart
    @POST("upload-file")
    fun onSendFile(@Header("Authorization") auth: String, @Part file: MultipartBody.Part): Deferred<BaseResponse<UtilModel>>
}
