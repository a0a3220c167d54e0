/*
 * Asks for a name for a place and saves it through userRepositry. onCreateDialog builds the name
 * field and the dialog, then attaches onSave to the save button once the dialog is shown. onSave
 * checks the name, posts it and reports either a toast or the listener call plus dismissal.
 */
package com.brareto.sa.UIComponent.Order.Components

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.brareto.sa.Listners.onGeSelectionListner
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.R
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.data.Model.Addresse.AddresseModel
import kotlinx.coroutines.launch

/** Saves a picked place under a name the user gives; the listener hears (place, true) once it is saved. */
class AddAddresseDialog(val mPlace: AddresseModel?, val listner: onGeSelectionListner) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The field starts with the place's current name, if any.
        val name = EditText(requireContext()).apply {
            setHint(R.string.addresse_name_hint)
            setText(mPlace?.name)
        }
        val dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.save_place).setView(name)
            .setPositiveButton(R.string.save_place, null).create()
        // The button is wired after show, so a failed save keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onSave(name) }
        }
        return dialog
    }

    private fun onSave(name: EditText) {
        // A blank name, including spaces only, marks the field with an error and sends no request.
        if (name.text.isBlank()) {
            name.error = name.context.getString(R.string.error_addresse_name)
            return
        }
        scope.launch {
            // The typed name goes with the place's address and coordinates; a null place sends
            // nulls for those.
            val saved = userRepositry.onAddAddresse(name.text.toString(), mPlace?.address, mPlace?.lat, mPlace?.long)
            // A null result means the save failed, and the dialog stays open for another try.
            if (saved == null) {
                showErrorToast(name.context.getString(R.string.orders_failed))
            } else {
                // The listener gets mPlace unchanged, so the name typed here is not in that
                // object.
                listner.onGetPosition(mPlace, true)
                dismiss()
            }
        }
    }
}
