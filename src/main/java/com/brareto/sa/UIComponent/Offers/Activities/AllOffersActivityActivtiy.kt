/*
 * Shows the offers made on one order and reloads them on demand. initViews builds a RowsAdapter
 * whose lambda turns each OfferModel into its row texts, then makes the first load. onGetData
 * fetches on the activity's scope. Pull-to-refresh and a refusal in OfferDetailsDialog both call
 * it again.
 */
package com.brareto.sa.UIComponent.Offers.Activities

import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Network.Extentions.ordersRepository
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Delegate.Controller.RowsAdapter
import com.brareto.sa.UIComponent.Offers.Components.OfferDetailsDialog
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.data.Model.Offers.OfferModel
import kotlinx.android.synthetic.main.activity_recycler.*
import kotlinx.coroutines.launch

/** The offers on the client's order (its id under MODEL); a tap opens the offer to agree or refuse. */
class AllOffersActivityActivtiy : ParentActivity(), OnItemClickListener {
    lateinit var mAdapter: RowsAdapter<OfferModel>

    override fun getLayoutId(): Int = R.layout.activity_recycler

    override fun initViews() {
        setToolbarTitle(getString(R.string.all_offers))
        mAdapter = RowsAdapter(this, mutableListOf()) {
            // Three texts per row: the delegate name, the price with a tab before the currency
            // string (a price of 25 shows as "25", a tab, then the sar text), and the rate after a
            // star.
            arrayOf(it.delegate_name, "${it.price}\t${getString(R.string.sar)}", "★ ${it.delegate_rate}")
        }
        mAdapter.setOnItemClickListener(this)
        recycler.adapter = mAdapter
        swiperefresh.setOnRefreshListener { onGetData() }
        onGetData()
    }

    fun onGetData() {
        scope.launch {
            mProgress.setVisibility(true)
            mState.setVisibility(false)
            val offers = ordersRepository.onGetOffers(intent.getStringExtra(Constant.PassingKeys.MODEL))
            // The spinner stops whether or not the request returned offers.
            swiperefresh.isRefreshing = false
            mProgress.setVisibility(false)
            // A null result clears the list like an empty one, and the empty-state view shows for
            // both.
            mAdapter.updateAll(offers.orEmpty())
            mState.setVisibility(offers.isNullOrEmpty())
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Only the offer's id goes to the dialog, which fetches the details itself.
        OfferDetailsDialog(this, mAdapter.models[position].id).apply { onRefused = { onGetData() } }
            .show(supportFragmentManager, Constant.PassingKeys.MODEL)
    }

    override fun onClick(v: View?) {}
}
