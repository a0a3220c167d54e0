/*
 * Robolectric tests for placing orders and for offers, against TestBackend. They cover the full
 * add-order form, a store-based form, field checks, the image limit and guest redirect, delegate
 * lists, place tabs, and sending, accepting or refusing offers. Activities are built with open(),
 * which puts the model under the MODEL extra. next() consumes and checks each started intent, and
 * idle() moves the main looper 300 ms after every tap.
 */
package com.brareto.sa

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Network.Extentions.delegateRepositry
import com.brareto.sa.Network.Extentions.ordersRepository
import com.brareto.sa.UIComponent.Authentication.Activities.LoginWithPhoneActivity
import com.brareto.sa.UIComponent.Common.Activities.ActivityLocation
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.UIComponent.Delegate.Activites.DeliveringOrderInfoActivity
import com.brareto.sa.UIComponent.Delegate.Activites.WaitingOrderClientInfoActivity
import com.brareto.sa.UIComponent.Offers.Activities.AllOffersActivityActivtiy
import com.brareto.sa.UIComponent.Order.Activities.ActivityWaitingOrders
import com.brareto.sa.UIComponent.Order.Activities.AddOrderActivity
import com.brareto.sa.UIComponent.Order.Activities.AddOrderDetailsActivity
import com.brareto.sa.UIComponent.Order.Activities.OrderSuccessfullyRequestedActivity
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivityPlace
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivitySpecialPlace
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.FragmentWaitingOrders
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.PreferancesHelper
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.Model.HomeData.Place
import com.brareto.sa.data.Model.OrderDetailsModel.OrderDetailsModel
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.brareto.sa.data.local.Cash
import com.fxn.pix.Pix
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * Cash.mAddrssesData is a static cache that outlives a test. Clearing it lets the first test
     * wait for the backend's single address.
     */
    @Before fun setUp() { TestBackend.start(); TestBackend.reset(); Cash.mAddrssesData = null }

    private fun login(who: String) = TestBackend.login(RuntimeEnvironment.getApplication(), who)
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks a button on the latest dialog shown.
     */
    private fun button(which: Int) { dialog().getButton(which).performClick(); idle() }
    /**
     * model may be null, in which case the MODEL extra is put as null.
     */
    private fun <T : Activity> open(cls: Class<T>, model: Serializable? = null) = Robolectric.buildActivity(cls,
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra(Constant.PassingKeys.MODEL, model)).setup().get()
    private fun next(a: Activity, cls: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
    /**
     * Waits, idling each time, until the row is laid out, then clicks it.
     */
    private fun row(recycler: RecyclerView, position: Int = 0) {
        TestBackend.waitFor { idle(); recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
    }
    private fun fragmentRecycler(a: Activity, frame: Int) =
        (a as AppCompatActivity).supportFragmentManager.findFragmentById(frame)!!.view!!.findViewById<RecyclerView>(R.id.recycler)
    /**
     * Throws if the backend has no such order.
     */
    private fun details(id: String) = runBlocking { delegateRepositry.onGetOrderDetails(id) }!!
    private fun sendAndWait(a: AddOrderActivity) {
        tap(a, R.id.btn_send_order_request)
        TestBackend.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        next(a, OrderSuccessfullyRequestedActivity::class.java)
    }

    /**
     * Native graphics mode lets the picked PNG decode, so the image row gets a drawable.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun clientPlacesAnOrderWithPlacesTimeDetailsAndImage() {
        login("client")
        val a = open(AddOrderActivity::class.java)
        TestBackend.waitFor { Cash.mAddrssesData?.size == 1 }
        tap(a, R.id.copone)
        // The coupon sheet is looked up by the MODEL key used as its fragment tag.
        val coupon = a.supportFragmentManager.findFragmentByTag(Constant.PassingKeys.MODEL)!!.requireView()
        coupon.findViewById<TextView>(R.id.et_coupon).text = "WELCOME10"
        coupon.findViewById<View>(R.id.btn_send_coupon).performClick()
        TestBackend.waitFor { coupon.findViewById<TextView>(R.id.tv_coupon_msg).text == "10 SAR added to your balance" }
        tap(a, R.id.rl_recive)
        // The positive choice opens ActivityLocation for a result, which is answered here with
        // lat, lng, address and name extras.
        button(DialogInterface.BUTTON_POSITIVE)
        val map = next(a, ActivityLocation::class.java)
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("lat", 24.718).putExtra("lng", 46.676)
            .putExtra("address", "King Fahd Rd").putExtra("name", "Burger Town")); idle()
        tap(a, R.id.iv_recive)
        button(DialogInterface.BUTTON_POSITIVE)
        // Saving the receive place disables iv_recive and adds a second cached address.
        TestBackend.waitFor { !a.findViewById<View>(R.id.iv_recive).isEnabled }
        assertEquals(2, Cash.mAddrssesData!!.size)
        tap(a, R.id.rl_delever)
        // Picks the first saved address, "Home", as the delivery place.
        dialog().listView.performItemClick(null, 0, 0); idle()
        assertEquals("Home", text(a, R.id.tv_delever_name))
        // Spinner position 2 is later read back as deliverTime "2".
        a.findViewById<android.widget.Spinner>(R.id.sp_time).setSelection(2); idle()
        a.findViewById<TextView>(R.id.order_details).text = "Two burgers"
        tap(a, R.id.add_order_images)
        val pick = shadowOf(a).nextStartedActivity
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, arrayListOf(TestBackend.png(a.cacheDir)))); idle()
        TestBackend.waitFor { (a.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.iv_image)?.drawable) != null }
        // The send below goes out with token "x". login() then stores the real user again before
        // the send that must reach OrderSuccessfullyRequestedActivity.
        PreferancesHelper(a).run { userData = userData!!.copy(token = "x") }
        tap(a, R.id.btn_send_order_request)
        login("client")
        sendAndWait(a)
        // Order "4" is the order this test expects the send to create.
        val order = details("4")
        assertEquals(listOf("King Fahd Rd", "Home, Olaya", "2", "Two burgers", 1),
            listOf(order.receiveAddress, order.deliverAddress, order.deliverTime, order.details, order.images!!.size))
    }

    @Test fun storeFormSendsTheStoreAsReceivePlace() {
        login("client")
        // The receive place comes from the PlaceGoogleModel. Delivery place and time are set
        // straight on the fields, skipping the dialogs.
        val a = open(AddOrderDetailsActivity::class.java, PlaceGoogleModel(id = 1, name = "Burger Town", address = "King Fahd Rd", lat = 24.718, lng = 46.676))
        assertTrue(text(a, R.id.tv_receive_name).startsWith("Burger Town"))
        a.mDeleverPlace = AddresseModel("Home, Olaya", lat = 24.71, long = 46.674, name = "Home")
        a.time = 1
        a.findViewById<TextView>(R.id.order_details).text = "Fries"
        sendAndWait(a)
        assertEquals("Burger Town", details("4").storeName)
    }

    /**
     * Each of the first three taps shows the toast for the first missing field, and the matching
     * step then fills it: receive place, then delivery, then time. The fourth tap leaves only the
     * details empty.
     */
    @Test fun eachMissingFieldShowsItsErrorAndSendsNothing() {
        login("client")
        val a = open(AddOrderActivity::class.java)
        val steps = listOf<() -> Unit>({ a.mReceivePlace = AddresseModel("A", lat = 24.7, long = 46.6) },
            { a.mDeleverPlace = AddresseModel("B", lat = 24.7, long = 46.7) }, { a.time = 1 })
        listOf(R.string.error_location_estlam, R.string.error_delever, R.string.error_time).forEachIndexed { i, error ->
            tap(a, R.id.btn_send_order_request)
            assertEquals(a.getString(error), ShadowToast.getTextOfLatestToast())
            steps[i]()
        }
        tap(a, R.id.btn_send_order_request)
        // Kotlin turns a null error into "null", so this passes only when an error with empty text
        // was set.
        assertEquals("", a.findViewById<TextView>(R.id.order_details).error.toString())
        assertNull(shadowOf(a).nextStartedActivity)
        assertNull(runBlocking { delegateRepositry.onGetOrderDetails("4") })
    }

    /**
     * Nobody is logged in. With three images already listed, a fourth is refused with msg_add_img
     * and no picker starts; sending as a guest opens the phone login.
     */
    @Test fun fourthImageIsRefusedAndGuestIsSentToLogin() {
        val a = open(AddOrderActivity::class.java)
        a.img_data.addAll(listOf("1", "2", "3"))
        tap(a, R.id.add_order_images)
        assertEquals(a.getString(R.string.msg_add_img), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        tap(a, R.id.btn_send_order_request)
        next(a, LoginWithPhoneActivity::class.java)
    }

    /**
     * A delegate's first near order opens its client info with id "2". A client gets the
     * empty-state view.
     */
    @Test fun nearOrdersOpenForDelegateAndShowEmptyStateOtherwise() {
        login("delegate")
        val a = open(ActivityWaitingOrders::class.java)
        row(a.findViewById(R.id.recycler))
        assertEquals("2", next(a, WaitingOrderClientInfoActivity::class.java).getStringExtra(Constant.PassingKeys.MODEL))
        login("client")
        val empty = open(ActivityWaitingOrders::class.java)
        TestBackend.waitFor { empty.findViewById<View>(R.id.mState).visibility == View.VISIBLE }
    }

    /**
     * On the place page a delegate's order row opens client info "2". In the store's orders tab,
     * after logout, a row opens the delegation URL, and reloading shows no orders.
     */
    @Test fun placeTabsOpenOrderForDelegateAndDelegationPageOtherwise() {
        login("delegate")
        val place = open(ActivityPlace::class.java, Place(placeId = "p-restaurant-1"))
        TestBackend.waitFor { idle(); place.supportFragmentManager.findFragmentById(R.id.make_order_frame)?.view != null }
        row(fragmentRecycler(place, R.id.make_order_frame))
        assertEquals("2", next(place, WaitingOrderClientInfoActivity::class.java).getStringExtra(Constant.PassingKeys.MODEL))
        login("client")
        val store = open(ActivitySpecialPlace::class.java, 1)
        TestBackend.waitFor { idle(); store.supportFragmentManager.findFragmentById(R.id.special_frame) != null }
        tap(store, R.id.tv_store_orders)
        val orders = fragmentRecycler(store, R.id.special_frame)
        TestBackend.waitFor { orders.adapter!!.itemCount == 1 }
        PreferancesHelper(store).LogOut()
        row(orders)
        assertEquals("https://orders.example/delegation", shadowOf(store).nextStartedActivity.data.toString())
        (store.supportFragmentManager.findFragmentById(R.id.special_frame) as FragmentWaitingOrders).onGetData()
        TestBackend.waitFor { orders.adapter!!.itemCount == 0 }
    }

    /**
     * From the client info screen, make-offer opens the offer screen with the same intent. The "."
     * entry must leave the price watcher working, and 30 then shows 34.5, with 4.5 added.
     */
    @Test fun delegateSendsAnOfferWithTheDiscountedPrice() {
        login("delegate")
        val info = open(WaitingOrderClientInfoActivity::class.java, "2")
        TestBackend.waitFor { text(info, R.id.tv_order_details) == "Family meal" }
        tap(info, R.id.btn_make_offer)
        val a = Robolectric.buildActivity(DeliveringOrderInfoActivity::class.java,
            next(info, DeliveringOrderInfoActivity::class.java)).setup().get()
        assertEquals("Office, Tahlia", text(a, R.id.delever_addrese))
        TestBackend.waitFor { runCatching { a.mClientMarker.position.latitude == 24.712 }.getOrDefault(false) }
        a.findViewById<TextView>(R.id.ed_offer_price).text = "."
        a.findViewById<TextView>(R.id.ed_offer_price).text = "30"
        assertEquals("34.5\tSAR", text(a, R.id.tv_message_mony))
        tap(a, R.id.btn_send_delivery_offer)
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        // Offer 1 is stored with the entered price "30", not the shown 34.5.
        assertEquals("30", runBlocking { ordersRepository.onGetOfferDetails(1) }!!.price)
    }

    @Test fun emptyOfferPriceSendsNothing() {
        login("delegate")
        // A model holding only an id and coordinates is enough to open the screen.
        val a = open(DeliveringOrderInfoActivity::class.java, OrderDetailsModel(id = 2, receive_lat = 24.7, receive_long = 46.6, deliver_lat = 24.7, deliver_long = 46.7))
        tap(a, R.id.btn_send_delivery_offer)
        // An empty price only sets add_price_first on the field; no confirmation dialog appears.
        assertEquals(a.getString(R.string.add_price_first), a.findViewById<TextView>(R.id.ed_offer_price).error.toString())
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * The offer row's dialog shows a message starting with "20". Accepting opens the chat of
     * conversation "3".
     */
    @Test fun clientAgreesToAnOfferAndOpensItsChat() {
        login("client")
        val a = open(AllOffersActivityActivtiy::class.java, "2")
        row(a.findViewById(R.id.recycler))
        TestBackend.waitFor { dialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("20") }
        button(DialogInterface.BUTTON_POSITIVE)
        TestBackend.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("3", next(a, ChatOrderActivity::class.java).getStringExtra(Constant.PassingKeys.MODEL))
    }

    /**
     * Refusing the only offer empties the list and shows the empty state.
     */
    @Test fun refusedOfferLeavesTheList() {
        login("client")
        val a = open(AllOffersActivityActivtiy::class.java, "2")
        row(a.findViewById(R.id.recycler))
        button(DialogInterface.BUTTON_NEGATIVE)
        TestBackend.waitFor { a.findViewById<View>(R.id.mState).visibility == View.VISIBLE }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }
}
