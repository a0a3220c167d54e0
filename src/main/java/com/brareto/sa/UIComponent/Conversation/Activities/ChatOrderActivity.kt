/*
 * Shows the chat for one order. It loads the conversation whose id arrives in the intent and fills
 * the header, the bill panel and the message list from the result. It then hands the model and the
 * adapter to the shared SocketRepository, which delivers live messages. initViews must run first
 * because it creates the presenter that later steps use. The socket is disconnected in onPause and
 * reconnected in onResume once a model exists. Clicks go to the presenter, and the model's
 * provider flag chooses between the provider action and the client action.
 */
package com.brareto.sa.UIComponent.Conversation.Activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import butterknife.OnTextChanged
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.OnGetImageSelected
import com.brareto.sa.Network.Extentions.getConversationRepositry
import com.brareto.sa.Network.SoketManager.SocketRepository
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Conversation.Controllers.ChatAdapter
import com.brareto.sa.UIComponent.Conversation.Controllers.getMediaPlayer
import com.brareto.sa.UIComponent.Conversation.Presenter.ChatPresenter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.Utils.Extentions.onStartPhotoViewActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.brareto.sa.data.Model.ConversationModel.GeoModel
import com.brareto.sa.data.Model.ConversationModel.Messages
import com.fxn.pix.Pix
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ChatOrderActivity : ParentActivity(), OnGetImageSelected {
    var mPresenter: ChatPresenter? = null
    // The layout's call button; Activity.getCaller() (API 35) would otherwise take the name.
    private val caller: ImageView @JvmName("getCallerView") get() = findViewById(R.id.caller)
    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun isFullscreen(): Boolean {
        return false
    }

    override fun isBottomNavVisible(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initViews() {
        // These are the views that onClick compares against, so each one registered here needs a
        // branch there.
        onSetActionToView(btn_sadad, send_message, caller, img_menu_dots, img_generate_bill, map)
        // The presenter is created before onGetData runs, because onGetData calls it right away.
        mPresenter = ChatPresenter(this, parent_view)
        mPresenter?.onInitialVoice()
        // A missing extra leaves the id null, and the string concatenation in onGetData then sends
        // the text "null" as the id.
        mConversationId = intent.getStringExtra(Constant.PassingKeys.MODEL)
        onGetData()
    }

    fun onGetData() {
        launch(context = Dispatchers.Main) {
            showProgressDialog()
            val model = getConversationRepositry().onGetConversation(
                "" +
                        mConversationId
            )
            hideProgressDialog()
            if (model != null) {
                this@ChatOrderActivity.model = model
                onSetDataOnView()
            } else {
                showErrorToast(getString(R.string.finished_order_msg))
                onBackPressed()
            }
        }
        // This line runs while the load is still in flight. The coroutine above only sets the
        // model later, so the receiver starts before any conversation exists.
        mPresenter?.onInitilaRecever()

    }

    private fun onSetDataOnView() {
        // A missing yourinfo or is_provider throws here. Providers see the map button, the bill
        // generator and the "yes" label on btn_sadad. Clients see the payment label instead.
        if (model!!.yourinfo!!.is_provider!!) {
            map.visibility = View.VISIBLE
        } else
            map?.visibility = View.GONE
        // The id goes into the companion field order_id. A missing order makes it the text "null".
        order_id = model?.order?.id.toString()
        if (model?.order?.storeIcon != null && model?.order?.storeIcon != "")
            restrant.loadImageFromUrl(model?.order?.storeIcon)
        user_img.loadImageFromUrl(model?.seconduser?.avatar)
        if (model!!.yourinfo!!.is_provider!!) {
            ll_generate_bill?.visibility = View.VISIBLE
            tv_bill_msg.text = getString(R.string.msg_recive_mony)
            btn_sadad.text = getString(R.string.yes)
        } else {
            tv_bill_msg.text = getString(R.string.pill_genrate)
            btn_sadad.text = getString(R.string.sadad)
            ll_generate_bill?.visibility = View.GONE
        }
        if (!model?.order?.storeName.isNullOrEmpty()) {
            place_name?.text = model?.order?.storeName
        }
        distance?.let {
            distance.text = getString(R.string.order_num) + "\t" + model?.order?.id
        }
        user_name?.text = model?.seconduser?.name
        mOrder_price?.let {
            mOrder_price.text =
                getString(R.string.price) + "\t:\t" + model?.order?.price!! + "\t" + getString(R.string.sar)
        }
        rating_user?.let {
            // A missing rate throws here rather than leaving the rating empty.
            rating_user.rating = model?.seconduser?.rate!!.toFloat()
        }
        // The adapter and the socket both hold this list. A null messages field makes the cast
        // throw.
        mMessages = model?.messages as MutableList<Messages>
        adapter = ChatAdapter(this, mMessages, rv_dealing_chat!!)

        adapter?.setMLiastner(this)
        rv_dealing_chat?.adapter = adapter
        adapter?.notifyDataSetChanged()
        // The list jumps to the newest message. With 5 messages it scrolls to position 4.
        if (model?.messages != null && model?.messages?.isNotEmpty()!!)
            rv_dealing_chat?.scrollToPosition(model?.messages?.size!! - 1)
        // The payment banner appears only when payment_status is 0 and haveInvoice is the string
        // "true".
        if (model?.order?.payment_status == 0 && model?.order?.haveInvoice == "true") {
            view_sadat.setVisibility(true)
        } else
            view_sadat.setVisibility(false)
        rv_dealing_chat!!.runLayoutAnimation()
        mPresenter?.mConversaationmoidel = model
        onInitSocket()
    }

    var model: ConversationModel? = null

    /**
     * The repository gets the model, context and adapter before it connects, so incoming messages
     * have a list to land in. Both onSetDataOnView and onResume call this.
     */
    private fun onInitSocket() {
        SocketRepository.setMConversationModel(model)
        SocketRepository.setContext(this)
        SocketRepository.setAdapter(adapter)
        SocketRepository.ConnectToSocket()
        SocketRepository.onLiveMessage()
    }

    @RequiresApi(api = 19)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing coordinate falls back to 0.0. The location is stored as JSON rather than sent
        // here. onResume runs after this result and sends it once a model has loaded.
        if (requestCode == Constant.RequestCode.GETLOCATION && data != null) {
            mLat = data.getDoubleExtra("lat", 0.0).toString()
            mLang = data.getDoubleExtra("lng", 0.0).toString()
            mAdresse = data.getStringExtra("address")
            var muserLocation = GeoModel()

            muserLocation.lang = mLang.toDouble()
            muserLocation.lat = mLat.toDouble()
            muserLocation.addresse = mAdresse
            mPendingLocation = Gson().toJson(muserLocation)
        }
        // Request code 1000 reloads the whole conversation from the repository.
        if (requestCode == 1000) {
            onGetData()
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constant.PermissionCode.STORAGE -> {
                    val returnValue = data?.getStringArrayListExtra(Pix.IMAGE_RESULTS)
                    // Only the first selected image is uploaded, even if the picker returned
                    // several.
                    if (returnValue != null && returnValue!!.size > 0) {
                        mPresenter?.uploadMedia(returnValue!![0], "image")
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            send_message -> {
                onSendMessge()
            }
            caller -> {
                mPresenter?.onMakeCall(model?.seconduser?.phone!!)
            }
            img_menu_dots -> {
                mPresenter?.showOptionPopUp(model?.yourinfo?.is_provider!!)
            }
            img_generate_bill -> {

                mPresenter?.onGenerateBill()
            }
            map -> {
                mPresenter?.startActivity(DelegateMapActivity())
            }
            btn_sadad -> {
                // The provider confirms the cash; the client pays on the page.
                if (model?.yourinfo?.is_provider!!) mPresenter?.onPaymentCash() else mPresenter?.onSadad()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A non-null adapter means the conversation has loaded. Before that, the media player and
        // the socket are left alone.
        if (adapter != null) {
            getMediaPlayer()?.release()
            SocketRepository.onDisconnect()
        }

    }


    var adapter: ChatAdapter? = null


    lateinit var mLang: String
    lateinit var mLat: String
    lateinit var mAdresse: String

    var mConversationId: String? = null

    /**
     * An empty field shows the record button. Any text swaps it for the send button.
     */
    @OnTextChanged(R.id.msg)
    fun onGetMessageCount(text: CharSequence) {
        if (text.toString() == "") {
            record_button?.visibility = View.VISIBLE
            send_message?.visibility = View.GONE
        } else {
            record_button?.visibility = View.GONE
            send_message?.visibility = View.VISIBLE
        }
    }

    // Location picked on the map, as JSON, waiting to be sent
    var mPendingLocation: String? = ""

    override fun onGetValue(value: String) {
        onStartPhotoViewActivity(this, value)
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
        SocketRepository.onDisconnect()
    }

    internal lateinit var mMessages: MutableList<Messages>
    override fun onResume() {
        super.onResume()
        // The companion flag active is set here for code outside this class to read.
        active = true
        if (model != null) {
            mPresenter?.onInitilaRecever()
            onInitSocket()
            // mPendingLocation starts as "", so nothing is sent until a map pick stores JSON in
            // it.
            if (mPendingLocation != "")
                onSendLocation()
        }
    }

    fun onSendMessge() {
        // Empty text is not sent. After a send the field is cleared, which switches the buttons
        // back through onGetMessageCount.
        if (msg?.getText().toString() != "") {
            SocketRepository.onSendMessage(msg?.text.toString(), "", Constant.ChatKeys.messgaeText)
            msg?.setText("")
        }
    }

    private fun onSendLocation() {
        runBlocking {
            async {
            }.await()

            // The location JSON is passed as both the first and second argument, under the type
            // "map".
            SocketRepository.onSendMessage(mPendingLocation!!, mPendingLocation!!, "map")
            // Clearing the value after sending keeps a later onResume from sending the same
            // location again.
            mPendingLocation = ""
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop only releases the player. The socket is already disconnected in onPause.
        if (adapter != null) {
            getMediaPlayer()?.release()
        }
    }

    companion object {
        /**
         * This holds the id of the order that was loaded last, as text. It stays "" until
         * onSetDataOnView runs.
         */
        var order_id: String? = ""
        public var active = false
    }

}
