/*
 * Retrofit calls for logging in and registering with a phone and a password sent as form fields.
 * Neither sends an Authorization header, and both reply with the user's data wrapped in
 * BaseResponse.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.data.Model.UserData.UserData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthenticationEndPoint {
    @FormUrlEncoded
    @POST("login")
    fun onLogin(@Field("phone") phone: String, @Field("password") password: String): Deferred<BaseResponse<UserData>>

    @FormUrlEncoded
    @POST("register")
    fun onRegister(@Field("phone") phone: String, @Field("password") password: String): Deferred<BaseResponse<UserData>>
}
