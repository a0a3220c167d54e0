package com.brareto.sa.UIComponent.PlaceDetails.Activities

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.homeRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.FragmentWaitingOrders
import com.brareto.sa.UIComponent.PlaceDetails.Fragment.SpecialStoreFragment
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.setVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A store of the app (id under MODEL): its details tab (SpecialStoreFragment) and its waiting
 * orders (FragmentWaitingOrders).
 */
class ActivitySpecialPlace : ParentActivity() {

    /**
     * Opened to deliver the store's orders, which shows the waiting-orders tab. Callers set it on
     * the instance they pass to onStartActivity, which starts a new one with only the bundle, so
     * the started screen derives it from its intent: a store id comes from a newStoreOrder
     * notification, the caller that sets it.
     */
    var delever = false
    /**
     * These are kept for the activity's life, so switching tabs reuses the same fragments and the
     * data set on them.
     */
    val storeFragment = SpecialStoreFragment()
    val ordersFragment = FragmentWaitingOrders()

    override fun getLayoutId(): Int = R.layout.activity_special_place

    override fun initViews() {
        // Any MODEL extra counts, whatever its value. Without one the tabs stay hidden and only
        // the details show.
        delever = intent.hasExtra(Constant.PassingKeys.MODEL)
        findViewById<View>(R.id.special_tabs).setVisibility(delever)
        onSetActionToView(findViewById(R.id.tv_store_info), findViewById(R.id.tv_store_orders))
        scope.launch(Dispatchers.Main) {
            showProgressDialog()
            val data = homeRepositry.onGetSpecialPlace(
                intent.getIntExtra(Constant.PassingKeys.MODEL, 0), preferancesHelper.lat, preferancesHelper.lang
            )
            hideProgressDialog()
            // On a failed load no tab is shown and mPlace stays null, so the tab buttons do
            // nothing.
            if (data == null) return@launch
            setToolbarTitle(data.store.name)
            // This is set before any tab is shown, and onClick takes it as the sign that the store
            // has loaded.
            storeFragment.mPlace = data
            ordersFragment.store_id = data.store.id
            onShowTab(storeFragment, R.id.tv_store_info)
        }
    }

    override fun onClick(v: View?) {
        // The tabs switch only once the store has loaded.
        if (storeFragment.mPlace == null) return
        when (v?.id) {
            R.id.tv_store_info -> onShowTab(storeFragment, R.id.tv_store_info)
            R.id.tv_store_orders -> onShowTab(ordersFragment, R.id.tv_store_orders)
        }
    }

    private fun onShowTab(fragment: Fragment, tabId: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.special_frame, fragment).commit()
        // The chosen tab gets the dark background, and the other plain white.
        findViewById<TextView>(R.id.tv_store_info).setBackgroundResource(
            if (tabId == R.id.tv_store_info) R.drawable.solid_dark_gray else R.color.white)
        findViewById<TextView>(R.id.tv_store_orders).setBackgroundResource(
            if (tabId == R.id.tv_store_orders) R.drawable.solid_dark_gray else R.color.white)
    }
}
