/*
 * Holds one place record read from JSON through Gson, with each field bound to a JSON key by its
 * @SerializedName annotation. Fields given alternate names accept either spelling, so both "lat"
 * and "place_lat" fill lat, letting one class read two response shapes.
 */
package com.brareto.sa.data.Model.PlaceGoogleDetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON leave empty strings, zeros or empty lists. The exceptions are images, which stays null,
 * and offer, which has no annotation, is matched by its own name and defaults to the text "false".
 */
data class PlaceGoogleModel(
		@SerializedName("cover")
		var cover: String = "",

		@SerializedName("distance")
		var distance: String = "",

		@SerializedName("email")
		var email: String = "",

		@SerializedName("id")
		var id: Int = 0,

		@SerializedName("menus")
		var menus: List<String> = emptyList(),

		@SerializedName("num_comments")
		var numComments: Int = 0,

		@SerializedName("num_rating")
		var numRating: Int = 0,

		@SerializedName("opening_hours")
		var openingHours: List<String> = emptyList(),
		@SerializedName("parent_id")
		var parentId: Int = 0,

		@SerializedName("phone")
		var phone: String = "",

		@SerializedName("rate")
		var rate: Float = 0f,

		@SerializedName("website")
		var website: String = "",

		@SerializedName(value = "lng", alternate = ["place_lng"])
		var lng: Double = 0.0,

		@SerializedName(value = "name", alternate = ["place_name"])
		var name: String = "",

		@SerializedName(value = "lat", alternate = ["place_lat"])
		var lat: Double = 0.0,

		@SerializedName(value = "icon", alternate = ["place_icon"])
		var icon: String = "",

		@SerializedName(value = "address", alternate = ["place_address"])
		var address: String = "",

		@SerializedName("place_id")
		var placeId: String = "",
		var offer: String = "false",
		@SerializedName("offer_amount")
		var offer_amount: String = "",
		@SerializedName("offer_max")
		var offer_max: String = "",
		@SerializedName("place_ref")
		var placeRef: String = "",
		@SerializedName("place_website")
		var placeWebsite: String = "",
		@SerializedName("details")
		var details: String = "",
		@SerializedName("images")
		var images: ArrayList<String>? = null

) : Serializable
