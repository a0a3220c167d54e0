/*
 * Shows a map centred at zoom 15 on the stored location, moves one marker to each tapped point
 * and, on confirm, returns the last point and the typed address to the caller. mPoint is the state
 * shared by the map callback and the confirm handler. It is set in initViews before the map is
 * requested, so onMapReady finds it initialized.
 */
package com.brareto.sa.UIComponent.Common.Activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** Picks a point on the map (first the stored location) and an address; returns lat, lng, address and name. */
class ActivityLocation : ParentActivity(), OnMapReadyCallback {
    lateinit var mPoint: LatLng

    override fun getLayoutId() = R.layout.activity_location

    override fun initViews() {
        setToolbarTitle(getString(R.string.chat_pick_location))
        // The stored lat and lang values are turned into doubles to seed the starting point.
        mPoint = LatLng(preferancesHelper.lat.toDouble(), preferancesHelper.lang.toDouble())
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        onSetActionToView(findViewById<Button>(R.id.confirm_location))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val marker = googleMap.addMarker(MarkerOptions().position(mPoint))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPoint, 15f))
        googleMap.setOnMapClickListener {
            mPoint = it
            marker.position = it
        }
    }

    override fun onClick(v: View?) {
        val address = findViewById<EditText>(R.id.location_address).text.toString()
        // The same typed address goes out under both the address and the name keys.
        setResult(Activity.RESULT_OK, Intent().putExtra("lat", mPoint.latitude).putExtra("lng", mPoint.longitude)
            .putExtra("address", address).putExtra("name", address))
        finish()
    }
}
