/*
 * Holds one Socket.IO connection behind a process-wide instance from getInstance and reports its
 * life cycle to a single SocketManagerListener. connectToSocket always replaces any existing
 * socket with a new forced connection. It then registers handlers for connect, error and timeout
 * events and for trackorder, whose payload is parsed into TrackerLocation. onGetLiveMessage adds
 * the chat handler only to a socket that already exists, so it must be called again after every
 * reconnect. emitMessage sends only when a socket exists; otherwise it starts a connection without
 * sending.
 */
package com.brareto.sa.Network.SoketManager

import android.util.Log
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onPrintLog
import com.brareto.sa.data.Model.ConversationModel.Messages
import com.brareto.sa.data.Model.SockeEmmitModel.TrackerLocation
import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import java.net.URISyntaxException

class SocketManager {

    var mSocket: Socket? = null
    var mListener: SocketManagerListener? = null

    fun handleSocketFailure() {
        Log.e(TAG, "socket faild connection")
        if (mListener != null) {
            mListener!!.onSocketFailed()
        }

    }

    fun closeAndDisconnectSocket() {
        if (mSocket != null) {
            Log.e(TAG, "Closing socket")

            mSocket!!.close()
            mSocket!!.disconnect()
            mSocket = null
            // Clearing the listener as well means a later connectToSocket reports nothing until a
            // new listener is set.
            mListener = null
        }
    }

    fun connectToSocket() {


        Log.e(TAG, "Try Connecting to socket")
        try {
            if (mSocket != null) {
                Log.e(TAG, "disconnect to connect new socket")
                mSocket!!.close()
                mSocket!!.disconnect()
                mSocket = null
            }
            // Always true after the block above, so every call builds a new socket; forceNew stops
            // Socket.IO from reusing a cached manager for the same URL.
            if (mSocket == null) {
                Log.e(TAG, "Socket equal null")
                val url = System.getProperty("backend.url") ?: "https://backend.example:4481"
                Log.e(TAG, "Full socket url:$url")
                mSocket = IO.socket(url, IO.Options().apply { forceNew = true })
                mSocket!!.connect()
            }

        } catch (e: URISyntaxException) {
            e.printStackTrace()
            handleSocketFailure()
            return
        }

        // onLoginWithSocket fires as soon as connect() has been started, before the connection is
        // confirmed; onConnect fires later, from the event handler.
        if (mListener != null) {
            mListener!!.onLoginWithSocket()
        }

        mSocket!!.on(Socket.EVENT_CONNECT) {
            if (mListener != null) {
                mListener?.onConnect()

            }
        }.on(Socket.EVENT_CONNECT_ERROR) { handleSocketFailure() }.on(Socket.EVENT_ERROR) { handleSocketFailure() }
            .on(Socket.EVENT_CONNECT_TIMEOUT) { handleSocketFailure() }.on(Constant.EmitKeyWord.trackorder) { os ->

                val data = os[0].toString()


                Log.e(TAG, "ORDER RECEIVED:" + Gson().toJson(data))




                try {

                    // A payload that Gson can't parse is only printed, and the listener is not
                    // told.
                    val locationUdated = Gson().fromJson(data, TrackerLocation::class.java)
                    if (mListener != null) {
                        mListener?.onLocationReseive(locationUdated)

                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                }


            }
    }

    fun emitMessage(emitType: String, jsonObject: JSONObject) {
        if (mSocket != null) {
            jsonObject.onPrintLog()
            mSocket!!.emit(emitType, jsonObject)
        } else {
            connectToSocket()
        }
    }

    fun onGetLiveMessage() {
        if (mSocket != null) {
            // Each call adds another handler on the current socket, so calling it twice on one
            // socket delivers each message twice.
            mSocket!!.on(Constant.EmitKeyWord.RECIVE_MESSAGE) { os ->
                val data = os[0].toString()
                data.onPrintLog()
                try {
                    val liveMessage = Gson().fromJson(data, Messages::class.java)
                    if (mListener != null) {

                        mListener?.onMessageReceived(liveMessage)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }




        }
    }

    fun tryToReconnect() {
        Log.e(TAG, "Check for socket reconnect")
        if (mSocket != null) {
            if (!mSocket!!.connected()) {
                Log.e(TAG, "soket is not connected")
                connectToSocket()
            }
        } else {
            Log.e(TAG, "m socket is empty Try to connect to socket")
            connectToSocket()
        }
    }

    companion object {

        var TAG = "SocketManager"
        private var socketManager: SocketManager? = null

        fun getInstance(): SocketManager {

            if (socketManager == null) {
                socketManager = SocketManager()
            }
            return socketManager!!
        }
    }


}
