package com.brareto.sa.Network.SoketManager

import com.brareto.sa.data.Model.ConversationModel.Messages
import com.brareto.sa.data.Model.SockeEmmitModel.TrackerLocation

/** SocketManager's callbacks; they arrive on the socket's thread, not the main thread. */
interface SocketManagerListener {
    /**
     * SocketRepository only logs this.
     */
    fun onSocketFailed()
    fun onLoginWithSocket()
    fun onConnect()
    /**
     * SocketRepository ignores locations whose order_id is not the tracked order.
     */
    fun onLocationReseive(location: TrackerLocation)
    /**
     * SocketRepository drops messages of another conversation.
     */
    fun onMessageReceived(message: Messages)
}
