/*
 * Confirms the order and sends the user back to home, with the earlier screens cleared.
 */
package com.brareto.sa.UIComponent.Order.Activities

import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.Utils.Extentions.startBaseActivity

/** Confirms a sent order; its button starts the app over at home. */
class OrderSuccessfullyRequestedActivity : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_order_success

    override fun initViews() {
        setToolbarTitle(getString(R.string.delever_order))
        // The button is the only view routed to onClick, so onClick checks no id.
        onSetActionToView(findViewById(R.id.btn_back_home))
    }

    override fun onClick(v: View?) {
        // The task is cleared, so Back does not return to the order screens.
        startBaseActivity(this, HomeActivity())
    }
}
