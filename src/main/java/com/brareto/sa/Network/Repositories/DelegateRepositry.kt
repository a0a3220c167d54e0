/*
 * Suspend wrappers over DelegateEndPoint that attach the stored token. The list and details calls
 * return the payload through onGetData, while creating an offer returns the server's msg through
 * onGetMsg. Null from any call means refused or failed.
 */
package com.brareto.sa.Network.Repositories

import com.brareto.sa.Network.Extentions.onGetAuthorization
import com.brareto.sa.Network.Extentions.onGetData
import com.brareto.sa.Network.Extentions.onGetMsg
import com.brareto.sa.Network.NetworkEndpoint.DelegateEndPoint
import com.brareto.sa.Network.Networking.ApiClient

/** Each call returns the reply's data (or msg), or null when refused or failed. */
class DelegateRepositry(private val api: DelegateEndPoint = ApiClient.delegateApi) {
    suspend fun onGetNearPlaces(lat: Double, lng: Double) =
        onGetData { api.onGetNearPlaces(onGetAuthorization(), lat, lng) }

    suspend fun onGetWaitingPlaceOrders(storeId: Int?, placeId: String?, placeRef: String?, lat: String, lng: String) =
        onGetData { api.onGetWaitingPlaceOrders(onGetAuthorization(), storeId, placeId, placeRef, lat, lng) }

    suspend fun onGetOrderDetails(orderId: String) = onGetData { api.onGetOrderDetails(onGetAuthorization(), orderId) }

    /**
     * A non-null result, possibly blank, means the server accepted the offer.
     */
    suspend fun onCreateOffer(orderId: String, price: String, lat: Double?, lng: Double?) =
        onGetMsg { api.onCreateOffer(onGetAuthorization(), orderId, price, lat, lng) }
}
