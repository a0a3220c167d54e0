/*
 * Robolectric tests that drive the account and notification screens end to end against
 * TestBackend. They cover login, paged notifications with delete and refresh, routing of
 * notification taps, redirecting a guest to login, and the profile's coupon, comments, settings
 * and logout. Each test starts and resets the backend and signs in a seeded "client" or "delegate"
 * when it needs a user. It checks the Intents the app fires through Robolectric's record of
 * started activities and awaits asynchronous results with waitFor.
 */
package com.brareto.sa

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.UIComponent.Authentication.Activities.ActivityLogin
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Home.Components.AddCouponDialog
import com.brareto.sa.UIComponent.Home.Fragments.NotificationsFragment
import com.brareto.sa.UIComponent.Home.Fragments.ProfileFragment
import com.brareto.sa.UIComponent.Offers.Components.OfferDetailsDialog
import com.brareto.sa.UIComponent.Order.Activities.ActivityWaitingOrders
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivitySpecialPlace
import com.brareto.sa.UIComponent.Settings.Activities.CommentsActivity
import com.brareto.sa.UIComponent.Settings.Activities.SettingsActivity
import com.brareto.sa.Utils.PreferancesHelper
import com.brareto.sa.data.Model.NotificationModel.NotificationData
import com.brareto.sa.data.Model.NotificationModel.NotificationModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // start runs before reset, so every test begins from the reset state, whatever an earlier
        // test changed.
        TestBackend.start()
        TestBackend.reset()
    }

    /**
     * Pops the next activity Intent that the app started and that has not been read yet, or null
     * when none is waiting; each call consumes one.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Opens HomeActivity on a tab, as the given seeded user (null: a guest), and returns the tab's fragment. */
    private inline fun <reified T : Fragment> tab(who: String?, tabId: Int): T {
        who?.let { TestBackend.login(app, it) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tabId
        // reified T lets the as? T check run at runtime. Waiting until the fragment is resumed
        // keeps callers from reading its view before it exists.
        TestBackend.waitFor { (home.supportFragmentManager.findFragmentById(R.id.home_frame) as? T)?.isResumed == true }
        return home.supportFragmentManager.findFragmentById(R.id.home_frame) as T
    }

    @Test
    fun loginStoresUserAndWrongPasswordStays() {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val password = login.findViewById<EditText>(R.id.et_password)
        // With the phone field empty, the click must put an error on that field.
        login.findViewById<View>(R.id.btn_login).performClick()
        assertNotNull(login.findViewById<EditText>(R.id.et_phone).error)
        login.findViewById<EditText>(R.id.et_phone).setText("0500000001")
        password.setText("wrong")
        login.findViewById<View>(R.id.btn_login).performClick()
        // A wrong password comes back as an error on the password field, and the screen stays
        // open.
        TestBackend.waitFor { password.error != null }
        assertFalse(login.isFinishing)
        password.setText("123456")
        login.findViewById<View>(R.id.btn_login).performClick()
        // Only a successful login finishes the activity, and by then both preference values must
        // be written.
        TestBackend.waitFor { login.isFinishing }
        val stored = PreferancesHelper(app)
        assertTrue(stored.loginStatus)
        assertEquals("client-token", stored.userData?.token)
    }

    @Test
    fun notificationsPageOnScrollDeleteAndRefresh() {
        val f = tab<NotificationsFragment>("client", R.id.nav_notifications)
        val recycler = f.requireView().findViewById<RecyclerView>(R.id.recycler)
        TestBackend.waitFor { f.adapter.itemCount == 10 }
        assertFalse(f.isLastPage)
        // Scrolling to the last of the 10 rows loads page two, which brings 2 more rows, 12 in
        // all, and marks the last page.
        recycler.scrollToPosition(9)
        TestBackend.waitFor { f.adapter.itemCount == 12 }
        assertTrue(f.isLastPage)
        // The adapter and the fragment hold equal lists, and a non-empty list hides the
        // empty-state view.
        assertEquals(f.adapter.models, f.mModels)
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.mState).visibility)

        recycler.scrollToPosition(0)
        TestBackend.waitFor { recycler.findViewHolderForAdapterPosition(0) != null }
        val deleted = f.mModels!![0].id
        // Deleting the first row must take it out of both the adapter and mModels, going from 12
        // to 11.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_delete).performClick()
        TestBackend.waitFor { f.adapter.itemCount == 11 && f.mModels!!.size == 11 }

        // A fresh load restarts at page 1 with 10 rows and must not bring back the deleted id, so
        // the delete reached the backend.
        f.onGetNotifications()
        TestBackend.waitFor { f.adapter.itemCount == 10 }
        assertEquals(1, f.currentPage)
        assertFalse(f.isLastPage)
        assertTrue(f.mModels!!.none { it.id == deleted })
        // After logout, reaching the end of the list must leave currentPage at 1 once loading
        // settles.
        PreferancesHelper(app).LogOut()
        recycler.scrollToPosition(9)
        TestBackend.waitFor { !f.isLoading }
        assertEquals(1, f.currentPage)
    }

    @Test
    fun notificationTapRoutesByKey() {
        val f = tab<NotificationsFragment>("client", R.id.nav_notifications)
        TestBackend.waitFor { f.adapter.itemCount == 10 }
        fun n(key: String, conversation: Int = 0, status: String = "new") =
            NotificationModel(key = key, conversation_id = conversation, order_status = status, data = NotificationData(1, 1))
        // The list is put straight into mModels, so the test relies on onItemClick routing by this
        // list's index rather than the adapter's rows.
        f.mModels = mutableListOf(n("applyBid"), n("applyBid", 1), n("agreeBid", 1), n("newOrder"),
            n("newStoreOrder"), n("agreeBid", 1, "finished"))
        val v = f.requireView()
        fun tap(i: Int) = f.onItemClick(v, i).let { next() }

        // applyBid without a conversation opens OfferDetailsDialog in place, tagged "model", and
        // starts no activity.
        assertNull(tap(0))
        TestBackend.waitFor { f.childFragmentManager.findFragmentByTag("model") is OfferDetailsDialog }
        // With a conversation, both applyBid and agreeBid open ChatOrderActivity, carrying the
        // conversation id 1 as the string extra "model".
        for (i in 1..2) tap(i)!!.let {
            assertEquals(ChatOrderActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("model"))
        }
        // newOrder does nothing for a client but opens ActivityWaitingOrders once a delegate is
        // signed in.
        assertNull(tap(3))
        TestBackend.login(app, "delegate")
        assertEquals(ActivityWaitingOrders::class.java.name, tap(3)!!.component!!.className)
        // newStoreOrder opens ActivitySpecialPlace with place_id 1 as an int extra.
        tap(4)!!.let {
            assertEquals(ActivitySpecialPlace::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("model", 0))
        }
        // An agreeBid whose order is finished opens nothing, even though it has a conversation.
        assertNull(tap(5))
    }

    @Test
    fun guestTabOpensLoginAndStaysOnHome() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = home.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // As a guest, choosing the profile tab starts ActivityLogin, and the selection goes back
        // to home.
        nav.selectedItemId = R.id.nav_profile
        assertEquals(ActivityLogin::class.java.name, next()!!.component!!.className)
        assertEquals(R.id.nav_home, nav.selectedItemId)
        TestBackend.login(app, "client")
        nav.selectedItemId = R.id.nav_profile
        TestBackend.waitFor { home.supportFragmentManager.findFragmentById(R.id.home_frame) is ProfileFragment }
    }

    @Test
    fun profileShowsUserCouponCommentsAndLogout() {
        val f = tab<ProfileFragment>("client", R.id.nav_profile)
        val v = f.requireView()
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        // The profile load shows the seeded client Sara, mValue starts with 50, and her data is
        // saved to preferences.
        TestBackend.waitFor { text(R.id.tv_user_name) == "Sara" }
        assertTrue(text(R.id.mValue).startsWith("50"))
        assertEquals("Sara", PreferancesHelper(app).userData?.name)
        val upgrade = v.findViewById<View>(R.id.btn_upgrade_delegate)
        // A client who is not a delegate sees the upgrade button, and clicking it fires an
        // ACTION_VIEW intent.
        assertEquals(View.VISIBLE, upgrade.visibility)
        upgrade.performClick()
        assertEquals(Intent.ACTION_VIEW, next()!!.action)

        v.findViewById<View>(R.id.copone).performClick()
        TestBackend.waitFor { (f.childFragmentManager.findFragmentByTag("model") as? AddCouponDialog)?.view != null }
        val dialog = f.childFragmentManager.findFragmentByTag("model")!!.requireView()
        val code = dialog.findViewById<EditText>(R.id.et_coupon)
        // An empty code is rejected with a field error; WELCOME10 then yields the success message.
        dialog.findViewById<View>(R.id.btn_send_coupon).performClick()
        assertNotNull(code.error)
        code.setText("WELCOME10")
        dialog.findViewById<View>(R.id.btn_send_coupon).performClick()
        TestBackend.waitFor { dialog.findViewById<TextView>(R.id.tv_coupon_msg).text == "10 SAR added to your balance" }

        v.findViewById<View>(R.id.ll_client_comments).performClick()
        // The Intent that the click started is passed to buildActivity, so CommentsActivity gets
        // its extras; Sara has one comment.
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, next()).setup().get()
        TestBackend.waitFor { comments.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 1 }

        v.findViewById<View>(R.id.bt_setting).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, next()).setup().get()
        // Logout clears the login flag at once, with no wait, and starts HomeActivity.
        settings.findViewById<View>(R.id.btn_logout).performClick()
        assertFalse(PreferancesHelper(app).loginStatus)
        assertEquals(HomeActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun upgradeHiddenForDelegate() {
        // The delegate Omar gets no upgrade button.
        val v = tab<ProfileFragment>("delegate", R.id.nav_profile).requireView()
        TestBackend.waitFor { v.findViewById<TextView>(R.id.tv_user_name).text == "Omar" }
        assertEquals(View.GONE, v.findViewById<View>(R.id.btn_upgrade_delegate).visibility)
    }
}
