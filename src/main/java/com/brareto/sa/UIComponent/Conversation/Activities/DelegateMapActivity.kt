/*
 * Shows the courier, pickup and delivery points of one order on a map, using a ConversationModel
 * passed in the launching intent. initMapScreen reads the model and asks for the map
 * asynchronously, and onMapReady then places the three markers and fills both address labels. The
 * model therefore has to be set before the map callback runs. Tapping the store row or the home
 * row hands the matching pickup or delivery coordinates to Util.openMap.
 */
package com.brareto.sa.UIComponent.Conversation.Activities

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.ConversationModel.ConversationModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class DelegateMapActivity : ParentActivity(),OnMapReadyCallback {
    /**
     * These lateinit fields are assigned only in onMapReady, so reading any of them before the map
     * is ready throws UninitializedPropertyAccessException.
     */
    internal lateinit var mMap: GoogleMap
    internal lateinit var model: ConversationModel
    internal lateinit var marker:Marker
    internal lateinit var mPlaceMarker: Marker
    internal lateinit var mClientMarker: Marker
    override fun shouldShowToolbarBack(): Boolean {
        return false
    }
    override fun initMapScreen() {
        setToolbarTitle(getString(R.string.track_order))
        // The cast throws if the extra is missing or of another type, so the caller must put a
        // ConversationModel under this key.
        model= intent.getSerializableExtra(Constant.PassingKeys.MODEL) as ConversationModel
        Util.onPrintLog(model)
        // The !! throws if the inflated layout has no map fragment; getMapAsync later calls
        // onMapReady on this activity.
        val mapFragment = supportFragmentManager.findFragmentById(com.fawry.aait.sa.R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)


         onSetActionToView(findViewById<LinearLayout>(R.id.open_home_map) ,findViewById<LinearLayout>(R.id.open_store_map))
    }







    override fun isStatusBarTinted(): Boolean {
        return true
    }
    override fun isDrawerEnabled(): Boolean {
        return false
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_delegate_map
    }


    /**
     * Matches the clicked view against the two rows looked up by id; any other view falls through
     * and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<LinearLayout>(R.id.open_store_map) -> {
                onOpenStore()
            }
            findViewById<LinearLayout>(R.id.open_home_map) -> {
                onOpenHome()

            }

        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // The courier marker sits on the own position for a provider, otherwise on the other user's
        if (model.yourinfo!!.is_provider){
            marker =  googleMap.addMarker(MarkerOptions().position(LatLng(model.yourinfo!!.lat, model.yourinfo!!.lng)))

            // Zoom 18 centres the camera close in on the courier marker.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(model.yourinfo!!.lat, model.yourinfo!!.lng), 18f))

        }else{
            marker =  googleMap.addMarker(MarkerOptions().position(LatLng(model.seconduser!!.lat, model.seconduser!!.lng)))
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(model.seconduser!!.lat, model.seconduser!!.lng), 18f))

        }
        marker.setIcon(
            BitmapDescriptorFactory.fromResource(R.mipmap.capa)
        )
        // The pickup marker uses the order's receive coordinates, the same ones onOpenStore passes
        // on.
        mPlaceMarker =
            googleMap.addMarker(
                MarkerOptions()
                    .position(LatLng(model.order!!.receive_lat, model.order!!.receive_long))
            )
        mPlaceMarker
            .setIcon(
                BitmapDescriptorFactory
                    .fromResource(R.drawable.house)
            )
        // The delivery marker uses the order's deliver coordinates, the same ones onOpenHome
        // passes on.
        mClientMarker =
            googleMap.addMarker(
                MarkerOptions()
                    .position(LatLng(model.order!!.deliver_lat, model.order!!.deliver_long))
            )
        mClientMarker.setIcon(
            BitmapDescriptorFactory.fromResource(R.mipmap.vector)
        )
        // The address labels stay unfilled until the map is ready, because they are only set here.
        findViewById<TextView>(R.id.store_value)!!.setText(model.order!!.receiveAddress)
        findViewById<TextView>(R.id.home_value)!!.setText(model.order!!.deliverAddress)

    }


    /**
     * Passes the delivery coordinates to Util.openMap; the !! throws if the model carries no
     * order.
     */
    fun onOpenHome(){
        Util.openMap(this,model.order!!.deliver_lat,model.order!!.deliver_long)
    }
    fun onOpenStore(){
        Util.openMap(this,model.order!!.receive_lat,model.order!!.receive_long)

    }
}
