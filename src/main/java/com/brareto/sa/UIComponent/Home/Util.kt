package com.brareto.sa.UIComponent.Home

import android.app.Activity
import android.content.Intent
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.Utils.Constants.Constant

object Util {
    /** Opens the chat of a conversation; ChatOrderActivity reads the id as the MODEL string extra. */
    fun onStartChatActivity(activity: Activity?, conversationId: String) {
        // With a null activity nothing starts, and there is no error.
        activity?.startActivity(
            Intent(activity, ChatOrderActivity::class.java).putExtra(Constant.PassingKeys.MODEL, conversationId)
        )
    }
}
