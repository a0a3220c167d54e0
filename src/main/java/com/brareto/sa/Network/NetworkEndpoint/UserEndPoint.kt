/*
 * Retrofit calls for the signed-in user's account: profile, paged notifications and their
 * deletion, coupons, the user's comments, and saved addresses. Each sends the Authorization header
 * built by onGetAuthorization.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.Model.Comments.CommentModel
import com.brareto.sa.data.Model.NotificationModel.NotificationModel
import com.brareto.sa.data.Model.UserData.UserData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UserEndPoint {
    @GET("profile")
    fun onGetProfileData(@Header("Authorization") auth: String): Deferred<BaseResponse<UserData>>

    /**
     * page goes as a query parameter, and the reply holds only that page's list.
     */
    @GET("notifications")
    fun onGetNotification(@Header("Authorization") auth: String, @Query("page") page: Int): Deferred<BaseResponse<List<NotificationModel>>>

    /**
     * A null id is left out of the form.
     */
    @FormUrlEncoded
    @POST("delete-notification")
    fun onDeleteNotification(@Header("Authorization") auth: String, @Field("notification_id") id: Int?): Deferred<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("add-coupon")
    fun onAddCoupon(@Header("Authorization") auth: String, @Field("coupon") code: String): Deferred<BaseResponse<Any>>

    @GET("user-comments")
    fun onGetComments(@Header("Authorization") auth: String): Deferred<BaseResponse<List<CommentModel>>>

    @GET("addresses")
    fun onGetAddresses(@Header("Authorization") auth: String): Deferred<BaseResponse<List<AddresseModel>>>

    /**
     * Adding an address replies with the whole address list, which UserRepositry keeps in Cash.
     * Null address, lat or lng fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("add-address")
    fun onAddAddresse(
        @Header("Authorization") auth: String, @Field("name") name: String, @Field("address") address: String?,
        @Field("lat") lat: Double?, @Field("lng") lng: Double?
    ): Deferred<BaseResponse<List<AddresseModel>>>
}
