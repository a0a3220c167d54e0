/*
 * Collects an extra price and a bill image for the order passed in through the intent, shows the
 * running total, and submits the bill. initViews reads the ConversationModel and fills both price
 * views. The image picker's result becomes the multipart part, and typing in the extra-price field
 * recomputes the total. generateBill sends the order id, the extra price, the base price and the
 * part, then closes the screen once a non-null response comes back. Until initViews has set model,
 * the price handler's non-null assertion on the base price would throw.
 */
package com.brareto.sa.UIComponent.Conversation.Activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import butterknife.OnClick
import butterknife.OnTextChanged

import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.Network.Extentions.getConversationRepositry
import com.brareto.sa.Network.UtilNetwork.onPrepareImagePart
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.Utils.Utilities.ImageUtils
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.fxn.pix.Pix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

class GenerateBillActivity : ParentActivity() {
    internal lateinit var ImageList: ArrayList<String>
    /**
     * Built from the picked image path; generateBill will not send while it is null.
     */
    internal var part: MultipartBody.Part? = null

    override fun getLayoutId(): Int = R.layout.activity_generate_bill

    override fun isNavigationVisible(): Boolean = false

    override fun isHomeEnabled(): Boolean = false

    override fun isToolbarVisible(): Boolean = true

    var model: ConversationModel? = null

    override fun initViews() {
        setToolbarTitle(getString(R.string.generate_bill))
        findViewById<EditText>(R.id.m_price_of_order)?.isEnabled = false
        // The intent must carry a ConversationModel under MODEL, because the non-null cast throws
        // otherwise.
        model = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as ConversationModel
        // The base price is shown as its text, a tab, then the currency string; the field is
        // disabled just above, so it only displays the price.
        findViewById<EditText>(R.id.m_price_of_order)!!.setText(model?.order?.price + "\t"+ getString(R.string.sar))
        (findViewById<TextView>(R.id.final_project))!!.setText(model?.order?.price + "\t"+ getString(R.string.sar))
    }

    override fun onClick(v: View?) {

    }

    @OnClick(R.id.m_add_bill_image)
    internal fun onAddImage() {
        Pix.start(this, Constant.PermissionCode.STORAGE)
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only results from the picker started with the STORAGE code are handled here.
            if (resultCode == Activity.RESULT_OK && requestCode == Constant.PermissionCode.STORAGE) {
                ImageList = data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)
                // Each pass overwrites part, so with several picked paths only the last one is
                // uploaded, while the preview uses the first.
                for (i in 0 until ImageList.size) {
                    part = onPrepareImagePart("image", ImageList[i])
                }
                (findViewById<ImageView>(R.id.img_add_bill_image))!!.setImageBitmap(ImageUtils.getBitmap(ImageList[0], 300, 300))
            }
        }
    }

    @OnClick(R.id.img_add_bill_image)
    internal fun onImage() {
        Pix.start(this, Constant.PermissionCode.STORAGE)
    }

    /**
     * A numeric input is added to the base price, so typing 15.5 with a price of "100" shows
     * 115.5, a tab and the currency.
     */
    @OnTextChanged(R.id.ed_cats_price)
    internal fun onChangedPrice(charSequence: CharSequence) {
        // An empty field or a lone "." or "-" shows the base price again.
        if (charSequence.toString().toDoubleOrNull() != null) {
            (findViewById<TextView>(R.id.final_project))!!.setText("" + (java.lang.Double.parseDouble(charSequence.toString()) + model?.order?.price?.toDouble()!!) + "\t"+ getString(R.string.sar))
        } else {
            (findViewById<TextView>(R.id.final_project))!!.setText(model?.order?.price + "\t"+ getString(R.string.sar))
        }
    }

    @OnClick(R.id.m_bill_generate)
    internal  fun generateBill() {
        // Both an extra price and an image are required; otherwise the toast below is shown.
        if ((findViewById<EditText>(R.id.ed_cats_price))!!.text.toString() != ""
            && part != null) {
            scope.launch(Dispatchers.Main) {
                showProgressDialog()
                // The order id and base price become strings by concatenation, and the extra price
                // is sent exactly as typed.
                val response = getConversationRepositry().onMakeBill("" + model?.order?.id, findViewById<EditText>(R.id.ed_cats_price)?.text.toString(), "" + model?.order?.price, part!!)
                hideProgressDialog()
                // On a null response the dialog is already hidden and the screen stays open so the
                // user can retry.
                if (response != null) {
                    hideProgressDialog()
                    finish()
                }
            }

        } else {
            showErrorToast(getString(R.string.msg_valid_img_text))
        }
    }
}
