/*
 * Shows an order's tracking map, built from a ConversationModel passed in the launching intent.
 * initView reads that model and requests the map asynchronously. onMapReady then places markers
 * for the courier (seconduser), the pickup point and the delivery point, fits the camera to all
 * three, and asks MapUtil to draw the two route legs. It finally hands the model and the courier
 * marker to SocketRepository.onTracker with the ADDTRACKER key. The lateinit fields are assigned
 * only in these two methods, so reading one earlier throws.
 */
package com.brareto.sa.UIComponent.Conversation.Activities

import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.SoketManager.SocketManager
import com.brareto.sa.Network.SoketManager.SocketRepository
import com.brareto.sa.R
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Utilities.MapUtil
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class TrackOrderActivity : ParentActivity(), OnMapReadyCallback {
    internal lateinit var socketManager: SocketManager
    internal lateinit var model:ConversationModel
    internal lateinit var mMap: GoogleMap
    internal lateinit var marker:Marker
    internal lateinit var mPlaceMarker:Marker
    internal lateinit var mClientMarker:Marker
    /**
     * Collects the three marker positions so the camera can frame them all at once.
     */
    internal lateinit var builder: LatLngBounds.Builder

    override fun onClick(v: View?) {
    }

    override fun isBackEnabled(): Boolean {
        return false    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initView() {
        setToolbarTitle(getString(R.string.track_order))
        // The extra must hold a ConversationModel, since an absent extra makes this cast to a
        // non-null type throw. onMapReady reads model, so it has to be set before the map is
        // requested below.
        model = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as ConversationModel
        val mapFragment = supportFragmentManager
            .findFragmentById(com.fawry.aait.sa.R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }


    override fun getLayoutId(): Int {
      return R.layout.activity_track_order
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The !! throws if seconduser is null, just as the later marker lines throw if order is
        // null.
        marker = googleMap.addMarker(MarkerOptions().position(LatLng(model.seconduser!!.lat,model.seconduser!!.lng)))
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.deliveryman))

        mPlaceMarker = googleMap.addMarker(MarkerOptions().position(LatLng(model.order!!.receive_lat,model.order!!.receive_long)))
        mPlaceMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.vectorstore))

        mClientMarker = googleMap.addMarker(MarkerOptions().position(LatLng(model.order!!.deliver_lat,model.order!!.deliver_long)))
        mClientMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.house))

         builder = LatLngBounds.Builder()
        builder.include(mPlaceMarker.position)
        builder.include(marker.position)
        builder.include(mClientMarker.position)
        // The 170 is the padding, in pixels, kept between the framed markers and the map edges.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),170))

        // The first leg runs from the courier's marker to the pickup point, and the next call
        // draws the pickup point to the delivery point.
        MapUtil.onDrawDirection(this,googleMap,marker.position.latitude,marker.position.longitude,model.order!!.receive_lat,model.order!!.receive_long)
        MapUtil.onDrawDirection(this,googleMap,model.order!!.receive_lat,model.order!!.receive_long,model.order!!.deliver_lat,model.order!!.deliver_long)
         SocketRepository.onTracker(model, Constant.EmitKeyWord.ADDTRACKER, googleMap, marker)

    }




}
