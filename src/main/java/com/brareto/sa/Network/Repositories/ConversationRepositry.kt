/*
 * Wraps ConversationEndPoint and GeneralEndPoint in suspend calls that add the stored token and
 * turn errors into null. Reads (the conversation, an uploaded file) go through onGetData and
 * return the payload. Actions go through onGetMsg and return the server's msg, blank when it sent
 * none, so a non-null result means the server accepted. Both endpoints can be swapped through the
 * constructor.
 */
package com.brareto.sa.Network.Repositories

import com.brareto.sa.Network.Extentions.onGetAuthorization
import com.brareto.sa.Network.Extentions.onGetData
import com.brareto.sa.Network.Extentions.onGetMsg
import com.brareto.sa.Network.NetworkEndpoint.ConversationEndPoint
import com.brareto.sa.Network.NetworkEndpoint.GeneralEndPoint
import com.brareto.sa.Network.Networking.ApiClient
import com.brareto.sa.Network.UtilNetwork.onPrepareFields
import okhttp3.MultipartBody

/** Each call returns the reply's data (or msg), or null when refused or failed. */
class ConversationRepositry(
    private val api: ConversationEndPoint = ApiClient.convApi,
    private val generalApi: GeneralEndPoint = ApiClient.generalApi
) {
    suspend fun onGetConversation(id: String) = onGetData { api.onGetConversation(onGetAuthorization(), id) }

    /**
     * cancel-order and withdraw-order share one endpoint and differ only in the path. Both send
     * the chosen reason.
     */
    suspend fun onClientCancelOrder(orderId: Int?, reasonId: Int) =
        onGetMsg { api.onCancelOrder(onGetAuthorization(), "cancel-order", orderId, reasonId) }

    suspend fun onProviderWithdrawOrder(orderId: Int?, reasonId: Int) =
        onGetMsg { api.onCancelOrder(onGetAuthorization(), "withdraw-order", orderId, reasonId) }

    suspend fun onPaymentCash(orderId: Int?) = onGetMsg { api.onOrderAction(onGetAuthorization(), "payment-cash", orderId) }

    suspend fun onFinishOrder(orderId: Int?) = onGetMsg { api.onOrderAction(onGetAuthorization(), "finish-order", orderId) }

    /** Uploads a chat file; the reply holds its name and url. */
    suspend fun onSendFile(part: MultipartBody.Part) = onGetData { generalApi.onSendFile(onGetAuthorization(), part) }

    suspend fun onMakeBill(orderId: String, cost: String, price: String, image: MultipartBody.Part) = onGetMsg {
        // onPrepareFields turns the pairs into the RequestBody map the multipart call needs, and
        // the image travels as its own part.
        api.onMakeBill(onGetAuthorization(), onPrepareFields("order_id" to orderId, "cost" to cost, "price" to price), image)
    }

    suspend fun onRateUser(orderId: Int?, rate: Float, comment: String) =
        onGetMsg { api.onRateUser(onGetAuthorization(), orderId, rate, comment) }

    suspend fun onSendComplaint(orderId: Int?, text: String) =
        onGetMsg { api.onSendComplaint(onGetAuthorization(), orderId, text) }
}
