/*
 * Sends a star rating and a comment for the order in the intent's ConversationModel. onClick reads
 * the model and the two inputs when tapped and posts them behind a progress dialog. A non-null
 * reply is toasted, then home starts in a new task.
 */
package com.brareto.sa.UIComponent.Order.Activities

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.conversationRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.showSuccesToast
import com.brareto.sa.Utils.Extentions.startBaseActivity
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import kotlinx.coroutines.launch

/** Rates the other user of the finished order it gets, then goes home. */
class RatingUserActivity : ParentActivity() {
    override fun getLayoutId() = R.layout.activity_rating_user

    override fun initViews() {
        setToolbarTitle(getString(R.string.chat_rate_user))
        onSetActionToView(findViewById<Button>(R.id.send_rating))
    }

    override fun onClick(v: View?) {
        // A missing model is not an error here: the request then goes out with a null order id.
        val model = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as ConversationModel?
        launch {
            showProgressDialog()
            // The rating is the RatingBar's float, such as 3.5 with half stars, and the comment
            // may be empty.
            val reply = conversationRepositry.onRateUser(model?.order?.id, findViewById<RatingBar>(R.id.rating_bar).rating,
                findViewById<EditText>(R.id.rating_comment).text.toString())
            hideProgressDialog()
            // On a null reply nothing more happens: the progress dialog is already gone and the
            // user can tap send again.
            reply?.let {
                showSuccesToast(it)
                startBaseActivity(this@RatingUserActivity, HomeActivity())
            }
        }
    }
}
