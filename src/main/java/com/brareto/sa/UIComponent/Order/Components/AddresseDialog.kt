/*
 * Lists the saved places from Cash for the user to pick one or choose a new place. Both outcomes
 * go to the same listener method, told apart by the flag.
 */
package com.brareto.sa.UIComponent.Order.Components

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.brareto.sa.Listners.onGeSelectionListner
import com.brareto.sa.R
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.local.Cash

/** Picks a saved place (listener gets (place, true)) or asks for a new one on the map ((null, false)). */
class AddresseDialog(val listner: onGeSelectionListner) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no saved places cached the list is empty, and only the new-place button is left.
        val places = Cash.mAddrssesData.orEmpty()
        // Labels are built from places in order, so which indexes the same place, e.g. the second
        // row gives places[1].
        return AlertDialog.Builder(requireContext()).setTitle(R.string.saved_places)
            .setItems(places.map { "${it.name}\n${it.address}" }.toTypedArray()) { _, which ->
                listner.onGetPosition(places[which], true)
            }
            .setPositiveButton(R.string.new_place) { _, _ -> listner.onGetPosition<AddresseModel?>(null, false) }
            .create()
    }
}
