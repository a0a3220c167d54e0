/*
 * Shows a place's branches both as map markers and as a list, and returns the chosen branch's
 * address and coordinates to the caller. initializeComponents reads the place model from the
 * intent and asks the map fragment for its map. onMapReady then places the markers, fills
 * mBranchMarkers and builds the list adapter. A tap on a marker or a list row reaches
 * onResultback, which writes that branch into the model's store and finishes with RESULT_OK.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.BranchesAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.data.Model.PlaceGoogleDetails.Branche
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceSpecialModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class ActivityBranches : ParentActivity(),OnMapReadyCallback , GoogleMap.OnMarkerClickListener ,
    OnItemClickListener {
    override fun getLayoutResource() = R.layout.activity_branches

    var mPlaceModel: PlaceSpecialModel? = null

    override fun isFullScreen() = false

    /**
     * Switches between map mode and list mode; each button hides itself and shows the other, so
     * only one mode button is visible at a time.
     */
    override fun onClick(v: View?) {
        when(v){
            findViewById<ImageView>(R.id.btn_map)->{
                findViewById<ImageView>(R.id.btn_list).setVisibility(true)
                findViewById<ImageView>(R.id.btn_map).setVisibility(false)
                findViewById<LinearLayout>(R.id.l_map).setVisibility(true)
                findViewById<RecyclerView>(R.id.recycler).setVisibility(false)
            }
            findViewById<ImageView>(R.id.btn_list)->{
                findViewById<ImageView>(R.id.btn_list).setVisibility(false)
                findViewById<ImageView>(R.id.btn_map).setVisibility(true)
                findViewById<RecyclerView>(R.id.recycler).setVisibility(true)
                findViewById<LinearLayout>(R.id.l_map).setVisibility(false)
            }
        }
    }

    override fun initializeComponents() {
        findViewById<TextView>(R.id.title_text).text = getString(R.string.branches)
        // The model is read before the map is requested, because onMapReady reads mPlaceModel.
        mPlaceModel = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as PlaceSpecialModel?
        onSetActionToView(findViewById<ImageView>(R.id.btn_map),findViewById<ImageView>(R.id.btn_list))

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    override fun isEnableToolbar() = true

    override fun hideInputType() = false

    /**
     * Links each placed marker to its branch so onMarkerClick can find the branch that was tapped;
     * it is filled only in onMapReady.
     */
    var mBranchMarkers: HashMap<Marker, Branche>? = null
    var googleMap: GoogleMap? = null
    var builder : LatLngBounds.Builder?=null
    override fun onMapReady(google: GoogleMap?) {
        googleMap = google
        mBranchMarkers = HashMap()
        mBranchMarkers = AddMarckers(mPlaceModel!!.branches, mBranchMarkers!!, googleMap!!)
        // The adapter is set here rather than in initializeComponents, so the list stays empty
        // until the map is ready.
        adapters = BranchesAdapter(this,mPlaceModel!!.branches as MutableList<Branche>)
        adapters?.setNameAndIcon(mPlaceModel?.store?.name,mPlaceModel?.store?.icon)
        adapters?.setItemClickListener(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapters
        googleMap?.setOnMarkerClickListener(this)
    }
    override fun onMarkerClick(marker: Marker?): Boolean {
        onResultback(mBranchMarkers?.get(marker)!!)
        return false
    }
    /**
     * Adds a marker with the store icon for each branch whose lat is not null, records it in map
     * and extends builder with its position. Branches without lat get no marker and can only be
     * picked from the list.
     */
    fun AddMarckers(models : List<Branche>, map: HashMap<Marker, Branche>
                            , googleMap: GoogleMap):HashMap<Marker, Branche>{
        builder = LatLngBounds.Builder()
        for (model in models){
            if (model?.lat!=null){
                val latLng = LatLng(model.lat, model.lng)
                val marker  =googleMap.addMarker(MarkerOptions().position(latLng))
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.store))
                map[marker] = model
                builder?.include(marker.position)
            }
        }
        // With no branch on the map there are no bounds to frame.
        if (map.isEmpty()) return map
        val bounds = builder?.build()
        // For example, on a screen 1080 pixels wide the padding is (1080 * 0.12).toInt() = 129
        // pixels.
        val padding = (resources.displayMetrics.widthPixels * 0.12).toInt() // offset from edges of the map 12% of screen
        // Passing the screen width and height as the map size lets the bounds be applied without
        // waiting for the map view's layout.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels, padding)
        googleMap.animateCamera(cu)
        return map
    }

    override fun onItemClick(view: View, position: Int) {
        // The position indexes mPlaceModel.branches directly, the same list handed to the adapter,
        // so list rows and branches stay in the same order.
        val model = mPlaceModel?.branches?.get(position)
        onResultback(model!!)
    }
    var adapters : BranchesAdapter?=null


    /**
     * Replaces the store's address and coordinates on the model with those of the chosen branch.
     * It then sends the whole model back under the same MODEL key it arrived with and closes the
     * activity. The branch's address must not be null.
     */
    fun onResultback(model: Branche) {
        mPlaceModel?.store?.address = model.address!!
        mPlaceModel?.store?.lat = model.lat
        mPlaceModel?.store?.lng = model.lng
        val returnIntent = Intent()
        returnIntent.putExtra(Constant.PassingKeys.MODEL, mPlaceModel)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
