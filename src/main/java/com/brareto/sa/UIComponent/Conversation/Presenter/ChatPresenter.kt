/*
 * Backs an order chat screen by turning its menu taps, payment buttons, voice recorder gestures
 * and local broadcasts into repository requests, socket messages and screen navigation. Most
 * actions read the order id from the conversation model, so the model should be set before any of
 * them run. Network work runs as coroutines on the main dispatcher, with the host's progress
 * dialog shown before the request and hidden after it returns. The recorder, its file path and its
 * file are shared across the record callbacks, which go from start to finish or cancel. The
 * broadcast receiver is registered by onInitilaRecever and unregistered in onPause.
 */
package com.brareto.sa.UIComponent.Conversation.Presenter

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brareto.sa.R
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.OnGetPositionSelected
import com.brareto.sa.Network.Extentions.conversationRepositry
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.Network.SoketManager.SocketRepository
import com.brareto.sa.Network.UtilNetwork.onPrepareImagePart
import com.brareto.sa.Network.UtilNetwork.onPrepareSoundPart
import com.brareto.sa.UIComponent.Common.Activities.ActivityLocation
import com.brareto.sa.UIComponent.Common.Activities.WebViewSadadActivity
import com.brareto.sa.UIComponent.Conversation.Activities.ChatOrderActivity
import com.brareto.sa.UIComponent.Conversation.Activities.GenerateBillActivity
import com.brareto.sa.UIComponent.Conversation.Activities.OrderComplaintsActivity
import com.brareto.sa.UIComponent.Conversation.Activities.TrackOrderActivity
import com.brareto.sa.UIComponent.Conversation.Fragments.FragmentResons
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Order.Activities.RatingUserActivity
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onPrintLog
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.Utils.Extentions.showSuccesToast
import com.brareto.sa.Utils.Extentions.onSelectImages
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.onStartActivityResult
import com.brareto.sa.Utils.Extentions.startBaseActivity
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.devlomi.record_view.OnRecordListener
import com.devlomi.record_view.RecordButton
import com.devlomi.record_view.RecordView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also acts as the click listener for its own popup menu, so showOptionPopUp and onMenuItemClick
 * work as a pair.
 */
class ChatPresenter(var context: ChatOrderActivity, var view: View) : PopupMenu.OnMenuItemClickListener
{
    // Every order action reads this with safe calls, so a null model or order sends a null order
    // id rather than throwing.
    var mConversaationmoidel: ConversationModel? = null
    // This is non-null only while a recording is live, between startRecording and a stop or
    // cancel, and the record callbacks use that to decide whether there is anything to end.
    var mRecorder: MediaRecorder? = null
    private var mFilePath: String? = null
    // This points at the same path as mFilePath, and cancel uses it to delete an unwanted
    // recording.
    var mFile: File? = null
    private var mReciever: BroadcastReceiver? = null

    // Returns true only when both storage write and audio recording are granted; if either one is
    // missing, the caller asks for both again.
    private fun checkPermission(): Boolean {
        val storageResult = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val audioResult = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO)
        return storageResult == PackageManager.PERMISSION_GRANTED && audioResult == PackageManager.PERMISSION_GRANTED
    }

    // The reasons dialog gets the whole model, and the selected list position is passed on
    // unchanged as the reason id. isClient picks a client cancel over a provider withdraw.
    private fun onCancelOrder(isClient: Boolean) {

        val fragmentResons = FragmentResons()
        fragmentResons.listener = object : OnGetPositionSelected {
            override fun onGetPosition(position: Int) {
                onCancelOrderAPI(position,isClient)
            }
        }
        val bundle = Bundle()
        bundle.putSerializable(Constant.PassingKeys.MODEL, mConversaationmoidel)
        fragmentResons.arguments = bundle
        fragmentResons.show(context.supportFragmentManager, "brands")
    }

    // The result of either repository call is not read. The dialog is hidden and the screen is
    // closed by a back press once the call returns.
    private fun onCancelOrderAPI(reasonID:Int,isClient:Boolean) {
        scope.launch(Dispatchers.Main) {
            context.showProgressDialog()
            if (isClient)
            {
                conversationRepositry.onClientCancelOrder(
                    mConversaationmoidel?.order?.id,
                    reasonID
                )
            }else
            {
                conversationRepositry.onProviderWithdrawOrder(
                    mConversaationmoidel?.order?.id,
                    reasonID
                )
            }
            context.hideProgressDialog()
            context.onBackPressed()

        }
    }

    // A non-null result is used as the success text, and the cash payment also hides the sadad
    // payment panel. A null result leaves the panel showing.
    fun onPaymentCash() {
        scope.launch(Dispatchers.Main) {
            context.showProgressDialog()
            val cash = conversationRepositry.onPaymentCash(
                mConversaationmoidel?.order?.id
            )
            context.hideProgressDialog()
            cash?.let {
                showSuccesToast(cash)
                view.findViewById<LinearLayout>(R.id.view_sadat).setVisibility(false)

            }

        }
    }

    // The rating screen opens only when the finish call returns a non-null result.
    private fun onfinishOrder() {
        scope.launch(Dispatchers.Main) {
            context.showProgressDialog()
            val finish = conversationRepositry.onFinishOrder(
                mConversaationmoidel?.order?.id
            )
            context.hideProgressDialog()
            finish?.let {
                startActivity(RatingUserActivity())

            }

        }
    }


    // Both permissions are requested with the storage request code, the same code onMakeCall uses
    // for the call permission.
    private fun requestPermission() {
        ActivityCompat.requestPermissions(context,arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO),Constant.PermissionCode.STORAGE)
    }


    // Draws random 10-character names until the path is not an existing regular file. For example,
    // if the first candidate already exists as a file, the loop draws again, and a fresh name ends
    // it on the next check.
    private fun setFileNameAndPath() {
        mFile = null
        do {
            mFilePath = Util.getFilePathName(Util.generateRandomString(10),
                Constant.FilesExtentin.AUDIO_EXTENTION_FILE, Constant.CacheFolder.AUDIO_FOLDER,
                Constant.CacheFolder.APP_FOLDER).absolutePath
            mFile = File(mFilePath!!)
        } while (mFile?.exists()!! && !mFile?.isDirectory!!)
    }

    // Only an IOException is caught, so a failed prepare is logged and no exception leaves this
    // method.
    private fun startRecording() {
        try {

            setFileNameAndPath()

            // A recorder left over from an earlier start is stopped and released before a new one
            // is made; stop() throws if it never started, which is ignored here.
            if (mRecorder != null) {
                // Here stop() is wrapped because it throws when the recorder never reached the
                // started state.
                try { mRecorder!!.stop() } catch (ex: RuntimeException) {}
                mRecorder!!.reset()   // set state to idle
                mRecorder!!.release()
                mRecorder = null
            }
            // MediaRecorder needs this order: source, then output format, then encoder, then
            // output file, then prepare and start. Setting the encoder before the format would
            // throw.
            mRecorder = MediaRecorder()
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mRecorder!!.setOutputFile(mFilePath)


            if (mRecorder != null) {
                mRecorder!!.prepare()
                if (mRecorder != null) {
                    mRecorder!!.start()
                }
            }
        } catch (e: IOException) {
            Log.e(">>", "prepare() failed?????" + e.message)
        }

    }

    // A failed stop, such as one on a recording with no usable data, is only logged. The file is
    // still released and uploaded, and the recorder is cleared so the next start makes a new one.
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun stopRecording() {

        try {
            mRecorder?.stop()
        }catch (ex:RuntimeException)
        {
            Util.onPrintLog(ex.message)
        }
        mRecorder?.release()
        // Upload starts its own coroutine, so this call returns at once and the recorder is nulled
        // right after.
        uploadMedia(mFilePath, Constant.ChatKeys.messgaeSound)

        mRecorder = null

    }
    fun onGenerateBill()
    {
        val bundle = Bundle()
        bundle.putSerializable(Constant.PassingKeys.MODEL,mConversaationmoidel)
        // Request code 1000 tags the result of the bill screen.
        onStartActivityResult(context, GenerateBillActivity(),bundle,1000)

    }
    fun onInitialVoice()
    {
        // The send button stays hidden for good after this runs, so the record button takes its
        // place.
        view.findViewById<FloatingActionButton>(R.id.send_message)?.visibility = View.GONE
        view.findViewById<RecordButton>(R.id.record_button)?.setRecordView(view.findViewById(R.id.record_view))
        view.findViewById<RecordView>(R.id.record_view)?.setOnRecordListener(object : OnRecordListener {
                @RequiresApi(Build.VERSION_CODES.KITKAT)
                override fun onFinish(recordTime: Long) {
                    // When permission was missing at onStart, no recorder exists, so finishing
                    // does nothing and nothing is uploaded.
                    if (mRecorder != null) {

                        view.findViewById<EditText>(R.id.msg)?.visibility = View.VISIBLE
                        view.findViewById<RecordView>(R.id.record_view)?.visibility = View.GONE
                        stopRecording()
                    }

                }

                // A cancel throws the take away: the recorder is released and the partly written
                // file is deleted.
                override fun onCancel() {
                    Log.d("record_view","onCancel")
                    if (mRecorder != null) {
                        view.findViewById<EditText>(R.id.msg)?.visibility = View.VISIBLE
                        view.findViewById<RecordView>(R.id.record_view)?.visibility = View.GONE

                        try {
                            mRecorder?.stop()
                        }catch (ex:RuntimeException){}
                        mRecorder?.release()
                        mRecorder = null


                        mFile?.delete()
                    }
                }
                // The text box is swapped for the record view before the permission check. Without
                // permission, this press only triggers the request and records nothing.
                override fun onStart() {
                    view.findViewById<EditText>(R.id.msg)?.visibility = View.GONE
                    view.findViewById<RecordView>(R.id.record_view)?.visibility = View.VISIBLE

                    if (checkPermission()) {
                        startRecording()
                    } else {
                        requestPermission()
                    }
                    Log.d("record_view","onStart")
                }

                // Too short a press never reaches onFinish, so it is dropped as a cancel is.
                override fun onLessThanSecond() {
                    // onCancel restores the views only when a recorder existed, so they are set
                    // again below to cover the case with no recorder.
                    onCancel()

                    Log.d("record_view","onLessThanSecond")
                    view.findViewById<EditText>(R.id.msg)?.visibility = View.VISIBLE
                    view.findViewById<RecordView>(R.id.record_view)?.visibility = View.GONE

                }
            })
    }
    fun onInitilaRecever() {
        // A reload registers again, so the previous receiver goes first.
        mReciever?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        // The action "order" opens the rating screen, "createInvoice" asks the activity to reload
        // its data, and "cancelOrder" sends the user to home.
        mReciever = object : BroadcastReceiver() {
            override fun onReceive(mContext: Context, intent: Intent) {
                if (intent.action == "order") {
                    startActivity(RatingUserActivity())
                } else if (intent.action == "createInvoice") {
                    onPrintLog("open awy b5a")
                    context.onGetData()

                } else if (intent.action == "cancelOrder") {

                    startBaseActivity(context, HomeActivity())
                }

            }
        }

        val intentFil = IntentFilter()
        intentFil.addAction("order")
        intentFil.addAction("createInvoice")
        intentFil.addAction("cancelOrder")
        // LocalBroadcastManager delivers only intents sent inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReciever!!, intentFil)
    }

    // If the call permission is missing, it is requested and no dial happens, so the user has to
    // tap again after granting. ACTION_DIAL opens the dialer with the number filled in and does
    // not place the call.
    fun onMakeCall(phone: String) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.CALL_PHONE),
                Constant.PermissionCode.STORAGE
            )

        } else {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            context.startActivity(intent)
        }

    }

    // The withdraw and cancel items are blocked only when haveInvoice is exactly the string
    // "true"; a null value or any other text lets the cancel go ahead. Each handled id returns
    // true to consume the click.
    override fun onMenuItemClick(item: MenuItem?): Boolean {

        when (item?.itemId) {
            R.id.withdraw_from_order -> {
                if (mConversaationmoidel?.order?.haveInvoice=="true")
                {
                    showErrorToast(context.getString(R.string.order_bill_rejected))
                }else
                {
                    onCancelOrder(false)

                }
                return true
            }

            R.id.cancel_order -> {
                if (mConversaationmoidel?.order?.haveInvoice=="true")
                {
                    showErrorToast(context.getString(R.string.order_bill_rejected))
                }else
                {
                    onCancelOrder(true)
                }
                return true
            }
            R.id.attach_image -> {
                // The picked image comes back through the host activity's result using the storage
                // request code.
                onSelectImages(context, Constant.PermissionCode.STORAGE, 1)
                return true
            }
            R.id.attach_map -> {
                val intent = Intent(
                    context,
                    ActivityLocation::class.java
                )
                // The chosen location is returned to the activity's result handling under the
                // GETLOCATION code.
                context.startActivityForResult(intent, Constant.RequestCode.GETLOCATION)
                return true

            }
            R.id.delivered -> {
                onfinishOrder()
                return true
            }
            R.id.track_order -> {
                startActivity(TrackOrderActivity())
                return true
            }
            R.id.send_complains -> {
                startActivity(OrderComplaintsActivity())
                return true
            }

        }
        // Ids not listed here are not consumed, so other handlers may act on them.
        return false
    }


    // The receiver reference is kept after it is unregistered, and onInitilaRecever unregisters it
    // again before it makes a new one.
    fun onPause() {
        ChatOrderActivity.active = false
        if (mReciever != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReciever!!)
    }

    fun onSadad() {
        val bundle = Bundle()
        // Only the order id is passed here, as text under the MODEL key; a null id becomes the
        // text "null" through the string template.
        bundle.putString(Constant.PassingKeys.MODEL, "${mConversaationmoidel?.order?.id}")
        onStartActivity(context, WebViewSadadActivity(), bundle)
    }

    fun showOptionPopUp(isProvider: Boolean) {
        // The popup is anchored to the three-dots image, and the provider and client menus are the
        // two inflate choices.
        var popup = PopupMenu(context, view.findViewById<ImageView>(R.id.img_menu_dots))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(
            if (isProvider) R.menu.chat_menu
            else R.menu.chat_client_menu
        )
        popup.show()
    }


    // Every screen opened this way gets the conversation model under the MODEL key.
    fun startActivity(activity: ParentActivity) {
        val bundle = Bundle()
        bundle.putSerializable(Constant.PassingKeys.MODEL, mConversaationmoidel)

        onStartActivity(
            context,
            activity,
            bundle,
        )
    }

    // Any type other than "image" is sent as a sound part. The path must be non-null, since it is
    // force-unwrapped when the part is built.
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun uploadMedia(file: String?, type: String) {
        scope.launch(Dispatchers.Main) {
            context.showProgressDialog()
            val part = if (type == "image")
                onPrepareImagePart("file", file!!)
            else
                onPrepareSoundPart("file", file!!)

            val updateImage = conversationRepositry.onSendFile(part)
            context.hideProgressDialog()
            // A socket message goes out only when the upload returns a named file. Its url is then
            // force-unwrapped as the message path.
            updateImage?.let {
                if (it.name!= null
                    )
                    SocketRepository.onSendMessage(
                        messageType = type,
                        message = it.name!!, path = it.url!!
                    )
            }
        }
    }
}
