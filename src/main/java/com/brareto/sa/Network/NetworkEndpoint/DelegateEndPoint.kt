/*
 * Retrofit calls for a delegate: orders near a point, orders waiting at one place, one order's
 * details, and placing a price offer. Each sends the Authorization header and replies in
 * BaseResponse.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.data.Model.Delegate.OrderDertails.NearOrderModel
import com.brareto.sa.data.Model.OrderDetailsModel.OrderDetailsModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface DelegateEndPoint {
    @GET("near-orders")
    fun onGetNearPlaces(@Header("Authorization") auth: String, @Query("lat") lat: Double, @Query("lng") lng: Double): Deferred<BaseResponse<List<NearOrderModel>>>

    /**
     * This is the same place-orders request OrdersEndPoint declares. The place is named by
     * store_id or by place_id/place_ref, and Retrofit leaves a null query out.
     */
    @GET("place-orders")
    fun onGetWaitingPlaceOrders(
        @Header("Authorization") auth: String, @Query("store_id") storeId: Int?, @Query("place_id") placeId: String?,
        @Query("place_ref") placeRef: String?, @Query("lat") lat: String, @Query("lng") lng: String
    ): Deferred<BaseResponse<List<NearOrderModel>>>

    @GET("order-details")
    fun onGetOrderDetails(@Header("Authorization") auth: String, @Query("order_id") orderId: String): Deferred<BaseResponse<OrderDetailsModel>>

    /**
     * Null lat or lng fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("create-offer")
    fun onCreateOffer(
        @Header("Authorization") auth: String, @Field("order_id") orderId: String, @Field("price") price: String,
        @Field("lat") lat: Double?, @Field("lng") lng: Double?
    ): Deferred<BaseResponse<Any>>
}
