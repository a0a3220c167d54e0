/*
 * Retrofit declarations for an order's chat screen: loading the conversation, cancelling or
 * withdrawing, cash payment, finishing, billing, rating and complaints. Each call carries the
 * caller's Authorization header and returns a Deferred BaseResponse. Action calls type their data
 * as Any, because ConversationRepositry reads only status and msg from them.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface ConversationEndPoint {
    @GET("conversation")
    fun onGetConversation(@Header("Authorization") auth: String, @Query("conversation_id") id: String): Deferred<BaseResponse<ConversationModel>>

    /** path is one of cancel-order, withdraw-order (order_id, reason_id). */
    @FormUrlEncoded
    @POST("{path}")
    fun onCancelOrder(
        @Header("Authorization") auth: String, @Path("path") path: String, @Field("order_id") orderId: Int?, @Field("reason_id") reasonId: Int
    ): Deferred<BaseResponse<Any>>

    /** path is one of payment-cash, finish-order (order_id). */
    @FormUrlEncoded
    @POST("{path}")
    fun onOrderAction(@Header("Authorization") auth: String, @Path("path") path: String, @Field("order_id") orderId: Int?): Deferred<BaseResponse<Any>>

    @Multipart
    @POST("create-invoice")
    fun onMakeBill(
        @Header("Authorization") auth: String, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>, @Part image: MultipartBody.Part
    ): Deferred<BaseResponse<Any>>

    /**
     * rate goes as a form field from a Float, so it may be fractional.
     */
    @FormUrlEncoded
    @POST("rate-user")
    fun onRateUser(
        @Header("Authorization") auth: String, @Field("order_id") orderId: Int?, @Field("rate") rate: Float, @Field("comment") comment: String
    ): Deferred<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("complaint")
    fun onSendComplaint(@Header("Authorization") auth: String, @Field("order_id") orderId: Int?, @Field("text") text: String): Deferred<BaseResponse<Any>>
}
