/*
 * Builds one shared OkHttp client and, on first use, two Retrofit instances over it: one for the
 * app backend and one for the Google Maps API. Both decode JSON with Gson and adapt calls for
 * coroutines. The backend instance is built while the object initializes, because each service
 * property below calls the client getter in its initializer. Each getter builds lazily:
 * okHttpClient first, then its Retrofit instance. Each is cached in a private var so later calls
 * reuse it.
 */
package com.brareto.sa.Network.Networking

import com.brareto.sa.Network.NetworkEndpoint.AuthenticationEndPoint
import com.brareto.sa.Network.NetworkEndpoint.ConversationEndPoint
import com.brareto.sa.Network.NetworkEndpoint.DelegateEndPoint
import com.brareto.sa.Network.NetworkEndpoint.GeneralEndPoint
import com.brareto.sa.Network.NetworkEndpoint.HomeEndPoint
import com.brareto.sa.Network.NetworkEndpoint.OrdersEndPoint
import com.brareto.sa.Network.NetworkEndpoint.UserEndPoint
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit Setup */

object ApiClient {
     /**
      * Base URL for every service built from client; Retrofit requires it to end in a slash so
      * relative endpoint paths resolve under api/. The system property backend.url, when set,
      * replaces the host part.
      */
     val ENDPOINT = System.getProperty("backend.url")?.let { "$it/api/" } ?: "https://backend.example/api/"
     const val PLACESENDPOINT = "https://maps.googleapis.com/maps/api/"
    /**
     * These nullable caches must stay declared above the service properties. Object initializers
     * run in textual order, so a null initializer placed after them would wipe the instances that
     * client had just built.
     */
    private var retrofit: Retrofit? = null
    private var retrofit_google: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null


     /**
      * Each service is created once, during object initialization; the first of these triggers
      * building okHttpClient and retrofit.
      */
     val authApi: AuthenticationEndPoint = client.create(
        AuthenticationEndPoint::class.java)

     val generalApi: GeneralEndPoint = client.create(
        GeneralEndPoint::class.java)

     val userApi: UserEndPoint = client.create(
        UserEndPoint::class.java)

     val homeApi: HomeEndPoint = client.create(
        HomeEndPoint::class.java)

     val delegateApi: DelegateEndPoint = client.create(
        DelegateEndPoint::class.java)

     val order_api: OrdersEndPoint = client.create(
        OrdersEndPoint::class.java)

     val convApi: ConversationEndPoint = client.create(
        ConversationEndPoint::class.java)
    /** Initialize okhttp client */
    private fun initOkHttp() {

        // The ten-second connect, read and write timeouts apply to every request from both
        // Retrofit instances, since they share this one client.
        val httpClient: OkHttpClient.Builder = OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)

        val interceptor = HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, not headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        httpClient.addInterceptor(interceptor)

        // Passes each request on unchanged.
        httpClient.addInterceptor { chain -> chain.proceed(chain.request()) }
        okHttpClient = httpClient.build()
    }

    /** Get Retrofit Instance */
    val client: Retrofit
        get() {
            if (okHttpClient == null) initOkHttp()

            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .client(okHttpClient!!)
                    .baseUrl(ENDPOINT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
            }
            return retrofit!!
        }
    /** Get Retrofit Instance for the Google Maps API */
    val googleClient: Retrofit
        get() {
            // Reuses the same OkHttp client as client, so whichever instance is created first
            // builds it for both.
            if (okHttpClient == null) initOkHttp()

            if (retrofit_google == null) {
                retrofit_google = Retrofit.Builder()
                    .client(okHttpClient!!)
                    .baseUrl(PLACESENDPOINT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
            }
            return retrofit_google!!
        }



}
