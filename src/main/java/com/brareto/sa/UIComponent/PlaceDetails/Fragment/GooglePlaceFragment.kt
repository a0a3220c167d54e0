/*
 * Shows one place from a PlaceGoogleModel on a map next to the user's position, puts its name,
 * address and opening hours in a bottom sheet, and opens the order screen for that place. initView
 * starts the map loading in the background and sets up the sheet. When the map is ready,
 * onMapReady adds the user marker and then calls onSetUiData, which fills in the text, adds the
 * place marker and moves the camera so both markers fit. The fields builder, marker and
 * mPlaceMarker are written during that step and read by later steps, so that order must be kept.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Order.Activities.AddOrderDetailsActivity
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.TimeDayAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GooglePlaceFragment() : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_specific_order_shop_info

    }

    /**
     * Assigned in initView, and openBottomSheet reads it.
     */
    internal lateinit var sheetBehavior: BottomSheetBehavior<*>
    // google map
    var googleMap: GoogleMap? = null
    lateinit var mAdapter: TimeDayAdapter
    var mPlace: PlaceGoogleModel? = null
    internal lateinit var marker: Marker
    internal lateinit var mPlaceMarker: Marker
    /**
     * Collects the points the camera must show. It is created in initView, and onSetUiData adds
     * the two marker positions before it is built.
     */
    internal lateinit var builder: LatLngBounds.Builder

    /**
     * This is the only way mPlace gets a value. A fragment made with the no-argument constructor
     * keeps it null, so onMapReady skips filling the sheet.
     */
    constructor(mPlace: PlaceGoogleModel) : this() {
        this.mPlace = mPlace
    }


    override fun initView(view: View) {

        // Must be created before the map loads, because onSetUiData, called from onMapReady, adds
        // positions to it.
        builder = LatLngBounds.Builder()
        val mapFragment: SupportMapFragment =
            childFragmentManager.findFragmentById(R.id.shop_info_map) as SupportMapFragment
        // The map loads later, and onMapReady is called when it is ready, so nothing here may
        // touch googleMap.
        mapFragment.getMapAsync(this)

        sheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.ll_bottom_sheet))
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            // Only the expanded and collapsed states change the arrow; dragging, settling and
            // other states leave it as it is. A down arrow means the sheet is open and a tap will
            // close it.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        sheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                        requireView().findViewById<ImageView>(R.id.img_show_hide_sheet)
                            .setImageResource(R.mipmap.downn_arrow)

                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        sheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                        requireView().findViewById<ImageView>(R.id.img_show_hide_sheet)
                            .setImageResource(R.mipmap.up_arrow);
                    }
                }
            }
        })
    }


    /**
     * Passes the place to AddOrderDetailsActivity as a Serializable under
     * Constant.PassingKeys.MODEL. If mPlace is null, nothing happens.
     */
    @OnClick(R.id.btn_order)
    internal fun addSpecificOrder() {
        if (mPlace != null) {
            val bundle = Bundle()
            bundle.putSerializable(Constant.PassingKeys.MODEL, mPlace)
            onStartActivity(context, AddOrderDetailsActivity(), bundle)

        }
    }

    override fun onClick(view: View) {


    }

    // init day
    fun onInitialDayes(opening_hours: List<String>?) {
        // Does nothing if there are no hours or the fragment has no activity. Otherwise each call
        // makes a new TimeDayAdapter and replaces the adapter on the schedule list.
        val mContext: FragmentActivity? = activity
        if (opening_hours != null) {
            if (mContext != null) {
                mAdapter = TimeDayAdapter(mContext, opening_hours)
                val manager = LinearLayoutManager(mContext)
                requireView().findViewById<RecyclerView>(R.id.rv_shop_schedule)!!.setLayoutManager(manager)
                requireView().findViewById<RecyclerView>(R.id.rv_shop_schedule)!!.setItemAnimator(DefaultItemAnimator())
                requireView().findViewById<RecyclerView>(R.id.rv_shop_schedule)!!.setAdapter(mAdapter)
                // Plays the list's entry animation once the new adapter is in place.
                runLayoutAnimation(requireView().findViewById<RecyclerView>(R.id.rv_shop_schedule)!!)
            }
        }
    }

    private fun onSetUiData(mPlace: PlaceGoogleModel?) {
        requireView().findViewById<TextView>(R.id.name)!!.setText(mPlace?.name)
        // A null place leaves the schedule list unset.
        onInitialDayes(mPlace?.openingHours)
        requireView().findViewById<TextView>(R.id.addresse)!!.setText(mPlace?.address)
        // The place marker is placed at the place's lat and lng values.
        mPlaceMarker = googleMap?.addMarker(
            mPlace?.let {
                LatLng(it.lat, it.lng)
            }?.let {
                MarkerOptions().position(
                    it
                )
            }
        )!!
        // Show marker
        mPlaceMarker.setIcon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.vectorstore
            )
        )

        // Both positions go into the bounds, so the camera fits the area they span; for example, a
        // shop north-east of the user gives bounds with the user at the south-west corner.
        builder.include(mPlaceMarker.getPosition())
        builder.include(marker.getPosition())
        val bounds: LatLngBounds = builder.build()
        val padding = 170 // offset from edges of the map in pixels
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        googleMap?.animateCamera(cu)
    }

    @RequiresApi(23)
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The user location's lat and lang are strings turned into doubles, so a value that is not
        // a number throws a NumberFormatException here.
        marker = googleMap.addMarker(
            MarkerOptions().position(
                LatLng(
                    getUserLocation().lat.toDouble(),
                    getUserLocation().lang.toDouble()
                )
            )
        )
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.vectorperson))
        googleMap.setOnInfoWindowClickListener(this)
        // Runs only after both the map and the user marker exist, because onSetUiData reads both
        // of them; a fragment restored without its place waits for the activity's new one.
        if (mPlace != null) onSetUiData(mPlace)
    }

    /**
     * Returning false keeps the map's normal marker-click behaviour instead of handling the click
     * here.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    override fun onInfoWindowClick(marker: Marker) {

    }


    @OnClick(R.id.bottom_sheet)
    internal fun openBottomSheet() {
        // Switches between expanded and collapsed. During a drag or settle this tap does nothing.
        if (sheetBehavior!!.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            if (sheetBehavior!!.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }
}
