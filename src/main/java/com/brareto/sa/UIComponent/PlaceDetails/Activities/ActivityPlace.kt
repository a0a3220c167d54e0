/*
 * Shows the details screen for one place: it reads a Place from the launching intent, fetches that
 * place's detail record through homeRepositry in a coroutine, then fills the title, image and
 * share text and passes the result to two fragments. The fragments take turns in the
 * make_order_frame container, and the two tab rows switch between them while swapping their
 * highlight backgrounds. Companion fields are shared across every instance of the screen. The
 * fragment fields are created in initializeComponents before the fetch starts, because onSetUIData
 * writes into them when the result arrives.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Activities

import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import butterknife.OnClick
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.Network.Extentions.homeRepositry
import com.brareto.sa.UIComponent.Authentication.Activities.ActivityLogin
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.GooglePlaceFragment
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.PlaceWaitingOrders
import com.brareto.sa.Utils.Constants.Constant.PassingKeys
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.HomeData.Place
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.android.synthetic.main.activity_place.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityPlace : ParentActivity(),OnMapReadyCallback {
    override fun getLayoutId() = R.layout.activity_place
    companion object {
        /**
         * Reset to null in initializeComponents, so a newly opened screen cannot share text left
         * over from an earlier place.
         */
        var mShareText: String? = null
        /**
         * Held in the companion and reassigned on every initializeComponents, so it points at the
         * tab row of the most recently created instance.
         */
        lateinit var content_tab:View
        /**
         * True from initializeComponents until onDestroy.
         */
        var isActive = false

    }
    internal lateinit var model: Place
    internal lateinit var fragmentWaitingOrders: PlaceWaitingOrders
    internal lateinit var googlePlaceFragment: GooglePlaceFragment
    var mPlaceModel : PlaceGoogleModel?=null
    var bundle=Bundle()
    override fun isToolbarVisible() = false
    override fun isBackEnabled() = true
    override fun isDrawerEnabled() = false
    override fun initializeComponents() {
        content_tab = findViewById(R.id.content_tab)
        // The launching intent must carry a Place under PassingKeys.MODEL; if it does not, the
        // cast throws.
        model = intent.getSerializableExtra(PassingKeys.MODEL) as Place
        isActive=true
        mShareText = null
        // Both fragments must exist before onGetData runs, because onSetUIData sets their place
        // fields.
        fragmentWaitingOrders = PlaceWaitingOrders()
        googlePlaceFragment= GooglePlaceFragment()
        if (preferancesHelper.loginStatus)
            // The tab row is shown only to logged-in delegates; for logged-out users its
            // visibility stays as the layout defines it.
            setVisibility(content_tab,preferancesHelper.userData?.isDelegate == true)
        onGetData()
    }
    override fun onClick(v: View?) {}

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
    }

    @OnClick(R.id.ll_resturant_info)
    internal fun showResturant_info() {
        val frg = supportFragmentManager.findFragmentById(R.id.make_order_frame)
        // The fragment is replaced only when the other fragment is showing, so tapping the tab
        // that is already active does nothing.
        if (frg!!.javaClass.name == PlaceWaitingOrders().javaClass.name){
            replaceFragment(googlePlaceFragment)
            tv_resturant_info!!.setBackgroundResource(R.drawable.solid_dark_gray)
            tv_postpone_orders.setBackgroundResource(R.color.white)
        }
    }

    @OnClick(R.id.ll_postpone_orders)
    internal fun showPostponed() {
        // A logged-out user who taps this tab is sent to login, and the fragment is not switched.
        if (preferancesHelper.loginStatus) {
            val frg = supportFragmentManager.findFragmentById(R.id.make_order_frame)
            if (frg!!.javaClass.name == GooglePlaceFragment().javaClass.name) {
                replaceFragment(fragmentWaitingOrders)
                tv_resturant_info.setBackgroundResource(R.color.white)
                tv_postpone_orders.setBackgroundResource(R.drawable.solid_dark_gray)

            }
        }
        else{
            onStartActivity(this,ActivityLogin(),null)
        }
    }

    @OnClick(R.id.iv_share)
    internal fun onShare() {
        // mShareText is set only once place details have loaded, so sharing does nothing before then.
        if (mShareText != null)
            Util.ShareText(this, mShareText)
    }

    @RequiresApi(api = 23)
    override fun onMapReady(googleMap: GoogleMap) {

    }


    fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment the frame holds. commit runs later, so
        // findFragmentById shows the new fragment only after the transaction has executed.
        fragmentTransaction.replace(R.id.make_order_frame, fragment)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.commit()
    }



    fun onGetData() {
        // The coroutine runs on Main, so the view updates after the suspending fetch happen on the
        // UI thread.
        scope.launch(Dispatchers.Main) {
            showProgressDialog()
                val response = homeRepositry.onGetPlaceGoogleDetails(
                    model.placeId,
                    model.reference,
                    preferancesHelper.lat,
                    preferancesHelper.lang
                )
                hideProgressDialog()
                onSetUIData(response)

        }
    }

    private fun onSetUIData(response: PlaceGoogleModel?){
        mPlaceModel=response
        // String concatenation always produces a non-null string, so sharing becomes available
        // after the first load even if the response is null.
        mShareText =
            mPlaceModel?.name + "\n" + mPlaceModel?.address + "\n" + mPlaceModel?.placeWebsite
        title_text?.text = mPlaceModel?.name
        iv_place_image.loadImageFromUrl(mPlaceModel?.icon)
        bundle.putSerializable(PassingKeys.MODEL,model)
        fragmentWaitingOrders.place_id = mPlaceModel?.placeId
        fragmentWaitingOrders.place_ref = mPlaceModel?.placeRef
        fragmentWaitingOrders.store_id = mPlaceModel?.id
        googlePlaceFragment.mPlace = mPlaceModel

        // Delegates start on the waiting-orders fragment with its tab highlighted. Everyone else
        // gets the place fragment, with the layout's default highlight.
        if (preferancesHelper.loginStatus) {
            if (preferancesHelper.userData?.isDelegate == true) {
                replaceFragment(fragmentWaitingOrders)
                tv_resturant_info.setBackgroundResource(R.color.white)
                tv_postpone_orders.setBackgroundResource(R.drawable.solid_dark_gray)
            } else {
                replaceFragment(googlePlaceFragment)
            }
        } else {
            replaceFragment(googlePlaceFragment)
        }

    }
}
