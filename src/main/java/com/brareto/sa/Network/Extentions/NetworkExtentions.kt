package com.brareto.sa.Network.Extentions

import android.content.Context
import android.util.Log
import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.Network.Repositories.ConversationRepositry
import com.brareto.sa.Network.Repositories.DelegateRepositry
import com.brareto.sa.Network.Repositories.HomeRepositry
import com.brareto.sa.Network.Repositories.OrdersRepository
import com.brareto.sa.Network.Repositories.UserRepositry
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.PreferancesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Runs on the main thread, so launched blocks may touch views around the suspending calls. */
val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** The application context the repositories read the stored user's token from; ParentActivity sets it. */
var appContext: Context? = null

// Fields, not getters: a getter would clash with the get…() functions below on the JVM.
@JvmField val userRepositry = UserRepositry()
/**
 * Each repository is built once, and every screen shares the same instance.
 */
@JvmField val homeRepositry = HomeRepositry()
@JvmField val delegateRepositry = DelegateRepositry()
@JvmField val ordersRepository = OrdersRepository()
@JvmField val conversationRepositry = ConversationRepositry()

/**
 * These return the same shared instances as the fields above.
 */
fun getDelegateRepositry() = delegateRepositry
fun getOrdersRepository() = ordersRepository
fun getConversationRepositry() = conversationRepositry

/** The Authorization header value for the stored user; without a user it is the bare prefix. */
internal fun onGetAuthorization(): String =
    Constant.AppHttp.Bearer + (appContext?.let { PreferancesHelper(it).userData?.token } ?: "")

/** The awaited reply, or null on an HTTP error or any exception (server down, bad JSON). */
internal suspend fun <T> onCall(call: () -> Deferred<BaseResponse<T>>): BaseResponse<T>? = try {
    // await() rethrows whatever the request failed with, and any Exception becomes null here.
    call().await()
} catch (e: Exception) {
    // Only the exception text is logged. Callers see just null.
    Log.e("Network", "request failed: $e")
    null
}

/** data when the backend accepted the request, otherwise null. */
internal suspend fun <T> onGetData(call: () -> Deferred<BaseResponse<T>>): T? =
    onCall(call)?.takeIf { it.status }?.data

/** msg (blank if absent) when the backend accepted the request, otherwise null. */
internal suspend fun <T> onGetMsg(call: () -> Deferred<BaseResponse<T>>): String? =
    onCall(call)?.takeIf { it.status }?.let { it.msg ?: "" }
