/*
 * Shows one offer in an AlertDialog and sends the user's answer. The dialog opens at once with
 * placeholder text and fills in after the details load. Either button runs onAction, which posts
 * the action. On success it opens the chat or calls onRefused.
 */
package com.brareto.sa.UIComponent.Offers.Components

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.brareto.sa.Network.Extentions.ordersRepository
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Util.onStartChatActivity
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.showErrorToast
import kotlinx.coroutines.launch

/** One offer (bid): agree opens the chat of the conversation it starts, refuse drops it. */
class OfferDetailsDialog(val mActivity: Activity, val bidId: Int?) : DialogFragment() {
    /** Runs once the offer is refused, so a list can reload without it. */
    var onRefused: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The button handlers also close the dialog by default, so onAction's work finishes after
        // the dialog is gone; it uses mActivity rather than the fragment for strings and the chat.
        val dialog = AlertDialog.Builder(mActivity).setTitle(R.string.all_offers).setMessage("…")
            .setPositiveButton(R.string.agree_offer) { _, _ -> onAction(Constant.OfferAction.AGREE) }
            .setNegativeButton(R.string.refuse_offer) { _, _ -> onAction(Constant.OfferAction.DisAGREE) }
            .create()
        // If the details come back null, the placeholder title and message stay.
        scope.launch {
            ordersRepository.onGetOfferDetails(bidId)?.let {
                dialog.setTitle(it.delegate_name)
                dialog.setMessage("${it.price}\t${mActivity.getString(R.string.sar)}\n★ ${it.delegate_rate}")
            }
        }
        return dialog
    }

    /**
     * A null result shows the failure toast. A non-null result opens the chat for AGREE, using the
     * conversation as text, and calls onRefused for any other action.
     */
    private fun onAction(action: String) = scope.launch {
        val result = ordersRepository.onOfferAction(bidId, action)
        when {
            result == null -> showErrorToast(mActivity.getString(R.string.orders_failed))
            action == Constant.OfferAction.AGREE -> onStartChatActivity(mActivity, "${result.conversation}")
            else -> onRefused?.invoke()
        }
    }
}
