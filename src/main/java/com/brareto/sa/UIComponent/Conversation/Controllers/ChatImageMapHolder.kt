/*
 * Shows a chat message in a recycler row either as an image or as a map with a location marker.
 * onBindData shows the image view and hides the map, loads the picture, and sends taps to the
 * listener. onStartMap does the reverse: it shows the map, forwards the MapView lifecycle calls
 * and requests the map asynchronously. onMapReady then keeps the map and calls setMarker with the
 * model stored earlier. The model and context fields are shared state, so each entry point must
 * set them before the map callback reads them.
 */
package com.brareto.sa.UIComponent.Conversation.Controllers

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.brareto.sa.Base.ParentRecyclerViewHolder
import com.brareto.sa.Listners.OnGetImageSelected
import com.brareto.sa.R
import com.brareto.sa.Utils.Extentions.loadChatImageFromUrl
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.data.Model.ConversationModel.Messages
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import de.hdodenhof.circleimageview.CircleImageView

class ChatImageMapHolder(itemView: View) : ParentRecyclerViewHolder(itemView), OnMapReadyCallback {
    /**
     * Set only in onMapReady, so it stays null until the map loads and setMarker's map calls do
     * nothing before then.
     */
    var mGoogleMap: GoogleMap? = null
    var context: Context? = null
    /**
     * Read later by onMapReady, so a row rebound before its map loads marks the most recently
     * stored message.
     */
    var model: Messages? = null
    var mLiastner: OnGetImageSelected? = null
    fun onBindData(
        context: Context?,
        model: Messages?,
        mLiastner: OnGetImageSelected?
    ) {
        this.context = context
        this.model = model
        this.mLiastner = mLiastner
        setVisibility(containerView.findViewById<ImageView>(R.id.chat_msgs), true)
        setVisibility(containerView.findViewById<MapView>(R.id.map), false)
        val isUrl = model?.content?.contains("http")
        if (isUrl!!) {
            containerView.findViewById<ImageView>(R.id.chat_msgs)?.let {
                loadChatImageFromUrl(it, model?.content)
            }
        } else {
            // Plain file names are served from the chat uploads folder
            containerView.findViewById<ImageView>(R.id.chat_msgs)?.let {
                loadChatImageFromUrl(it, (System.getProperty("backend.url") ?: "https://media.example") + "/chatuploads/" + model?.content)
            }
        }
        containerView.findViewById<CircleImageView>(R.id.prof_img)?.let {
            loadImageFromUrl(it, model?.avatar)
        }
        // The tap target depends on the message type: "image" passes its url (path, where an upload
        // put it, else the content), anything else passes the geo model.
        containerView.findViewById<ImageView>(R.id.chat_msgs).setOnClickListener {
            // equals on the nullable type is false for null, so a message with no type takes the
            // geo branch.
            if (model?.type.equals("image")) {
                if (mLiastner != null) {
                    // A null or empty path falls back to the content, so uploaded images open from
                    // their path.
                    mLiastner.onGetSelectedImage(model?.path.takeUnless { it.isNullOrEmpty() } ?: model?.content!!)
                }
            } else {
                if (mLiastner != null) {
                    mLiastner.onGetSelectedGeoPosition(model?.onGetGeoModel()!!)
                }
            }
        }

    }

    fun onStartMap(context: Context?, model: Messages?) {
        this.model = model
        this.context = context
        setVisibility(containerView.findViewById<ImageView>(R.id.chat_msgs), false)
        setVisibility(containerView.findViewById<MapView>(R.id.map), true)
        containerView.findViewById<CircleImageView>(R.id.prof_img)?.let {
            loadImageFromUrl(it, model?.avatar)
        }
        // MapView needs its lifecycle calls forwarded; here onCreate gets no saved state and
        // onResume follows at once.
        containerView.findViewById<MapView>(R.id.map)?.onCreate(null)
        containerView.findViewById<MapView>(R.id.map)?.onResume()
        // Triggers onMapReady later; model and context are already stored so the callback can use
        // them.
        containerView.findViewById<MapView>(R.id.map)?.getMapAsync(this)
        // A failed initialization is only printed, and the map view stays visible.
        try {
            MapsInitializer.initialize(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        MapsInitializer.initialize(context)
        setMarker(model)
    }

    private fun setMarker(model: Messages?) {
        // Only non-image messages get a marker; a recycled row drops the earlier one first.
        mGoogleMap?.clear()
        if (model?.type != "image") {
            val geoModel = model?.onGetGeoModel()
            // One slot that stays null when the message has no geo model.
            val user_latlang = arrayOfNulls<LatLng>(1)
            if (geoModel != null) {
                user_latlang[0] = LatLng(geoModel.lat, geoModel.lang)
            }
            val markerOptions = MarkerOptions()

            markerOptions.icon(
                BitmapDescriptorFactory.fromResource(
                    R.mipmap.vectorperson
                )
            )

            markerOptions.title(markerOptions.getTitle())



            // An empty listener, so taps on the map do nothing.
            mGoogleMap?.setOnMapClickListener(GoogleMap.OnMapClickListener { })
            // Without a geo model no marker is added and the camera stays.
            if (user_latlang[0] != null) {
                markerOptions.position(user_latlang[0]!!)
                mGoogleMap?.addMarker(markerOptions)
                // Centres the camera on the marker at zoom level 14.
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        user_latlang[0],
                        14F
                    )
                )
            }
        }
    }
}
