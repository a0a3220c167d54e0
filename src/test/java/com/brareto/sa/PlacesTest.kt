/*
 * Robolectric tests that drive the place screens against the local node server, which TestBackend
 * starts and returns to its seed data before each test. Each test builds an activity and acts on
 * it with clicks and with tab and bottom-navigation selections. It then asserts which fragment
 * fills a container, what the views show and which intent was started. A screen opened from an
 * intent is built on its own with open, so it is not linked to the screen that started it, and a
 * result is handed back with receiveResult. Data loaded from the server is checked through
 * TestBackend.waitFor, which keeps idling the main looper until the condition holds.
 */
package com.brareto.sa

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.UIComponent.Authentication.Activities.ActivityLogin
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Home.Controller.PlacesAdapter
import com.brareto.sa.UIComponent.Home.Fragments.HomeFragment
import com.brareto.sa.UIComponent.Home.Fragments.NotificationsFragment
import com.brareto.sa.UIComponent.Home.Fragments.ProfileFragment
import com.brareto.sa.UIComponent.Order.Activities.AddOrderDetailsActivity
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivityBranches
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivityPlace
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivitySpecialPlace
import com.brareto.sa.UIComponent.PlaceDetails.Activities.PlaceCommentsActivity
import com.brareto.sa.UIComponent.PlaceDetails.Components.TimesDialog
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.FragmentWaitingOrders
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.GooglePlaceFragment
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.PlaceWaitingOrders
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.SpecialStoreFragment
import com.brareto.sa.UIComponent.Splash.ActivitySplash
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.data.Model.HomeData.Place
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceSpecialModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlacesTest {
    /**
     * Runs before every test: start reuses a server already running in this JVM, and reset returns
     * its data to the seed so changes one test makes on the server don't reach the next.
     */
    @Before fun setUp() { TestBackend.start(); TestBackend.reset() }

    /**
     * Advances the paused main looper's clock by 500 ms and runs every task due by then, so work a
     * click posts has run before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    /**
     * findViewById on the activity also reaches views inside its fragments, so fragment buttons
     * are tapped through the activity too.
     */
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Null while nothing has been added to that container yet; the cast fails for an activity that
     * is not an AppCompatActivity.
     */
    private fun frame(a: Activity, id: Int): Fragment? = (a as AppCompatActivity).supportFragmentManager.findFragmentById(id)
    /**
     * Takes the started intent and removes it from Robolectric's record, so a second call doesn't
     * return it again; null when nothing was started.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    /**
     * The class check runs first, so a wrong navigation fails here with both class names rather
     * than later on a wrong screen.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
    private fun row(a: Activity, recyclerId: Int, position: Int) {
        var item: View? = null
        // findViewHolderForAdapterPosition stays null until the RecyclerView has bound and laid
        // out that row, so this keeps idling until the row exists before clicking it.
        TestBackend.waitFor { item = a.findViewById<RecyclerView>(recyclerId).findViewHolderForAdapterPosition(position)?.itemView; item != null }
        item!!.performClick(); idle()
    }
    /**
     * The resource id the arrow's drawable was loaded from, which lets the tests tell the up and
     * down arrows apart.
     */
    private fun arrow(a: Activity) = shadowOf(a.findViewById<ImageView>(R.id.img_show_hide_sheet).drawable).createdFromResId
    /**
     * The same MODEL key carries a Place with only its id here, while storeIntent puts the number
     * 1 under it for ActivitySpecialPlace.
     */
    private fun placeIntent(id: String) = Intent(RuntimeEnvironment.getApplication(), ActivityPlace::class.java)
        .putExtra(Constant.PassingKeys.MODEL, Place(placeId = id))
    private fun storeIntent() = Intent(RuntimeEnvironment.getApplication(), ActivitySpecialPlace::class.java)
        .putExtra(Constant.PassingKeys.MODEL, 1)

    @Test fun splashOpensHomeWithItsTabs() {
        // The client login comes first, and the test then expects the splash to lead to
        // HomeActivity.
        TestBackend.login(RuntimeEnvironment.getApplication(), "client")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // Two seconds of looper time, so work the splash posts with a delay runs before its
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        val home = open(HomeActivity::class.java, next(splash))
        assertTrue(frame(home, R.id.home_frame) is HomeFragment)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Setting selectedItemId behaves like tapping that item, so the fragment swap in
        // home_frame can be checked after each one.
        nav.selectedItemId = R.id.nav_notifications; idle()
        assertTrue(frame(home, R.id.home_frame) is NotificationsFragment)
        nav.selectedItemId = R.id.nav_profile; idle()
        assertTrue(frame(home, R.id.home_frame) is ProfileFragment)
    }

    @Test fun homeListsCategoryAndOpensPlaceForGuest() {
        // There is no login here, and Robolectric gives each test a fresh application with empty
        // preferences, so this runs as a guest.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val adapter = { home.findViewById<RecyclerView>(R.id.recycler).adapter as PlacesAdapter }
        // Tab 1 is picked before tab 0 because tab 0 starts selected, and selecting it again would
        // only count as a reselection; going through tab 1 makes the return to tab 0 a real
        // change.
        home.findViewById<TabLayout>(R.id.tabs_categories).getTabAt(1)!!.select()
        TestBackend.waitFor { adapter().models.map { it.name } == listOf("Nahdi Pharmacy", "Al Dawaa") }
        home.findViewById<TabLayout>(R.id.tabs_categories).getTabAt(0)!!.select()
        TestBackend.waitFor { adapter().models.map { it.name } == listOf("Burger Town", "Kabsa House") }
        row(home, R.id.recycler, 0)
        val place = open(ActivityPlace::class.java, next(home))
        TestBackend.waitFor { text(place, R.id.title_text) == "Burger Town" }
        assertTrue(frame(place, R.id.make_order_frame) is GooglePlaceFragment)
        tap(place, R.id.share_icon)
        // Share starts a chooser whose EXTRA_INTENT holds the send intent, and that intent's text
        // is the name, address and site joined by newlines.
        val shared = next(place).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Burger Town\nKing Fahd Rd\nhttps://burgertown.example", shared)
        // As a guest, this tab is expected to lead to the login screen instead of swapping the
        // fragment.
        tap(place, R.id.tv_postpone_orders)
        assertEquals(ActivityLogin::class.java.name, next(place).component!!.className)
    }

    @Test fun delegateOpensOnWaitingOrdersOthersOnPlace() {
        // With the delegate account, the place opens on the waiting-orders fragment, and the two
        // tabs then swap the container back and forth.
        TestBackend.login(RuntimeEnvironment.getApplication(), "delegate")
        val place = Robolectric.buildActivity(ActivityPlace::class.java, placeIntent("p-restaurant-1")).setup().get()
        TestBackend.waitFor { frame(place, R.id.make_order_frame) != null }
        assertTrue(frame(place, R.id.make_order_frame) is PlaceWaitingOrders)
        tap(place, R.id.tv_resturant_info)
        assertTrue(frame(place, R.id.make_order_frame) is GooglePlaceFragment)
        tap(place, R.id.tv_postpone_orders)
        assertTrue(frame(place, R.id.make_order_frame) is PlaceWaitingOrders)
        // Logging in again overwrites the stored user, so a new ActivityPlace for the same place
        // opens as a client.
        TestBackend.login(RuntimeEnvironment.getApplication(), "client")
        val other = Robolectric.buildActivity(ActivityPlace::class.java, placeIntent("p-restaurant-1")).setup().get()
        TestBackend.waitFor { frame(other, R.id.make_order_frame) != null }
        assertTrue(frame(other, R.id.make_order_frame) is GooglePlaceFragment)
    }

    @Test fun googlePlaceShowsDetailsMarkersSheetAndOrders() {
        val c = Robolectric.buildActivity(ActivityPlace::class.java, placeIntent("p-restaurant-1")).setup()
        val place = c.get()
        // The nullable cast lets this keep polling while the container is empty or the map isn't
        // ready yet.
        TestBackend.waitFor { (frame(place, R.id.make_order_frame) as GooglePlaceFragment?)?.googleMap?.markers?.size == 2 }
        val sheet = BottomSheetBehavior.from(place.findViewById<View>(R.id.ll_bottom_sheet))
        assertEquals("Burger Town", text(place, R.id.name))
        assertEquals("King Fahd Rd", text(place, R.id.addresse))
        assertEquals(7, place.findViewById<RecyclerView>(R.id.rv_shop_schedule).adapter!!.itemCount)
        // The same tap toggles the sheet: first it expands with the down arrow, then it collapses
        // with the up arrow.
        tap(place, R.id.bottom_sheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertEquals(R.mipmap.downn_arrow, arrow(place))
        tap(place, R.id.bottom_sheet)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        assertEquals(R.mipmap.up_arrow, arrow(place))
        tap(place, R.id.btn_order)
        val order = next(place)
        assertEquals(AddOrderDetailsActivity::class.java.name, order.component!!.className)
        // The order screen gets the place model as a Serializable under MODEL.
        assertEquals("Burger Town", (order.getSerializableExtra(Constant.PassingKeys.MODEL) as PlaceGoogleModel).name)
        // recreate destroys and re-creates the activity as on a configuration change, and the
        // wait, read through c.get(), checks that the new instance sets up its map and markers
        // again.
        c.recreate()
        TestBackend.waitFor { (frame(c.get(), R.id.make_order_frame) as GooglePlaceFragment?)?.googleMap?.markers?.size == 2 }
    }

    @Test fun storeFromNotificationShowsDetailsAndItsScreens() {
        TestBackend.login(RuntimeEnvironment.getApplication(), "delegate")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The notifications tab fills the same recycler id, and its first row is expected to open
        // ActivitySpecialPlace.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_notifications
        row(home, R.id.recycler, 0)
        val special = open(ActivitySpecialPlace::class.java, next(home))
        TestBackend.waitFor { frame(special, R.id.special_frame) is SpecialStoreFragment }
        assertEquals("King Fahd Rd", text(special, R.id.tv_place_addresse))
        // A tab character separates the review count from its label.
        assertEquals("2\tcomments", text(special, R.id.mtotla_reviews))
        assertTrue(shown(special, R.id.tv_discount) && text(special, R.id.tv_discount).contains("20"))
        assertEquals(2, special.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        row(special, R.id.recycler, 1)
        // The second menu row starts an intent whose data is that item's image URL.
        assertTrue(next(special).data.toString().endsWith("/img/menu-2.png"))
        tap(special, R.id.btn_order_now)
        assertEquals(AddOrderDetailsActivity::class.java.name, next(special).component!!.className)
        // The comments screen is built on its own, so special stays the activity that takes the
        // taps after it.
        tap(special, R.id.ll_client_comments)
        val comments = open(PlaceCommentsActivity::class.java, next(special))
        TestBackend.waitFor { comments.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 2 }
        tap(special, R.id.tv_show_times)
        // The times dialog is found by the MODEL tag in the store fragment's child fragment
        // manager.
        val times = (frame(special, R.id.special_frame)!!.childFragmentManager.findFragmentByTag(Constant.PassingKeys.MODEL) as TimesDialog)
        assertEquals(7, times.view!!.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        // The orders tab replaces the store fragment with one that carries store id 1.
        tap(special, R.id.tv_store_orders)
        assertEquals(1, (frame(special, R.id.special_frame) as FragmentWaitingOrders).store_id)
    }

    @Test fun branchPickedOnListOrMapBecomesTheStoreAddress() {
        val special = Robolectric.buildActivity(ActivitySpecialPlace::class.java, storeIntent()).setup().get()
        TestBackend.waitFor { frame(special, R.id.special_frame) is SpecialStoreFragment }
        // The intent is kept because receiveResult must be given the same intent to route the
        // result back to special.
        tap(special, R.id.tv_change_addresse)
        val pick = next(special)
        val branches = open(ActivityBranches::class.java, pick)
        TestBackend.waitFor { branches.googleMap?.markers?.size == 2 }
        tap(branches, R.id.btn_list)
        // The list and map buttons toggle the recycler and the map layout, so that only one of
        // them is visible.
        assertTrue(shown(branches, R.id.recycler) && !shown(branches, R.id.l_map))
        tap(branches, R.id.btn_map)
        assertTrue(!shown(branches, R.id.recycler) && shown(branches, R.id.l_map))
        tap(branches, R.id.btn_list)
        row(branches, R.id.recycler, 0)
        // Picking a row is expected to finish the screen with a result rather than start another
        // screen.
        assertTrue(branches.isFinishing)
        // The branches activity was built separately, so its result code and data are delivered to
        // special here, as the system would do after finish.
        shadowOf(special).receiveResult(pick, shadowOf(branches).resultCode, shadowOf(branches).resultIntent); idle()
        assertEquals("Olaya St", text(special, R.id.tv_place_addresse))
        tap(special, R.id.tv_change_addresse)
        val again = next(special)
        val onMap = open(ActivityBranches::class.java, again)
        TestBackend.waitFor { onMap.googleMap?.markers?.size == 2 }
        // The map's marker click listener is called directly with the second marker, and the
        // result it sets is passed back in the same way.
        onMap.googleMap!!.onMarkerClickListener.onMarkerClick(onMap.googleMap!!.markers[1])
        shadowOf(special).receiveResult(again, shadowOf(onMap).resultCode, shadowOf(onMap).resultIntent); idle()
        assertEquals("Anas Bin Malik Rd", text(special, R.id.tv_place_addresse))
        // An empty branch list, under an intent that names no component: the wait only checks that
        // the screen still creates its adapters.
        val none = Robolectric.buildActivity(ActivityBranches::class.java, Intent().putExtra(Constant.PassingKeys.MODEL, PlaceSpecialModel(arrayListOf()))).setup().get()
        TestBackend.waitFor { none.adapters != null }
    }

    @Test fun discountShowsOnlyForAnOffer() {
        val special = Robolectric.buildActivity(ActivitySpecialPlace::class.java, storeIntent()).setup().get()
        TestBackend.waitFor { frame(special, R.id.special_frame) is SpecialStoreFragment }
        val fragment = frame(special, R.id.special_frame) as SpecialStoreFragment
        assertTrue(shown(special, R.id.tv_discount))
        // Feeds the fragment its own model with only store.offer changed to "false", so the
        // discount's visibility is shown to follow that field alone.
        fragment.onSetUiData(fragment.mPlace!!.copy(store = fragment.mPlace!!.store.copy(offer = "false")))
        assertTrue(!shown(special, R.id.tv_discount))
    }
}
