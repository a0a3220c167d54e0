/*
 * Suspend wrappers over OrdersEndPoint for the customer's order flow: create an order, see orders
 * waiting at a place, list and open offers, then accept or refuse one. Every call adds the stored
 * token. Reads and offer actions return the payload via onGetData, while creating an order returns
 * the server's msg via onGetMsg.
 */
package com.brareto.sa.Network.Repositories

import com.brareto.sa.Network.Extentions.onGetAuthorization
import com.brareto.sa.Network.Extentions.onGetData
import com.brareto.sa.Network.Extentions.onGetMsg
import com.brareto.sa.Network.NetworkEndpoint.OrdersEndPoint
import com.brareto.sa.Network.Networking.ApiClient
import com.brareto.sa.Network.UtilNetwork.onPrepareFields
import okhttp3.MultipartBody

/** Each call returns the reply's data (or msg), or null when refused or failed. */
class OrdersRepository(private val api: OrdersEndPoint = ApiClient.order_api) {
    /** MOrderPlace is the receive address; type is the chosen deliver_time; files are "images[]" parts. */
    suspend fun onCreateOrder(
        storeId: Int?, placeId: String?, placeRef: String?, placeName: String?, placeIcon: String?,
        MOrderPlace: String?, receiveLat: Double?, receiveLng: Double?,
        deliverAddress: String?, deliverLat: Double?, deliverLng: Double?,
        type: String, min_price: Double, max_price: Double, details: String, files: List<MultipartBody.Part>
    ) = onGetMsg {
        // The map keys are the server's form names; for example receiveLng goes as receive_long
        // and deliverLng as deliver_long. min_price and max_price are sent as Doubles. Null values
        // such as storeId are handed to onPrepareFields unchanged.
        api.onCreateOrder(
            onGetAuthorization(), onPrepareFields(
                "store_id" to storeId, "place_id" to placeId, "place_ref" to placeRef, "place_name" to placeName,
                "place_icon" to placeIcon, "receive_address" to MOrderPlace, "receive_lat" to receiveLat,
                "receive_long" to receiveLng, "deliver_address" to deliverAddress, "deliver_lat" to deliverLat,
                "deliver_long" to deliverLng, "deliver_time" to type, "min_price" to min_price,
                "max_price" to max_price, "details" to details
            ), files
        )
    }

    /**
     * Same request as DelegateRepositry.onGetWaitingPlaceOrders, but typed as WaitingOrderModel,
     * which is NearOrderModel.
     */
    suspend fun onGetWaitingPlaceOrders(storeId: Int?, placeId: String?, placeRef: String?, lat: String, lng: String) =
        onGetData { api.onGetWaitingPlaceOrders(onGetAuthorization(), storeId, placeId, placeRef, lat, lng) }

    suspend fun onGetOffers(orderId: String) = onGetData { api.onGetOffers(onGetAuthorization(), orderId) }

    suspend fun onGetOfferDetails(bidId: Int?) = onGetData { api.onGetOfferDetails(onGetAuthorization(), bidId) }

    /** action is Constant.OfferAction.AGREE or DisAGREE; after agreeing, conversation holds the chat id. */
    suspend fun onOfferAction(bidId: Int?, action: String) =
        onGetData { api.onOfferAction(onGetAuthorization(), bidId, action) }
}
