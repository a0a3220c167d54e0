package com.brareto.sa.UIComponent.Delegate.Extentions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.brareto.sa.R

/** Tells the delegate the offer went out; OK closes the screen. */
fun onStartSaccesDialog(activity: Activity) {
    // The dialog can't be cancelled, so only OK dismisses it, and the screen always closes
    // afterwards.
    AlertDialog.Builder(activity)
        .setMessage(R.string.offer_sent_succes)
        .setCancelable(false)
        .setPositiveButton(R.string.orders_ok) { _, _ -> activity.finish() }
        .show()
}
