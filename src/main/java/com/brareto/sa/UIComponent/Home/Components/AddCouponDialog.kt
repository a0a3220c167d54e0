/*
 * Checks the coupon field, sends the code through the user repository and writes the reply into
 * the message view. A null reply writes a connection error text instead. A blank code only sets an
 * error on the field and sends nothing.
 */
package com.brareto.sa.UIComponent.Home.Components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.R
import kotlinx.coroutines.launch

/** Sends a coupon code and shows the server's answer under the field; the dialog stays open. */
class AddCouponDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is passed on so that onSend looks up its fields in this dialog's layout.
        view.findViewById<View>(R.id.btn_send_coupon).setOnClickListener { onSend(view) }
    }

    private fun onSend(view: View) {
        val code = view.findViewById<EditText>(R.id.et_coupon)
        if (code.text.isBlank()) {
            code.error = view.context.getString(R.string.error_coupon)
            return
        }
        // Each tap starts its own request, and the reply that arrives last is the one shown.
        scope.launch {
            val answer = userRepositry.onAddCoupon(code.text.toString())
            view.findViewById<TextView>(R.id.tv_coupon_msg).text =
                answer ?: view.context.getString(R.string.error_connection)
        }
    }
}
