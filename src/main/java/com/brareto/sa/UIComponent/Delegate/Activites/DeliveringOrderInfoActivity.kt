/*
 * Shows a delegate the details of one order, lets them type a price and sends it as an offer.
 * `initViews` reads the `OrderDetailsModel` from the intent first, then requests the map
 * asynchronously, fills the text views and wires the send button. When the map is ready,
 * `onMapReady` places three markers, fits the camera around them and draws two route legs. Edits
 * to the price field recompute a displayed total, and the button launches a coroutine that sends
 * the offer through the delegate repository. `model` must be assigned before the map callback or
 * the text listener read it.
 */
package com.brareto.sa.UIComponent.Delegate.Activites

import android.view.View

import butterknife.OnTextChanged

import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.getDelegateRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Delegate.Extentions.onStartSaccesDialog
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.showErrorToast
import com.brareto.sa.Utils.Utilities.MapUtil
import com.brareto.sa.data.Model.OrderDetailsModel.OrderDetailsModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_delivering_order_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeliveringOrderInfoActivity : ParentActivity(), OnMapReadyCallback {

    override fun getLayoutId(): Int {
        return R.layout.activity_delivering_order_info
    }

    override fun isSwipeRefreshEnabled(): Boolean {
        return false
    }
    /**
     * Updated on every parseable price edit and only displayed; the offer sent uses the raw field
     * text instead.
     */
    var mPrice: Double = 0.0

    lateinit var marker: Marker
    lateinit var mPlaceMarker: Marker
    lateinit var mClientMarker: Marker

    lateinit var model: OrderDetailsModel


    /**
     * Recreated on every `onMapReady` call, so bounds never carry points over from an earlier map.
     */
    internal lateinit var builder: LatLngBounds.Builder

    override fun initViews() {
        setToolbarTitle(getString(R.string.send_offer))

        // Must run before `onSetData` and before the map callback, both of which read `model`.
        model = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as OrderDetailsModel

        // obtain the SupportMapFragment and get notified when the map is ready to be used.
       val mapFragment= supportFragmentManager.findFragmentById(com.fawry.aait.sa.R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        onSetData()
        onSetActionToView(btn_send_delivery_offer)

    }

    override fun isHomeButtonVisible(): Boolean {
        return false
    }

    override fun onClick(view: View?) {
        when (view) {
            btn_send_delivery_offer -> sendDeliveryOffer()
        }
    }

    @OnTextChanged(R.id.ed_offer_price)
    fun onSendOffer(offer: CharSequence) {
        // Text that does not parse, such as an empty field, leaves the previous total and label
        // unchanged.
        if (offer.toString().toDoubleOrNull() != null) {

            // Total is price plus price times discount, e.g. offer 100 with discount 0.1 gives 100
            // * 0.1 + 100 = 110.0.
            mPrice = (offer.toString().toDouble() * model.discount.toDouble()) + offer.toString().toDouble()
            tv_message_mony.text = "$mPrice\t${getString(R.string.sar)}"
        }

    }


    fun sendDeliveryOffer(){
        // Only the empty string is rejected here; any other text is sent exactly as typed.
        if (ed_offer_price.text.toString() == "") {
            ed_offer_price.error = getString(R.string.add_price_first)
            showErrorToast(getString(R.string.add_price_first))
        } else {
            // The progress dialog is shown before the suspending repository call and hidden after
            // it returns, whatever the result.
            scope.launch(Dispatchers.Main) {
                showProgressDialog()
//              send offer
                var result = getDelegateRepositry().onCreateOffer("${model.id}",
                    ed_offer_price.text.toString(),
                        model.receive_lat, model.receive_long)
                hideProgressDialog()
                // A null result shows no success dialog and nothing else happens here.
                if (result != null) {
                    onStartSaccesDialog(this@DeliveringOrderInfoActivity)
                }
            }
        }
    }

    private fun onSetData() {
        // An empty or null store name keeps whatever text the layout already holds.
        if (!model.storeName.isNullOrEmpty())
            place_name.text = model.storeName
        delever_message.text = model.expectedPriceMsg
        place_addresse.text = model.receiveAddress
        delever_addrese.text = model.deliverAddress
        // Produces text such as "3.2", a tab, then the localized km label.
        distance_matgr.text = "${model.distanceToStore}\t${getString(R.string.km)}"
        distance_client.text = "${model.distanceToClient}\t${getString(R.string.km)}"
        delever_time.text = "${model.deliverTime}\t${getString(R.string.one_hour)}"

    }

    override fun isToolbarShown(): Boolean {
        return true
    }


    override fun onMapReady(googleMap: GoogleMap) {
                builder = LatLngBounds.Builder()
                // The delegate's own position comes from saved preferences, parsed from their
                // stored values into doubles.
                marker = googleMap.addMarker(MarkerOptions().position(LatLng(preferancesHelper.getLat().toDouble(),preferancesHelper.getLang().toDouble())))
                marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.deliveryman))
                mPlaceMarker = googleMap.addMarker(MarkerOptions().position(LatLng(model.receive_lat!!, model.receive_long!!)))
                mPlaceMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.vectorstore))
                mClientMarker = googleMap.addMarker(MarkerOptions().position(LatLng(model.deliver_lat!!, model.deliver_long!!)))
                mClientMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vector))
                builder!!.include(mPlaceMarker.getPosition())
                builder!!.include(marker.getPosition())
                builder!!.include(mClientMarker.getPosition())
                // The bounds cover the delegate, the receive point and the deliver point, with 170
                // pixels of padding.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder!!.build(), 170))
                // First leg runs from the delegate's saved position to the receive point.
                MapUtil.onDrawDirection(
                        this, googleMap, preferancesHelper.getLat().toDouble(),
                        preferancesHelper.getLang().toDouble(),
                        model.receive_lat!!, model.receive_long!!
                )
                // Second leg continues from the receive point to the deliver point, so together
                // the legs trace the full trip.
                MapUtil.onDrawDirection(
                        this, googleMap,
                        model.receive_lat!!, model.receive_long!!, model.deliver_lat!!, model.deliver_long!!)

    }


}
