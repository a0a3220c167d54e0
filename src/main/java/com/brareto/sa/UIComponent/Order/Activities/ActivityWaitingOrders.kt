/*
 * Lists nearby orders for the stored location and opens one on tap. initViews wires an initially
 * empty adapter and the layout animation, loads once, and reloads on pull-to-refresh. onGetData
 * fetches on the main dispatcher, toggles the progress, empty-state and refresh views, and pushes
 * the result to the adapter. models keeps the last non-empty list, so onItemClick can map a tapped
 * position to an order id.
 */
package com.brareto.sa.UIComponent.Order.Activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.Network.Extentions.delegateRepositry
import com.brareto.sa.UIComponent.Delegate.Activites.WaitingOrderClientInfoActivity
import com.brareto.sa.UIComponent.Delegate.Controller.NearOrderAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.Delegate.OrderDertails.NearOrderModel
import kotlinx.android.synthetic.main.activity_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityWaitingOrders : ParentActivity(), OnItemClickListener {

    override fun isFullScreen(): Boolean = false
    override fun hasBackButton(): Boolean = true
    override fun isDrawerEnabled(): Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_recycler
    internal lateinit var mLayoutManager: LinearLayoutManager
    override fun onClick(v: View) {}
    /**
     * Only a non-empty fetch replaces this list; onItemClick indexes it by adapter position.
     */
    var models: MutableList<NearOrderModel> = ArrayList()
    lateinit var mAdapter: NearOrderAdapter

    override fun initViews() {
        setToolbarTitle(getString(R.string.near_orders))
        // The adapter starts with its own empty list, and rows arrive only through updateAll.
        mAdapter = NearOrderAdapter(this, ArrayList<NearOrderModel>())
        mLayoutManager = LinearLayoutManager(this)
        mAdapter.setOnItemClickListener(this)

        recycler?.adapter = mAdapter

        recycler!!.runLayoutAnimation()

        onGetData()

        // Each pull-to-refresh reruns the whole fetch, and that fetch stops the refresh indicator
        // once the repository returns.
        swiperefresh!!.setOnRefreshListener {
            onGetData()
        }
    }

    fun onGetData() {
        scope.launch(Dispatchers.Main) {

            // The spinner is shown and the empty state hidden before the call, so a reload starts
            // with only the spinner visible.
            mProgress.setVisibility(true)

            mState.setVisibility(false)

            val nearOrders =
                delegateRepositry.onGetNearPlaces(preferancesHelper.lat.toDouble(), preferancesHelper.lang.toDouble())

            // The indicator is cleared before the empty check, so both branches stop it.
            swiperefresh.isRefreshing = false

            mProgress.setVisibility(false)

            // On a null or empty result, the empty-state view is shown and the adapter emptied.
            if (nearOrders.isNullOrEmpty()) {
                mState.setVisibility(true)
                mAdapter.updateAll(listOf())
                return@launch
            }

            models = nearOrders as MutableList<NearOrderModel>

            mAdapter.updateAll(models)

        }
    }


    override fun onItemClick(view: View, position: Int) {
        if (models != null) {
            // Non-delegates, and users with no stored data, get the browser page instead of order
            // details.
            if(preferancesHelper.userData?.isDelegate == true) {
                onStartActivity(WaitingOrderClientInfoActivity(),
                    Bundle().apply {
                        // The order id travels as a string under the MODEL key; for example, id 42
                        // becomes "42".
                        putString(Constant.PassingKeys.MODEL, "${models[position].id}")
                    }
                )
            } else {
                Util.onOpenBrowser(this,"https://app.example/delegation")

            }
        }
    }


}
