/*
 * Retrofit reads for the home map: places of one type near a point, a place's details by
 * place_id/place_ref, a store's details and a store's comments. The location goes as lat/lng
 * strings.
 */
package com.brareto.sa.Network.NetworkEndpoint

import com.brareto.sa.Network.Model.BaseResponse.BaseResponse
import com.brareto.sa.data.Model.Comments.CommentModel
import com.brareto.sa.data.Model.HomeData.Place
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceSpecialModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HomeEndPoint {
    @GET("places")
    fun onGetPlaces(
        @Header("Authorization") auth: String, @Query("type") type: String, @Query("lat") lat: String, @Query("lng") lng: String
    ): Deferred<BaseResponse<List<Place>>>

    /**
     * placeId and reference may be null, and Retrofit omits a null query, so the server gets
     * whichever one is set.
     */
    @GET("place-details")
    fun onGetPlaceGoogleDetails(
        @Header("Authorization") auth: String, @Query("place_id") placeId: String?, @Query("place_ref") reference: String?,
        @Query("lat") lat: String, @Query("lng") lng: String
    ): Deferred<BaseResponse<PlaceGoogleModel>>

    /**
     * Unlike the place-details lookup, storeId cannot be null here.
     */
    @GET("store-details")
    fun onGetSpecialPlace(
        @Header("Authorization") auth: String, @Query("store_id") storeId: Int, @Query("lat") lat: String, @Query("lng") lng: String
    ): Deferred<BaseResponse<PlaceSpecialModel>>

    @GET("store-comments")
    fun onGetPlaceComments(@Header("Authorization") auth: String, @Query("store_id") storeId: Int): Deferred<BaseResponse<List<CommentModel>>>
}
