/*
 * Suspend wrappers over HomeEndPoint for the home map and place screens. Each adds the stored
 * token via onGetAuthorization and returns the reply's payload through onGetData.
 */
package com.brareto.sa.Network.Repositories

import com.brareto.sa.Network.Extentions.onGetAuthorization
import com.brareto.sa.Network.Extentions.onGetData
import com.brareto.sa.Network.NetworkEndpoint.HomeEndPoint
import com.brareto.sa.Network.Networking.ApiClient

/** Each call returns the reply's data, or null when refused or failed. */
class HomeRepositry(private val api: HomeEndPoint = ApiClient.homeApi) {
    /** type is one of Constant.GooglePlaces. */
    suspend fun onGetPlaces(type: String, lat: String, lng: String) =
        onGetData { api.onGetPlaces(onGetAuthorization(), type, lat, lng) }

    /**
     * Pass whichever id the place came with. The other may be null and is then left out of the
     * query.
     */
    suspend fun onGetPlaceGoogleDetails(placeId: String?, reference: String?, lat: String, lng: String) =
        onGetData { api.onGetPlaceGoogleDetails(onGetAuthorization(), placeId, reference, lat, lng) }

    suspend fun onGetSpecialPlace(storeId: Int, lat: String, lng: String) =
        onGetData { api.onGetSpecialPlace(onGetAuthorization(), storeId, lat, lng) }

    suspend fun onGetPlaceComments(storeId: Int) = onGetData { api.onGetPlaceComments(onGetAuthorization(), storeId) }
}
