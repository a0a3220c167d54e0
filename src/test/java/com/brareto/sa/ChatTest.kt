/*
 * Robolectric tests that drive ChatOrderActivity for order "1" against TestBackend while logged in
 * as the client or the delegate. They check the header, text and voice messages, attachments, menu
 * actions, the bill, payment and tracking. Every test first logs in through chat(), which must run
 * before anything else because it builds the activity and waits until the data has loaded. Started
 * activities are read off the Robolectric shadow and rebuilt with open() so each screen can be
 * driven in turn. The helpers poll through until(), which also moves the main looper forward.
 */
package com.brareto.sa

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Network.Extentions.conversationRepositry
import com.brareto.sa.UIComponent.Common.Activities.ActivityLocation
import com.brareto.sa.UIComponent.Common.Activities.WebViewSadadActivity
import com.brareto.sa.UIComponent.Conversation.Activities.*
import com.brareto.sa.UIComponent.Conversation.Controllers.ChatImageMapHolder
import com.brareto.sa.UIComponent.Conversation.Controllers.getMediaPlayer
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Order.Activities.RatingUserActivity
import com.brareto.sa.Utils.Constants.Constant
import com.fxn.pix.Pix
import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A getter, so each use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * start comes before reset on every test; the assertions below depend on the backend's fixed
     * data, such as the two seeded messages of conversation "1".
     */
    @Before fun setUp() { TestBackend.start(); TestBackend.reset() }

    // Advances the clock too, so layout passes run.
    private fun until(cond: () -> Boolean) = TestBackend.waitFor { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); cond() }

    /**
     * Logs in as who, puts id under the MODEL extra and runs the full lifecycle with setup(). It
     * then waits until the adapter exists or the activity is finishing; id "9" takes the finishing
     * path. The controller is returned so a test can pause and resume the same activity.
     */
    private fun chat(who: String, id: String = "1"): ActivityController<ChatOrderActivity> {
        TestBackend.login(app, who)
        val c = Robolectric.buildActivity(ChatOrderActivity::class.java, Intent().putExtra(Constant.PassingKeys.MODEL, id)).setup()
        until { c.get().adapter != null || c.get().isFinishing }
        return c
    }
    /**
     * Consumes the next intent started by from and checks its target class. It builds the activity
     * from that same intent so its extras reach the new screen. A second call sees the next intent
     * in the queue.
     */
    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, i.component!!.className)
        return Robolectric.buildActivity(cls, i).setup().get()
    }
    /**
     * until { true } gives one 50 ms looper step, so work posted by the click runs before the test
     * goes on.
     */
    private fun tap(v: View) { v.performClick(); until { true } }
    /**
     * Calls the presenter's handler directly with a fake item that carries only the id, without
     * opening the toolbar menu.
     */
    private fun menu(a: ChatOrderActivity, id: Int) = a.mPresenter!!.onMenuItemClick(RoboMenuItem(id))
    private fun count(a: ChatOrderActivity) = a.adapter!!.itemCount
    /**
     * Reads conversation "1" through the repository; after a cancel the test expects null here.
     */
    private fun stored() = runBlocking { conversationRepositry.onGetConversation("1") }
    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())
    private fun file() = TestBackend.png(app.cacheDir)
    /**
     * Answers the activity's pending startActivityForResult (the image picker) with RESULT_OK and
     * one PNG path under Pix.IMAGE_RESULTS. If nothing was started for a result, the shadow
     * returns null and this throws.
     */
    private fun pick(a: Activity) = shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
        Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, arrayListOf(file())))
    /**
     * Stays null until the RecyclerView has laid out that position, so callers wait on it instead
     * of asserting at once.
     */
    private fun holder(a: ChatOrderActivity, i: Int) = a.rv_dealing_chat.findViewHolderForAdapterPosition(i)
    /**
     * Presses record_button at event time 0 and releases it at event time ms, so ms is the length
     * of the recording. The 200 bytes keep the presenter's file from being empty. mFile must exist
     * once ACTION_DOWN is handled, or the !! throws.
     */
    private fun hold(a: ChatOrderActivity, ms: Long) {
        a.record_button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        a.mPresenter!!.mFile!!.writeBytes(ByteArray(200))
        a.record_button.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /**
     * The client sees the store, distance, price, delegate name and rating, with the map, bill and
     * payment views hidden. The delegate gets the map and the bill control. Conversation "9"
     * closes at once and shows finished_order_msg.
     */
    @Test fun opensTheConversationAsEachSide() {
        val client = chat("client").get()
        assertEquals("Burger Town", client.place_name.text.toString())
        assertTrue(client.distance.text.endsWith("1") && client.mOrder_price.text.contains("25"))
        assertEquals("Omar", client.user_name.text.toString())
        assertEquals(4f, client.rating_user.rating, 0.01f)
        assertEquals(2, count(client))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(client.map, client.ll_generate_bill, client.view_sadat).map { it.visibility })
        val delegate = chat("delegate").get()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(delegate.map, delegate.ll_generate_bill).map { it.visibility })
        val gone = chat("client", "9").get()
        assertTrue(gone.isFinishing)
        toast(R.string.finished_order_msg)
    }

    @Test fun emptyTextSendsNothingAndShowsTheRecordButton() {
        val a = chat("client").get()
        // Typing and then clearing fires the text watcher both ways, so the buttons swap back to
        // record mode.
        a.msg.setText("x")
        a.msg.setText("")
        tap(a.send_message)
        assertEquals(2, count(a))
        assertEquals(View.VISIBLE, a.record_button.visibility)
        assertEquals(View.GONE, a.send_message.visibility)
    }

    /**
     * The sent text shows in the list at once as item 3. Storage catches up later, and a socket
     * event from user 2 arrives as item 4 marked as the other side.
     */
    @Test fun textReachesTheOtherSideAndBack() {
        val a = chat("client").get()
        a.msg.setText("hello")
        tap(a.send_message)
        assertEquals(3, count(a))
        // The stored count lags behind the local list, so the test polls instead of asserting
        // once.
        until { stored()!!.messages!!.size == 3 }
        assertEquals("hello", stored()!!.messages!!.last().content)
        TestBackend.emit("sendmessage", """{"conversation_id":1,"sender_id":2,"receiver_id":1,"type":"text","content":"on my way"}""")
        until { count(a) == 4 }
        assertEquals(Constant.UserType.socend, a.mMessages.last().sender)
    }

    /**
     * A 500 ms press leaves the recorder released and adds no row. A 1500 ms press adds a "sound"
     * row at position 2 whose content is a URL on the backend.
     */
    @Test fun voiceNoteIsUploadedAndPlayableAndAShortOneIsNot() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = chat("client").get()
        hold(a, 500)
        // One more looper step, so the release after the short press has run before mRecorder is
        // checked.
        until { true }
        assertNull(a.mPresenter!!.mRecorder)
        assertEquals(2, count(a))
        hold(a, 1500)
        until { holder(a, 2) != null }
        val url = a.mMessages.last().content!!
        assertTrue(a.mMessages.last().type == "sound" && url.startsWith(System.getProperty("backend.url")))
        // ShadowMediaPlayer needs media info registered for a data source before it accepts it.
        // Here the duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        tap(holder(a, 2)!!.itemView.findViewById<ImageView>(R.id.play_sound))
        assertTrue(getMediaPlayer()!!.isPlaying)
    }

    @Test fun imageAndLocationAreSentAndOpen() {
        val c = chat("client")
        val a = c.get()
        menu(a, R.id.attach_image)
        pick(a)
        until { holder(a, 2) != null }
        tap(holder(a, 2)!!.itemView.findViewById<ImageView>(R.id.chat_msgs))
        // Tapping the image row starts a viewer whose data is the uploaded file's URL.
        assertTrue(shadowOf(a).nextStartedActivity.dataString!!.contains("/chatuploads/"))
        menu(a, R.id.attach_map)
        // peek leaves the intent in the queue for open(); the request is kept so the location
        // screen's result can be handed back to it.
        val request = shadowOf(a).peekNextStartedActivityForResult().intent
        val location = open(a, ActivityLocation::class.java)
        location.findViewById<EditText>(R.id.location_address).setText("Olaya St")
        tap(location.findViewById(R.id.confirm_location))
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(location).resultIntent)
        c.pause().resume()
        until { holder(a, 3) is ChatImageMapHolder }
        val row = holder(a, 3) as ChatImageMapHolder
        // The map in the row becomes ready later, so mGoogleMap is read with ?. until it has one
        // marker.
        until { row.mGoogleMap?.markers?.size == 1 }
        assertEquals(24.7136, row.mGoogleMap!!.markers[0].position.latitude, 1e-6)
        tap(row.itemView)
        // The geo URI has the form lat,lng?q=lat,lng for the point entered on the location screen.
        assertEquals("geo:24.7136,46.6753?q=24.7136,46.6753", shadowOf(a).nextStartedActivity.dataString)
        // Two seeded messages, the image and the location make 4.
        until { stored()!!.messages!!.size == 4 }
    }

    /**
     * Confirming the "brands" sheet without a reason shows msg_valid and keeps the chat open.
     * After the three reasons load, picking the first and confirming closes the chat, and the
     * conversation can no longer be read.
     */
    @Test fun clientCancelsOnlyWithAReason() {
        val a = chat("client").get()
        menu(a, R.id.cancel_order)
        until { a.supportFragmentManager.findFragmentByTag("brands")?.view != null }
        val sheet = a.supportFragmentManager.findFragmentByTag("brands")!!.view!!
        tap(sheet.findViewById(R.id.tv_confirm))
        toast(R.string.msg_valid)
        assertFalse(a.isFinishing)
        until { sheet.findViewById<RecyclerView>(R.id.recycler).childCount == 3 }
        tap(sheet.findViewById<RecyclerView>(R.id.recycler).getChildAt(0))
        tap(sheet.findViewById(R.id.tv_confirm))
        until { a.isFinishing }
        assertNull(stored())
    }

    @Test fun anInvoiceRefusesCancelAndWithdraw() {
        for ((who, item) in listOf("client" to R.id.cancel_order, "delegate" to R.id.withdraw_from_order)) {
            val a = chat(who).get()
            // Sets the loaded order's haveInvoice to the string "true" in place; the menu action
            // then reads this value.
            a.mPresenter!!.mConversaationmoidel!!.order!!.haveInvoice = "true"
            menu(a, item)
            until { true }
            // Both sides get order_bill_rejected, and the reason sheet is never added.
            toast(R.string.order_bill_rejected)
            assertNull(a.supportFragmentManager.findFragmentByTag("brands"))
        }
    }

    /**
     * Delivered opens the rating screen; sending the rating leads to HomeActivity and shows the
     * thanks toast.
     */
    @Test fun deliveredOpensTheRatingWhichSendsIt() {
        val a = chat("delegate").get()
        menu(a, R.id.delivered)
        until { shadowOf(a).peekNextStartedActivity() != null }
        val rating = open(a, RatingUserActivity::class.java)
        tap(rating.findViewById(R.id.send_rating))
        until { shadowOf(rating).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(rating).nextStartedActivity.component!!.className)
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast())
    }

    @Test fun clientMenuCallAndPayOpenTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val a = chat("client").get()
        menu(a, R.id.send_complains)
        val complaint = open(a, OrderComplaintsActivity::class.java)
        complaint.findViewById<EditText>(R.id.complaint_text).setText("late")
        tap(complaint.findViewById(R.id.send_complaint))
        until { complaint.isFinishing }
        tap(a.findViewById(R.id.caller))
        // The call button dials the number 0500000002.
        assertEquals("tel:0500000002", shadowOf(a).nextStartedActivity.dataString)
        tap(a.btn_sadad)
        val pay = open(a, WebViewSadadActivity::class.java)
        val web = pay.findViewById<WebView>(R.id.web_view)
        // The payment page URL is built from the backend.url system property and order id 1.
        assertEquals(System.getProperty("backend.url") + "/sadad?order_id=1", shadowOf(web).lastLoadedUrl)
        // The web client is called directly with the done URL, in place of a real page load; this
        // alone must finish the payment screen.
        web.webViewClient.onPageStarted(web, System.getProperty("backend.url") + "/sadad/done", null)
        assertTrue(pay.isFinishing)
    }

    /**
     * Native graphics mode decodes the picked PNG, so its bitmap width and the button's real
     * height can be checked.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun billNeedsCostAndImageThenTheChatShowsIt() {
        val a = chat("delegate").get()
        tap(a.img_generate_bill)
        val request = shadowOf(a).peekNextStartedActivityForResult().intent
        val bill = open(a, GenerateBillActivity::class.java)
        // "." is not a number, so the total stays at the order price of 25. After "10" it shows
        // 35.0, that is 25 + 10 as a decimal, with a tab before the currency.
        bill.findViewById<EditText>(R.id.ed_cats_price).setText(".")
        assertEquals("25\t" + app.getString(R.string.sar), bill.findViewById<TextView>(R.id.final_project).text.toString())
        bill.findViewById<EditText>(R.id.ed_cats_price).setText("10")
        assertEquals("35.0\t" + app.getString(R.string.sar), bill.findViewById<TextView>(R.id.final_project).text.toString())
        val send = bill.findViewById<View>(R.id.btn_generate_bill)
        tap(send)
        // A bill with a cost but no image is refused with msg_valid_img_text.
        toast(R.string.msg_valid_img_text)
        tap(bill.findViewById(R.id.add_image))
        pick(bill)
        assertEquals(8, (bill.findViewById<ImageView>(R.id.img_add_bill_image).drawable as BitmapDrawable).bitmap.width)
        assertTrue(send.height >= send.minimumHeight)
        tap(send)
        until { bill.isFinishing }
        // The bill screen's result is delivered by hand with no data; the chat then shows the
        // payment view.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null)
        until { a.view_sadat.visibility == View.VISIBLE }
        tap(a.btn_sadad)
        until { a.view_sadat.visibility == View.GONE }
        // After btn_sadad the stored order's payment_status is 1.
        assertEquals(1, stored()!!.order!!.payment_status)
    }

    @Test fun trackingPlacesTheMarkersAndFollowsTheCourier() {
        val a = chat("client").get()
        menu(a, R.id.track_order)
        val t = open(a, TrackOrderActivity::class.java)
        // runCatching turns any exception, such as mMap not being ready yet, into "not done".
        until { runCatching { t.mMap.markers.size == 3 }.getOrDefault(false) }
        assertEquals(2, t.mMap.polylines.size)
        assertEquals(24.718, t.mPlaceMarker.position.latitude, 1e-6)
        // The update is sent again on each poll, so one sent before the screen is listening is not
        // what the test relies on.
        until {
            TestBackend.emit("updatelocation", """{"order_id":1,"lat":24.75,"lng":46.7}""")
            t.marker.position.latitude == 24.75
        }
    }

    /**
     * The delegate map loads the store address, shows 3 markers, and opens geo URIs for the store
     * and the home point.
     */
    @Test fun delegateMapOpensStoreAndHome() {
        val a = chat("delegate").get()
        tap(a.map)
        val m = open(a, DelegateMapActivity::class.java)
        until { m.findViewById<TextView>(R.id.store_value).text.toString() == "King Fahd Rd" }
        assertEquals(3, m.mMap.markers.size)
        tap(m.findViewById(R.id.open_store_map))
        assertEquals("geo:24.718,46.676?q=24.718,46.676", shadowOf(m).nextStartedActivity.dataString)
        tap(m.findViewById(R.id.open_home_map))
        assertEquals("geo:24.71,46.674?q=24.71,46.674", shadowOf(m).nextStartedActivity.dataString)
    }
}
