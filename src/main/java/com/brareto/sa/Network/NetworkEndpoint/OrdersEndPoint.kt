/*
 * Retrofit calls for the customer's side of an order: creating it with images, listing orders
 * waiting at a place, reading an order's offers or one offer, and accepting or refusing an offer.
 * Each carries the Authorization header.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.beepbeep.Network.Model.WaitingOrderModel.WaitingOrderModel
import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.Network.Model.UtilModel.UtilModel
import com.brareto.sa.data.Model.Offers.OfferModel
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
import retrofit2.http.Query

interface OrdersEndPoint {
    @Multipart
    @POST("create-order")
    fun onCreateOrder(
        @Header("Authorization") auth: String, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part files: List<MultipartBody.Part>
    ): Deferred<BaseResponse<Any>>

    @GET("place-orders")
    fun onGetWaitingPlaceOrders(
        @Header("Authorization") auth: String, @Query("store_id") storeId: Int?, @Query("place_id") placeId: String?,
        @Query("place_ref") placeRef: String?, @Query("lat") lat: String, @Query("lng") lng: String
    ): Deferred<BaseResponse<List<WaitingOrderModel>>>

    @GET("order-offers")
    fun onGetOffers(@Header("Authorization") auth: String, @Query("order_id") orderId: String): Deferred<BaseResponse<List<OfferModel>>>

    @GET("offer-details")
    fun onGetOfferDetails(@Header("Authorization") auth: String, @Query("bid_id") bidId: Int?): Deferred<BaseResponse<OfferModel>>

    /**
     * action is the accept or refuse word. OrdersRepository.onOfferAction returns the UtilModel
     * reply as data.
     */
    @FormUrlEncoded
    @POST("offer-action")
    fun onOfferAction(@Header("Authorization") auth: String, @Field("bid_id") bidId: Int?, @Field("action") action: String): Deferred<BaseResponse<UtilModel>>
}
