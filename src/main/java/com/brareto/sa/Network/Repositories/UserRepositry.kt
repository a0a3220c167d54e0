package com.brareto.sa.Network.Repositories

import com.brareto.sa.Network.Extentions.onCall
import com.brareto.sa.Network.Extentions.onGetAuthorization
import com.brareto.sa.Network.Extentions.onGetData
import com.brareto.sa.Network.Extentions.onGetMsg
import com.brareto.sa.Network.NetworkEndpoint.AuthenticationEndPoint
import com.brareto.sa.Network.NetworkEndpoint.UserEndPoint
import com.brareto.sa.Network.Networking.ApiClient
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.local.Cash

/** Each call returns the reply's data (or msg), or null when refused or failed. */
class UserRepositry(
    private val authApi: AuthenticationEndPoint = ApiClient.authApi,
    private val api: UserEndPoint = ApiClient.userApi
) {
    /**
     * Needs no token. The returned UserData is not stored here.
     */
    suspend fun onLogin(phone: String, password: String) = onGetData { authApi.onLogin(phone, password) }

    suspend fun onRegister(phone: String, password: String) = onGetData { authApi.onRegister(phone, password) }

    suspend fun onGetProfileData() = onGetData { api.onGetProfileData(onGetAuthorization()) }

    /** 10 notifications per page, pages start at 1. */
    suspend fun onGetNotification(page: Int) = onGetData { api.onGetNotification(onGetAuthorization(), page) }

    /**
     * Returns the msg on success, and null when refused or failed.
     */
    suspend fun onDeleteNotification(id: Int?) = onGetMsg { api.onDeleteNotification(onGetAuthorization(), id) }

    /** The reply's msg whether the coupon was accepted or refused; null only when the call failed. */
    suspend fun onAddCoupon(code: String): String? =
        onCall { api.onAddCoupon(onGetAuthorization(), code) }?.let { it.msg ?: "" }

    /**
     * The signed-in user's comments, chosen by the token alone.
     */
    suspend fun onGetComments() = onGetData { api.onGetComments(onGetAuthorization()) }

    /**
     * Only a successful reply replaces Cash.mAddrssesData. On refusal or failure the cached list
     * stays as it was.
     */
    suspend fun onGetAddresses(): List<AddresseModel>? =
        onGetData { api.onGetAddresses(onGetAuthorization()) }?.also { Cash.mAddrssesData = it }

    /** Returns the saved addresses after adding this one, and keeps them in Cash. */
    suspend fun onAddAddresse(name: String, address: String?, lat: Double?, lng: Double?): List<AddresseModel>? =
        onGetData { api.onAddAddresse(onGetAuthorization(), name, address, lat, lng) }?.also { Cash.mAddrssesData = it }
}
