/*
 * Loads an order's details by the id string passed under MODEL and fills the client, store,
 * delivery and image views. The offer button hands the loaded model to
 * DeliveringOrderInfoActivity. model is shared between the load and the button: it stays null
 * until the load succeeds. A failed load leaves it null and shows an error toast, so the button
 * then does nothing. The toolbar shows the plain title until loading ends, then gains the order
 * id.
 */
package com.brareto.sa.UIComponent.Delegate.Activites

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.delegateRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Order.Controllers.ImagesAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onSetTextMixed
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.data.Model.OrderDetailsModel.OrderDetailsModel
import kotlinx.coroutines.launch

/** A waiting order (its id under MODEL) as the delegate sees it; the offer button opens DeliveringOrderInfoActivity. */
class WaitingOrderClientInfoActivity : ParentActivity() {
    var model: OrderDetailsModel? = null

    override fun getLayoutId(): Int = R.layout.activity_waiting_order_client_info

    override fun initViews() {
        setToolbarTitle(getString(R.string.order_num))
        onSetActionToView(findViewById(R.id.btn_make_offer))
        scope.launch {
            showProgressDialog()
            model = delegateRepositry.onGetOrderDetails(intent.getStringExtra(Constant.PassingKeys.MODEL))
            hideProgressDialog()
            model?.let { onSetData(it) } ?: showErrorToast(getString(R.string.orders_failed))
        }
    }

    private fun onSetData(model: OrderDetailsModel) {
        setToolbarTitle("${getString(R.string.order_num)} ${model.id}")
        findViewById<TextView>(R.id.tv_client_name).onSetTextMixed(model.userName, "★ ${model.rate}")
        findViewById<TextView>(R.id.tv_store_name).onSetTextMixed(model.storeName, model.receiveAddress)
        findViewById<TextView>(R.id.tv_deliver_addresse).onSetTextMixed(getString(R.string.deliver_place), model.deliverAddress)
        // A deliverTime of 2 shows 2, a tab, then the one-hour string.
        findViewById<TextView>(R.id.tv_deliver_time).text = "${model.deliverTime}\t${getString(R.string.one_hour)}"
        findViewById<TextView>(R.id.tv_order_details).text = model.details
        // Null images give an empty list, so the recycler still gets an adapter.
        findViewById<RecyclerView>(R.id.recycler).adapter =
            ImagesAdapter(this, model.images.orEmpty().toMutableList()).apply { setRemove(true) }
    }

    override fun onClick(v: View?) {
        // The next screen gets the whole details model under MODEL, not just the id.
        model?.let { onStartActivity(DeliveringOrderInfoActivity(), Bundle().apply { putSerializable(Constant.PassingKeys.MODEL, it) }) }
    }
}
