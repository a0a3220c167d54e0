/*
 * Collects a delivery order and sends it through the orders repository. The order holds a receive
 * place, a deliver place, a time slot from a spinner, free-text details and picked images. Each
 * place comes either from the saved-addresses dialog or from ActivityLocation, and the request
 * code decides which place onActivityResult fills. The star icons let the user save a freshly
 * picked place through AddAddresseDialog. sendOrder checks the inputs in a fixed order, builds
 * multipart parts from img_data and then opens the success screen when the repository returns a
 * non-null result.
 */
package com.brareto.sa.UIComponent.Order.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.RequiresApi

import butterknife.OnClick

import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.RemoveItemListner
import com.brareto.sa.Listners.onGeSelectionListner
import com.brareto.sa.Network.Extentions.getOrdersRepository
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.Network.UtilNetwork.onPrepareImagePart
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Authentication.Activities.ActivityLogin
import com.brareto.sa.UIComponent.Common.Activities.ActivityLocation
import com.brareto.sa.UIComponent.Home.Components.AddCouponDialog
import com.brareto.sa.UIComponent.Order.Components.AddAddresseDialog
import com.brareto.sa.UIComponent.Order.Components.AddresseDialog
import com.brareto.sa.UIComponent.Order.Controllers.ImagesAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.loadImageFromDrawable
import com.brareto.sa.Utils.Extentions.onPrintLog
import com.brareto.sa.Utils.Extentions.onSetTextMixed
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.Utils.Extentions.showSuccesToast
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.brareto.sa.data.local.Cash
import com.fxn.pix.Pix

import kotlinx.android.synthetic.main.activity_add_order.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

open class AddOrderActivity : ParentActivity() , RemoveItemListner {


    /**
     * Destination place, filled by a GETLOCATIONEND result or by the saved-addresses dialog;
     * sendOrder refuses to send while it is null.
     */
    var mDeleverPlace:AddresseModel?=null
    /**
     * Receive place, filled by a GETLOCATION result or by the saved-addresses dialog, and sent as
     * MOrderPlace.
     */
    var mReceivePlace:AddresseModel?=null
    // The store an order is placed at (AddOrderDetailsActivity); null for a free order.
    var mStore: PlaceGoogleModel? = null

    /**
     * Created in SetAdapter during initView; onActivityResult and onDeleteClick both rely on it
     * being set by then.
     */
    lateinit var adapter: ImagesAdapter
    /**
     * Spinner position of the chosen time, where 0 means nothing chosen yet; choosing the third
     * entry (position 2) later sends type "2".
     */
    var time:Int=0
    /**
     * Rebuilt from img_data on every send attempt.
     */
    var parts: MutableList<MultipartBody.Part> = ArrayList()
    /**
     * Only the latest batch returned by Pix; it is assigned only in onActivityResult.
     */
    lateinit var ImageList:ArrayList<String>
    /**
     * Every picked image path across all batches, in the same order as the adapter rows, so a row
     * position indexes straight into this list.
     */
    var img_data=ArrayList<String>()
    /**
     * minPrice and maxPrice are only read when the order is sent; nothing in this class assigns
     * them, so they keep 0.0 here.
     */
    var minPrice:Double=0.0
    var maxPrice:Double=0.0
    var isPrice:Boolean=false


    /**
     * Starts the list empty and registers this activity as the remove listener, so row deletions
     * arrive in onDeleteClick.
     */
    private fun SetAdapter() {
        adapter = ImagesAdapter(this, arrayListOf())
        adapter.setListner(this)
        recycler.adapter = adapter
    }


    private fun onInialSpinner() {

        val timesAdapter = object :
            ArrayAdapter<String>(this, R.layout.spinner_item, resources.getStringArray(R.array.arr_times)) {
            // Every entry can be selected, including the hint, because the selection listener
            // ignores position 0 itself.
            override fun isEnabled(position: Int): Boolean {
                return true
            }

            // the first entry is the hint and is shown in gray
            override fun getDropDownView(
                position: Int,
                convertView: View?, parent: ViewGroup
            ): View {
                val mview = super.getDropDownView(position, convertView, parent)
                val mtv = mview as TextView
                mtv.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
                return mview
            }
        }
        timesAdapter.setDropDownViewResource(R.layout.spinner_item)
        sp_time.adapter = timesAdapter
        sp_time.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Picking the hint again keeps the earlier choice, so time never returns to 0 once
                // a real slot was chosen.
                if (position != 0) {
                    time = position
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }
    }

    private fun onSetCopone() {
        AddCouponDialog().show(supportFragmentManager, Constant.PassingKeys.MODEL)
    }

    /**
     * mCode selects which place onActivityResult fills: GETLOCATION fills the receive place and
     * GETLOCATIONEND fills the deliver place.
     */
    private fun onStartLocationActiovity(mCode:Int) {

        startActivityForResult(Intent(this, ActivityLocation::class.java), mCode)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun initView() {
        onInialSpinner()
        onSetActionToView(iv_recive,iv_delever, rl_recive, rl_delever)
        // Starts the multipart list empty.
        parts=ArrayList()
        setToolbarTitle(getString(R.string.delever_order))

        SetAdapter()
        // The saved places (kept in Cash) decide whether the rows offer AddresseDialog first.
        if (preferancesHelper.loginStatus) scope.launch { userRepositry.onGetAddresses() }
    }

    override fun isHomeEnabled(): Boolean {
        return true
    }

    override fun isTransparentStatusBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_order
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==Activity.RESULT_OK&&requestCode == Constant.RequestCode.GETLOCATION){
            mReceivePlace= AddresseModel(data?.getStringExtra("address"), date = null,
                lat = data?.getDoubleExtra("lat", 0.0),long = data?.getDoubleExtra("lng", 0.0),name = data?.getStringExtra("name"))

            tv_receive_name.onSetTextMixed(mReceivePlace?.name,mReceivePlace?.address)
            iv_recive.loadImageFromDrawable(R.drawable.favorite)
            iv_recive.isEnabled=true
        }
        if (resultCode==Activity.RESULT_OK&&requestCode == Constant.RequestCode.GETLOCATIONEND){
            mDeleverPlace= AddresseModel(data?.getStringExtra("address"),  date = null,
                lat = data?.getDoubleExtra("lat", 0.0),long = data?.getDoubleExtra("lng", 0.0),name = data?.getStringExtra("name"))

            tv_delever_name.onSetTextMixed( mDeleverPlace?.name,mDeleverPlace?.address)
            iv_delever.loadImageFromDrawable(R.drawable.favorite)
            iv_delever.isEnabled=true


        }

        if (resultCode==Activity.RESULT_OK&&requestCode == IMAGECODE) {
            // Each new batch is appended to img_data, and the adapter is handed the whole list
            // again, not only the batch.
            ImageList= data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)
            img_data.addAll(ImageList)
            adapter.updateAll(img_data)

            // The success toast shows only when Pix returned at least one path.
            if (ImageList.size>0)
            showSuccesToast(getString(R.string.images_added_succes))
        }
    }
    /**
     * Opens the save dialog prefilled with the place; the listener marks the matching star once
     * the dialog reports back.
     */
    fun onAddAdresse(mPlace: AddresseModel?,listner: onGeSelectionListner) {

        AddAddresseDialog(mPlace, listner)
            .show(supportFragmentManager, Constant.PassingKeys.MODEL)
    }
    @OnClick(R.id.btn_add_copone)
    fun onAddCopone() {
        onSetCopone()
    }

    @OnClick(R.id.btn_addImage)
    fun onAddImage() {

        // Counts only the images already picked, so a batch can start while fewer than three are
        // held.
        if (img_data.size<3) {
            Pix.start(this, IMAGECODE)
        }else{
            showErrorToast(getString(R.string.msg_add_img))
        }

    }

    @OnClick(R.id.btn_send_order)
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun sendOrder() {
        // Checks run in this order: receive place, deliver place, time, then details. The first
        // failure shows its message and stops. Empty details only flag the field with an empty
        // error text.
        if (preferancesHelper.loginStatus) {
            if (mReceivePlace == null) {
                showErrorToast(getString(R.string.error_location_estlam))
                return
            }
            if (mDeleverPlace == null) {
                showErrorToast(getString(R.string.error_delever))
                return
            }
            if (time==0) {
                showErrorToast(getString(R.string.error_time))
                return
            }
            if (order_details.text.toString().equals("")){
                order_details.error=""
                return
            }



            // Each image path becomes one multipart part under the array field name "images[]";
            // the parts of an earlier attempt go first.
            parts.clear()
            if (img_data.size>0) {
                for (i in img_data.indices) {
                    parts.add(onPrepareImagePart("images[]", img_data.get(i)))
                }
            }
            // The progress dialog is hidden after onCreateOrder returns. A null result leaves the
            // user on this screen with the result only printed to the log.
            scope.launch(Dispatchers.Main) {
                showProgressDialog()

                // With no store set, the five store fields go as null. The time position goes as a
                // string, so position 3 becomes type "3".
                val orderResult = getOrdersRepository().onCreateOrder(
                    mStore?.id, mStore?.placeId, mStore?.placeRef, mStore?.name, mStore?.icon,
                    MOrderPlace = mReceivePlace?.address, mReceivePlace?.lat, mReceivePlace?.long,
                    mDeleverPlace?.address, mDeleverPlace?.lat, mDeleverPlace?.long, type = "" + time,
                    min_price = minPrice, max_price = maxPrice,
                    details = order_details.text.toString(), files = parts)
                hideProgressDialog()
                onPrintLog(orderResult)
                if (orderResult != null) {
                    onStartActivity(OrderSuccessfullyRequestedActivity(), null)


                }

            }


        } else {
            onStartActivity(ActivityLogin(), null)
            return
        }


    }
    companion object{
        /**
         * Request code given to Pix and matched in onActivityResult to tell image results from
         * location results.
         */
        var IMAGECODE=101

    }
    /**
     * The stars act only once their place exists. Their listener turns the star active and
     * disables it, so one place cannot be offered for saving twice.
     */
    override fun onClick(v: View?) {
        var listenerVal: onGeSelectionListner? = null
        when (v) {
            iv_recive -> {
                if (mReceivePlace == null) return
                listenerVal = object : onGeSelectionListner {
                    override fun <T> onGetPosition(place: T, state: Boolean) {
                        iv_recive.loadImageFromDrawable(R.drawable.favoriteactive)
                        iv_recive.isEnabled = false

                    }

                }
                onAddAdresse(mReceivePlace, listenerVal)
            }

            iv_delever->{
                if (mDeleverPlace==null)return
                listenerVal = object : onGeSelectionListner {
                    override fun <T> onGetPosition(place: T, state: Boolean) {
                        iv_delever.loadImageFromDrawable(R.drawable.favoriteactive)
                        iv_delever.isEnabled = false

                    }

                }
                onAddAdresse(mDeleverPlace, listenerVal)

            }
            rl_recive -> onGetReceive()

            rl_delever -> onDeleverLocation()

        }
    }

    /**
     * Removes the same index from img_data and from the adapter, so later deletions still match
     * their rows.
     */
    override fun onDeleteClick(position: Int) {
        img_data.removeAt(position)
        adapter.Delete(position)
    }

    /**
     * With no saved addresses it goes straight to ActivityLocation. Otherwise the dialog's state
     * chooses the path: true casts the pick to AddresseModel and marks the star active, since that
     * place is already saved; false opens ActivityLocation for a new place.
     */
    fun onDeleverLocation() {
        val mAddrssesData = Cash.mAddrssesData
        if (mAddrssesData == null || mAddrssesData.isEmpty()) {
            startActivityForResult(Intent(this, ActivityLocation::class.java), Constant.RequestCode.GETLOCATIONEND)
        } else {
            onSetAddresess(object : onGeSelectionListner {
                override fun <T> onGetPosition(place: T, state: Boolean) {
                    if (state) {
                        mDeleverPlace = place as AddresseModel
                        iv_delever.loadImageFromDrawable(R.drawable.favoriteactive)
                        iv_delever.isEnabled = false
                        tv_delever_name.text = mDeleverPlace?.name

                    } else {
                        onStartLocationActiovity(Constant.RequestCode.GETLOCATIONEND)
                    }

                }

            })
        }
    }

    /**
     * Mirrors onDeleverLocation for the receive place, using the GETLOCATION code.
     */
    fun onGetReceive() {
        val mAddrssesData = Cash.mAddrssesData
        if (mAddrssesData == null || mAddrssesData.isEmpty()) {
            onStartLocationActiovity(Constant.RequestCode.GETLOCATION)
        } else {
            onSetAddresess(object : onGeSelectionListner {
                override fun <T> onGetPosition(place: T, state: Boolean) {
                    if (state) {
                        mReceivePlace = place as AddresseModel
                        iv_recive.loadImageFromDrawable(R.drawable.favoriteactive)
                        iv_recive.isEnabled = false
                        tv_receive_name.text = mReceivePlace?.name

                    } else {
                        onStartLocationActiovity(Constant.RequestCode.GETLOCATION)
                    }

                }

            })
        }
    }

    /**
     * Both place rows share this dialog; only the listener tells the result which place to fill.
     */
    fun onSetAddresess(listner: onGeSelectionListner) {
        AddresseDialog(listner)
            .show(supportFragmentManager, Constant.PassingKeys.MODEL)
    }

}
