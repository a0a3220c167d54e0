/*
 * Takes the complaint text and sends it with the order id of the conversation passed under MODEL.
 * The server's reply is shown as a success toast and the screen closes. A blank text shows the
 * hint as an error toast and sends nothing; a null reply hides the progress and leaves the screen
 * open for another try.
 */
package com.brareto.sa.UIComponent.Conversation.Activities

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.conversationRepositry
import com.brareto.sa.R
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.Utils.Extentions.showSuccesToast
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import kotlinx.coroutines.launch

/** Sends a complaint about the order of the conversation it gets. */
class OrderComplaintsActivity : ParentActivity() {
    override fun getLayoutId() = R.layout.activity_order_complaints

    override fun initViews() {
        setToolbarTitle(getString(R.string.send_complains))
        onSetActionToView(findViewById<Button>(R.id.send_complaint))
    }

    override fun onClick(v: View?) {
        val text = findViewById<EditText>(R.id.complaint_text).text.toString()
        if (text.isBlank()) return showErrorToast(getString(R.string.chat_complaint_hint))
        // The extra must be a ConversationModel; a conversation without an order sends a null id.
        val model = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as ConversationModel
        launch {
            showProgressDialog()
            val reply = conversationRepositry.onSendComplaint(model.order?.id, text)
            hideProgressDialog()
            reply?.let {
                showSuccesToast(it)
                finish()
            }
        }
    }
}
