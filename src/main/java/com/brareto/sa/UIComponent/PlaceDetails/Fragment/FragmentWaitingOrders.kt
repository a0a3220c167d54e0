/*
 * Shows a swipe-refreshable list of waiting orders for one place, loaded from the orders
 * repository using the place and store ids plus the stored latitude and longitude. initViews wires
 * the adapter and click listener, then loads once and again on each swipe refresh. onGetData runs
 * on the main dispatcher, toggles the progress and empty-state views, and replaces the adapter
 * contents. Item taps look up models by position, so models must stay aligned with what the
 * adapter shows.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brareto.beepbeep.Network.Model.WaitingOrderModel.WaitingOrderModel
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Network.Extentions.ordersRepository
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Delegate.Activites.WaitingOrderClientInfoActivity
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.AdapterWaitingOrders
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Utilities.Util

import kotlinx.android.synthetic.main.fragment_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentWaitingOrders : BaseFragment(), OnItemClickListener {
    internal lateinit var mLayoutManager: LinearLayoutManager
    internal lateinit var mAdapter: AdapterWaitingOrders
    /**
     * These three values are passed unchanged to the repository call and must be set before
     * initViews runs, since the first load starts there.
     */
    var place_id: String? = null
    var place_ref: String? = null
    var store_id: Int? = null
    /**
     * Replaced only on a non-empty result, so an empty result leaves it holding the previous list.
     */
    var models: MutableList<WaitingOrderModel> = arrayListOf()
    override fun getLayoutId(): Int = R.layout.fragment_recycler

    override fun initViews(rootView: View) {
        mAdapter = AdapterWaitingOrders(context!!, arrayListOf())
        mLayoutManager = LinearLayoutManager(activity)
        mAdapter.setOnItemClickListener(this)
        recycler?.adapter = mAdapter
        recycler!!.runLayoutAnimation()
        onGetData()
        swiperefresh!!.setOnRefreshListener {
            onGetData()
        }
    }

    override fun onClick(view: View) {

    }

    fun onGetData() {
        scope.launch(Dispatchers.Main) {
            mProgress.setVisibility(true)
            mState.setVisibility(false)
            // The repository call suspends inside the main-dispatcher coroutine, and the views
            // below are touched only after it returns.
            val collection = ordersRepository.onGetWaitingPlaceOrders(
                store_id,
                place_id,
                place_ref, preferancesHelper.lat, preferancesHelper.lang
            )
            // Cleared on both outcomes so the swipe spinner stops.
            swiperefresh.isRefreshing = false
            mProgress.setVisibility(false)
            // On a null or empty result, the empty-state view is shown and the adapter emptied.
            if (collection.isNullOrEmpty()) {
                mState.setVisibility(true)
                mAdapter.updateAll(listOf())
            } else {
                models = collection as MutableList<WaitingOrderModel>
                mAdapter.updateAll(models)
            }
        }
    }

    override fun onItemClick(mView: View, position: Int) {
        if (models != null) {
            // A user with no stored data is not a delegate.
            if (preferancesHelper.userData?.isDelegate == true) {
                val bundle = Bundle()
                // The tapped order's id is turned into a string and passed under the MODEL key.
                bundle.putString(Constant.PassingKeys.MODEL,"${models[position].id}")
                context!!.onStartActivity(WaitingOrderClientInfoActivity(), bundle)
            } else {
                // Users who are not delegates are sent to the delegation sign-up page
                Util.onOpenBrowser(context!!, "https://orders.example/delegation")
            }
        }
    }
}
