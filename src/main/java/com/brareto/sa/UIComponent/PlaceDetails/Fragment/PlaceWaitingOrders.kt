/*
 * Loads the waiting orders for one place and shows them in a pull-to-refresh list. initViews sets
 * up the adapter and starts the first load, and each swipe runs the same load again. onGetData
 * fetches on the main dispatcher, then shows either the empty state or the fetched items. A tap
 * opens the order's client info for delegates and a web page for everyone else.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brareto.sa.R
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Network.Extentions.delegateRepositry
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.UIComponent.Delegate.Activites.WaitingOrderClientInfoActivity
import com.brareto.sa.UIComponent.Delegate.Controller.NearOrderAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.Delegate.OrderDertails.NearOrderModel
import kotlinx.android.synthetic.main.fragment_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaceWaitingOrders : BaseFragment(), OnItemClickListener {

    internal lateinit var mAdapter: NearOrderAdapter
    internal lateinit var mLayoutManager: LinearLayoutManager
    var models: MutableList<NearOrderModel> = mutableListOf()
    /**
     * These three identifiers start null and go to the repository unchanged on each load, so they
     * must be assigned before initViews triggers the first request.
     */
    var place_ref : String?=null
    var place_id : String?=null
    var store_id : Int?=null

    override fun initViews(view: View) {

        // The adapter starts empty and gets items only through updateAll in onGetData.
        mAdapter = NearOrderAdapter(context!!, mutableListOf())
        mLayoutManager = LinearLayoutManager(activity)
        mAdapter.setOnItemClickListener(this)
        recycler?.adapter = mAdapter
        recycler!!.runLayoutAnimation()
        onGetData()
        // A refresh repeats the same request, and onGetData stops the spinner once the result
        // arrives.
        swiperefresh!!.setOnRefreshListener {
            onGetData()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler

    }

    override fun onClick(view: View) {
    }

    fun onGetData(){

        scope.launch(Dispatchers.Main) {
            mProgress.setVisibility(true)
            mState.setVisibility(false)

            // The stored lat and lang are read on each call, so a refresh uses the current saved
            // coordinates.
            val data = delegateRepositry.onGetWaitingPlaceOrders(store_id ,place_id, place_ref, preferancesHelper.lat, preferancesHelper.lang)

            swiperefresh?.isRefreshing = false
            mProgress?.setVisibility(false)
            // A null or empty result shows the empty-state view and clears the adapter's earlier
            // items.
            if (data.isNullOrEmpty()){
                mState?.setVisibility(true)
                mAdapter.updateAll(listOf())

            }else{
                // models keeps the shown list so that onItemClick can map a tapped position to its
                // order.
                models = data as MutableList<NearOrderModel>
                mAdapter.updateAll(models)

            }

        }
    }

    override fun onItemClick(view: View, position: Int) {

        if (models!=null){
             // A user with no stored data is not a delegate.
             if (preferancesHelper.userData?.isDelegate == true){
                // The order id is passed as a string under the MODEL key.
                context!!.onStartActivity(
                    WaitingOrderClientInfoActivity(),
                    Bundle().apply { putString(Constant.PassingKeys.MODEL, "${models[position].id}") }
                )
            }
            else {
                 Util.onOpenBrowser(context!!, "https://portal.example/delegation")

             }

        }


    }

}
