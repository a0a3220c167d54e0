package com.brareto.sa.Network.SoketManager

import android.content.Context
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brareto.sa.UIComponent.Conversation.Controllers.ChatAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.brareto.sa.data.Model.ConversationModel.Messages
import com.brareto.sa.data.Model.SockeEmmitModel.TrackerLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.json.JSONObject

/**
 * The chat and tracking side of the shared SocketManager: it is that manager's listener and keeps
 * the open conversation, its adapter and the tracked order's marker.
 */
object SocketRepository : SocketManagerListener {
    @JvmField
    var mConversationModel: ConversationModel? = null
    @JvmField
    var adapter: ChatAdapter? = null
    private var context: Context? = null
    private var mTrackedOrderId: Int? = null
    private var mTrackerMarker: Marker? = null
    /**
     * Socket callbacks come on another thread, so marker and list updates are posted through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val socketManager get() = SocketManager.getInstance()

    fun setMConversationModel(model: ConversationModel?) {
        mConversationModel = model
    }

    fun setContext(context: Context) {
        // Only the application context is kept, so this object holds no closed screen.
        this.context = context.applicationContext
    }

    fun setAdapter(adapter: ChatAdapter?) {
        this.adapter = adapter
    }

    fun ConnectToSocket() {
        // The listener is set before connecting, so callbacks from the first connect reach this
        // object.
        socketManager.mListener = this
        socketManager.connectToSocket()
    }

    /** Listens for `message` and joins the conversation with adduser {user_id, conversation_id}. */
    fun onLiveMessage() {
        socketManager.onGetLiveMessage()
        onAddUser()
    }

    // Emits before the connection is up are buffered by the socket and sent once it connects.
    private fun onAddUser() {
        // Without an open conversation there is nothing to join.
        val model = mConversationModel ?: return
        // user_id is the own user, taken from yourinfo.
        socketManager.emitMessage(Constant.EmitKeyWord.ADDUSER, JSONObject().apply {
            put("user_id", model.yourinfo?.id)
            put("conversation_id", model.id)
        })
    }

    /** Sends a message to the other side and shows it at once in the own list as "you". */
    fun onSendMessage(message: String, path: String, messageType: String) {
        val model = mConversationModel ?: return
        // Missing sender or receiver ids become 0 instead of stopping the send.
        val sent = Messages(
            conversation_id = model.id, sender_id = model.yourinfo?.id ?: 0,
            receiver_id = model.seconduser?.id ?: 0, type = messageType, content = message, path = path,
            sender = Constant.UserType.User, avatar = model.yourinfo?.avatar
        )
        // The JSON is built before content is swapped for path, so the other side gets the file
        // name.
        socketManager.emitMessage(Constant.EmitKeyWord.SENDMESSAGE, JSONObject().apply {
            put("conversation_id", sent.conversation_id)
            put("sender_id", sent.sender_id)
            put("receiver_id", sent.receiver_id)
            put("type", sent.type)
            put("content", sent.content)
            put("path", sent.path)
        })
        // An uploaded sound is played from its url; the content is only its file name.
        if (messageType == Constant.ChatKeys.messgaeSound && path.isNotEmpty()) sent.content = path
        // The own copy is shown at once, without waiting for any reply.
        adapter?.onAddMessage(sent)
    }

    /** Follows the model's order: emits {"order_id"} under emitKey and moves marker on each trackorder. */
    fun onTracker(model: ConversationModel, emitKey: String, map: GoogleMap, marker: Marker) {
        mTrackedOrderId = model.order?.id
        mTrackerMarker = marker
        // The listener is set again, so location callbacks reach this object even without
        // ConnectToSocket.
        socketManager.mListener = this
        socketManager.tryToReconnect()
        // If the model has no order, org.json's put with null leaves order_id out.
        socketManager.emitMessage(emitKey, JSONObject().put("order_id", model.order?.id))
    }

    fun onDisconnect() {
        socketManager.closeAndDisconnectSocket()
        // With the marker gone, later locations move nothing on a closed map.
        mTrackerMarker = null
    }

    /** A short notification sound; does nothing when no sound can be played. */
    fun playSound() {
        try {
            // Before setContext, no sound is played.
            val ctx = context ?: return
            RingtoneManager.getRingtone(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
        } catch (e: Exception) {
            Log.e(SocketManager.TAG, "sound failed: $e")
        }
    }

    override fun onSocketFailed() {
        Log.e(SocketManager.TAG, "socket failed")
    }

    /**
     * Nothing is done on a socket login here.
     */
    override fun onLoginWithSocket() {}

    // Joins again after a reconnect, when the server has forgotten this socket.
    override fun onConnect() {
        onAddUser()
    }

    override fun onLocationReseive(location: TrackerLocation) {
        if (location.order_id != mTrackedOrderId) return
        // Map markers may only be changed on the main thread, so the move is posted.
        mainHandler.post { mTrackerMarker?.position = LatLng(location.lat, location.lng) }
    }

    // Messages of another conversation between the same users are not shown here.
    override fun onMessageReceived(message: Messages) {
        // A conversation_id of 0 counts as none, and the message is shown anyway.
        if (message.conversation_id != 0 && message.conversation_id != mConversationModel?.id) return
        // The runnable runs on the main thread, where the list may be changed.
        mainHandler.post(OnMessageReceivedRunnable(message))
    }
}
