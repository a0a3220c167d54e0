/*
 * Holds a place's branches, a delegate flag and its store details, filled from JSON by Gson under
 * the serialized key names.
 */
package com.brareto.sa.data.Model.PlaceGoogleDetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so an empty branch list, false and a new PlaceGoogleModel stand in
 * for absent keys.
 */
data class PlaceSpecialModel(
    @SerializedName("branches")
    var branches: List<Branche> = listOf(),
    @SerializedName("delegate")
    var delegate: Boolean = false,
    @SerializedName("store")
    var store: PlaceGoogleModel=PlaceGoogleModel()
) : Serializable
