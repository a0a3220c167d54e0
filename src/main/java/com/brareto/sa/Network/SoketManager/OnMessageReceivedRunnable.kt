/*
 * Stamps an incoming chat message with the other user's avatar and the second-user sender type,
 * then adds it to the chat adapter, plays a sound and logs it.
 */
package com.brareto.sa.Network.SoketManager

import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.ConversationModel.Messages

 class OnMessageReceivedRunnable
(private val messages: Messages) : Runnable {



    override fun run() {


        val mConversationModel = SocketRepository.mConversationModel

        messages.avatar = mConversationModel?.seconduser?.avatar
        messages.sender = Constant.UserType.socend




        if (messages.type == Constant.ChatKeys.messgaeSound) {
            // A sound whose content lacks http is a bare file name, so it is prefixed with the
            // chatuploads path; null content throws here.
            if (!messages.content!!.contains("http")) {


                messages.content = (System.getProperty("backend.url") ?: "https://backend.example") + "/chatuploads/" + messages.content

            }
        }



        SocketRepository.adapter?.onAddMessage(messages)

        SocketRepository.playSound()
        Util.onPrintLog(messages)

    }





}
