/*
 * Tests that build MyFirebaseMessagingService and hand onMessageReceived a data map, then check
 * the notification that gets posted, the activities started and the stored login. push() sends the
 * key with default order_id "7" and conversation_id "5". opened() reads the intent behind the
 * latest notification's PendingIntent. Login state set through TestBackend decides whether
 * anything is shown.
 */
package com.brareto.sa

import android.app.NotificationManager
import android.content.Intent
import com.brareto.sa.FCM.MyFirebaseMessagingService
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Offers.Activities.AllOffersActivityActivtiy
import com.brareto.sa.UIComponent.Order.Activities.ActivityWaitingOrders
import com.brareto.sa.UIComponent.Order.Activities.RatingUserActivity
import com.brareto.sa.UIComponent.Splash.ActivitySplash
import com.brareto.sa.Utils.Constants.Constant.NotificationType
import com.brareto.sa.Utils.Constants.Constant.PassingKeys
import com.brareto.sa.Utils.PreferancesHelper
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { TestBackend.start(); TestBackend.reset() }

    /**
     * A fresh service is built for every push. The extra pairs come after the defaults in mapOf,
     * so "order_id" to "1" replaces "7".
     */
    private fun push(key: String, vararg more: Pair<String, String>) = Robolectric.buildService(MyFirebaseMessagingService::class.java)
        .create().get().onMessageReceived(RemoteMessage(mapOf("key" to key, "order_id" to "7", "conversation_id" to "5", *more)))
    /**
     * Null when no notification has been posted.
     */
    private fun opened(): Intent? = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .lastOrNull()?.let { shadowOf(it.contentIntent).savedIntent }
    /**
     * Waits for a started activity, then consumes it so the next call sees only later starts.
     */
    private fun started(a: android.app.Activity): String {
        TestBackend.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity.component!!.className
    }

    @Test fun aLoggedOutUserGetsNothing() {
        push(NotificationType.NEW_MESSAGE)
        assertNull(opened())
    }

    /**
     * The static ChatOrderActivity.active flag is cleared first. Each pair gives the expected
     * target and MODEL extra: offers carry the order id "7", chat keys carry the conversation id
     * "5", and an unknown key goes home with no extra.
     */
    @Test fun eachKeyOpensItsScreenWithItsExtra() {
        TestBackend.login(app, "client")
        ChatOrderActivity.active = false
        val chat = ChatOrderActivity::class.java to "5"
        val expected = mapOf(NotificationType.NEWORDER to (ActivityWaitingOrders::class.java to null),
            NotificationType.APPLAYBIDE to (AllOffersActivityActivtiy::class.java to "7"),
            NotificationType.STOREACEPTEORDER to chat, NotificationType.ORDERFROMADMINE to chat, NotificationType.NEW_MESSAGE to chat,
            NotificationType.AGREEBID to chat, NotificationType.CREATEBILL to chat, NotificationType.CANCELORDER to chat,
            NotificationType.FINISHORDER to chat, NotificationType.WITHDRAWORDER to chat,
            "other" to (HomeActivity::class.java to null))
        for ((key, want) in expected) {
            push(key)
            // The key is the assertion message, so a failure names the push type.
            assertEquals(key, want.first.name, opened()!!.component!!.className)
            assertEquals(key, want.second, opened()!!.getStringExtra(PassingKeys.MODEL))
        }
    }

    /**
     * ACTIVEDELEGATE marks the stored user as a delegate and starts HomeActivity from the
     * application. BLOCKUSER and DELETEUSER log the user out and post a notification that opens
     * the splash screen. The loop logs in again before each key because the previous one logged
     * out.
     */
    @Test fun activeDelegateMakesADelegateAndBlockOrDeleteLogsOut() {
        TestBackend.login(app, "client")
        push(NotificationType.ACTIVEDELEGATE)
        assertTrue(PreferancesHelper(app).userData!!.isDelegate)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        for (key in listOf(NotificationType.BLOCKUSER, NotificationType.DELETEUSER)) {
            TestBackend.login(app, "client")
            push(key)
            assertFalse(PreferancesHelper(app).loginStatus)
            assertEquals(ActivitySplash::class.java.name, opened()!!.component!!.className)
        }
    }

    /**
     * With the chat of order 1 open, CREATEBILL reloads its model, FINISHORDER starts the rating
     * screen exactly once, and CANCELORDER starts HomeActivity.
     */
    @Test fun broadcastsReachTheOpenChatOfThatOrder() {
        TestBackend.login(app, "client")
        val a = Robolectric.buildActivity(ChatOrderActivity::class.java, Intent().putExtra(PassingKeys.MODEL, "1")).setup().get()
        TestBackend.waitFor { a.model != null }
        val first = a.model
        push(NotificationType.CREATEBILL, "order_id" to "1")
        // Identity comparison, since a reloaded model can equal the old one in content.
        TestBackend.waitFor { a.model !== first }
        push(NotificationType.FINISHORDER, "order_id" to "1")
        assertEquals(RatingUserActivity::class.java.name, started(a))
        assertNull(shadowOf(a).nextStartedActivity)
        push(NotificationType.CANCELORDER, "order_id" to "1")
        assertEquals(HomeActivity::class.java.name, started(a))
    }
}
