/*
 * Turns incoming Firebase data messages into app notifications, and sometimes into in-app
 * broadcasts, for a logged-in user. onMessageReceived reads the "key" entry of the message data
 * and picks a target screen: the waiting orders list, the offers list, the order chat, home or
 * splash. It copies the order_id or conversation_id value into the intent. When the chat screen is
 * open on the same order, it also sends a local broadcast to that screen. Whichever intent was
 * built is then handed to showNotification. Some keys also change stored user state, setting the
 * delegate flag or logging out.
 */
package com.brareto.sa.FCM

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Offers.Activities.AllOffersActivityActivtiy
import com.brareto.sa.UIComponent.Order.Activities.ActivityWaitingOrders
import com.brareto.sa.UIComponent.Splash.ActivitySplash
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onPrintLog
import com.brareto.sa.Utils.PreferancesHelper
import com.brareto.sa.Utils.Utilities.Util
import com.ezzak.sa.FCM.notification_id
import com.ezzak.sa.FCM.showNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives messages and token refreshes from Firebase Cloud Messaging, and keeps no state between
 * calls other than the preferences helper.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Reassigned from applicationContext at the start of every message, so it only holds a value
     * after the first message has been handled.
     */
    lateinit var preferancesHelper: PreferancesHelper

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Util.onPrintLog(remoteMessage.data)
        remoteMessage.notification?.let {
            Log.e("???","notification")
        }
        var  notifyIntent:Intent
        preferancesHelper = PreferancesHelper(applicationContext)
        // Messages that arrive while logged out are dropped, with no notification and no
        // broadcast.
        if (preferancesHelper.loginStatus!!) {
            // This subject-less when tests its branches from top to bottom and runs only the first
            // match. A message with a missing or unrecognised "key" falls to the final branch,
            // which opens HomeActivity.
            when {
                remoteMessage.data["key"] == Constant.NotificationType.NEWORDER -> {
                    notifyIntent = Intent(this, ActivityWaitingOrders::class.java)

                }
                remoteMessage.data["key"] == Constant.NotificationType.APPLAYBIDE ->{
                    notifyIntent = Intent(this@MyFirebaseMessagingService, AllOffersActivityActivtiy::class.java)
                    // The order id is passed as a string under the shared MODEL extra key, and is
                    // null if the message has no order_id.
                    notifyIntent.putExtra(Constant.PassingKeys.MODEL, remoteMessage.data["order_id"])
                }
                remoteMessage.data["key"] == Constant.NotificationType.STOREACEPTEORDER ||
                        remoteMessage.data["key"] == Constant.NotificationType.ORDERFROMADMINE ||
                        remoteMessage.data["key"] == Constant.NotificationType.NEW_MESSAGE||remoteMessage.data["key"] == Constant.NotificationType.AGREEBID -> {
                    notifyIntent = Intent(this@MyFirebaseMessagingService, ChatOrderActivity::class.java)
                    // The conversation id is passed as a string under the MODEL key, so
                    // ChatOrderActivity receives a conversation id here rather than an order id.
                    notifyIntent.putExtra(Constant.PassingKeys.MODEL, remoteMessage.data["conversation_id"])
                }
                remoteMessage.data["key"] == Constant.NotificationType.ORDERFROMADMINE -> {
                    notifyIntent =
                        Intent(this@MyFirebaseMessagingService, ChatOrderActivity::class.java)
                    notifyIntent.putExtra(
                        Constant.PassingKeys.MODEL,
                        remoteMessage.data["conversation_id"]
                    )

                }
                remoteMessage.data["key"] == Constant.NotificationType.ACTIVEDELEGATE -> {
                    notifyIntent = Intent(this@MyFirebaseMessagingService,
                        HomeActivity::class.java)
                    // NEW_TASK plus CLEAR_TASK replaces the whole back stack, so HomeActivity
                    // starts fresh with the updated delegate status.
                    notifyIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The cached user is changed and saved back. If userData is null, null is
                    // written back unchanged.
                    val userData = preferancesHelper.userData
                    userData?.delegate = "true"
                    preferancesHelper.userData = userData
                    // This branch opens HomeActivity immediately and also posts a notification
                    // with the same intent.
                    startActivity(notifyIntent)
                }
                remoteMessage.data["key"] == Constant.NotificationType.CREATEBILL -> {

                    onPrintLog(ChatOrderActivity.active)
                    onPrintLog(ChatOrderActivity.order_id)

                    // The chat screen's companion state shows whether it is open and on which
                    // order. Only when both match is the screen told in-process through a local
                    // broadcast. Otherwise a notification opens the chat by conversation id.
                    if (ChatOrderActivity.active && ChatOrderActivity.order_id==remoteMessage.data["order_id"]){
                        onPrintLog("enter")
                        notifyIntent =
                            Intent("createInvoice")
                        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(notifyIntent)
                    }else{
                        onPrintLog("no enter")
                        notifyIntent = Intent(this@MyFirebaseMessagingService,ChatOrderActivity::class.java)
                        notifyIntent.putExtra(Constant.PassingKeys.MODEL,remoteMessage.data["conversation_id"])
                    }
                }
                remoteMessage.data["key"] == Constant.NotificationType.WITHDRAWORDER -> {

                    // The same "createInvoice" action as CREATEBILL is sent here.
                    if (ChatOrderActivity.active&& ChatOrderActivity.order_id==remoteMessage.data["order_id"]){
                        onPrintLog("enter")
                        notifyIntent =
                            Intent("createInvoice")
                        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(notifyIntent)
                    }else{
                        onPrintLog("no enter")
                        notifyIntent = Intent(this@MyFirebaseMessagingService,ChatOrderActivity::class.java)
                        notifyIntent.putExtra(Constant.PassingKeys.MODEL,remoteMessage.data["conversation_id"])
                    }
                }
                remoteMessage.data["key"] == Constant.NotificationType.CANCELORDER->{
                    // This is the inverse of the CREATEBILL test. When the chat is not open on
                    // this order, a notification opens it. When it is open on this order, a
                    // "cancelOrder" broadcast is sent instead.
                    if (!ChatOrderActivity.active||ChatOrderActivity.order_id!=remoteMessage.data["order_id"]) {
                        notifyIntent =
                            Intent(this@MyFirebaseMessagingService, ChatOrderActivity::class.java)
                        notifyIntent.putExtra(
                            Constant.PassingKeys.MODEL,
                            remoteMessage.data["conversation_id"]
                        )
                    }else{
                        notifyIntent =
                            Intent("cancelOrder")
                        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(notifyIntent)
                    }

                }
                remoteMessage.data["key"] == Constant.NotificationType.FINISHORDER -> {
                    // Same pattern as CANCELORDER, but an open matching chat receives an "order"
                    // broadcast.
                    if (!ChatOrderActivity.active||ChatOrderActivity.order_id!=remoteMessage.data["order_id"]) {
                        notifyIntent =
                            Intent(this@MyFirebaseMessagingService, ChatOrderActivity::class.java)
                        notifyIntent.putExtra(
                            Constant.PassingKeys.MODEL,
                            remoteMessage.data["conversation_id"]
                        )
                    }else{
                        notifyIntent =
                            Intent("order")
                        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(notifyIntent)
                    }

                }
                remoteMessage.data["key"] == Constant.NotificationType.BLOCKUSER || remoteMessage.data["key"]== Constant.NotificationType.DELETEUSER ->  {
                    notifyIntent = Intent(this@MyFirebaseMessagingService,
                        ActivitySplash::class.java)

                    // Stored login data is cleared before the notification is shown, so later
                    // messages fail the loginStatus check.
                    preferancesHelper.LogOut()
                }
                else -> notifyIntent = Intent(this, HomeActivity::class.java)
            }
            // The notification is posted for every branch, including branches that only built a
            // broadcast intent, and each one reuses the imported notification_id.
            showNotification(remoteMessage, notifyIntent, notification_id)
        }
    }


    override fun onNewToken(token: String) {
        // The refreshed token is only logged here and is not stored or sent anywhere.
        Log.d(TAG, "Refreshed token: $token")
    }
    companion object{
      /**
       * TAG exposed as a static Java field, so Java code can read it without going through
       * Companion.
       */
      @JvmField
      val  TAG: String =  MyFirebaseMessagingService::class.java.simpleName
    }

}
