package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.android.ui.product.ProductJson
import com.dravono.apps.android.ui.product.ProductsPage
import com.google.gson.JsonObject
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    // products (issue 10)
    /** [filters]: the list's filters as query parameters (such as q). */
    @GET("events/{eventId}/views/{viewId}/products")
    fun viewProducts(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @Query("categoryId") categoryId: String?,
                     @Query("cursor") cursor: String?, @Query("limit") limit: Int,
                     @QueryMap filters: Map<String, @JvmSuppressWildcards String>): Single<ProductsPage>

    @GET("exhibitors/{id}/products")
    fun exhibitorProducts(@Path("id") exhibitorId: String, @Query("categoryId") categoryId: String?,
                          @Query("cursor") cursor: String?, @Query("limit") limit: Int): Single<ProductsPage>

    @GET("products/{id}")
    fun productDetails(@Path("id") productId: String): Single<ProductJson>

    @POST("products/{id}/bookmark")
    fun toggleProductBookmark(@Path("id") productId: String): Single<JsonObject>

    @POST("exhibitors/{id}/bookmark")
    fun toggleExhibitorBookmark(@Path("id") exhibitorId: String): Single<JsonObject>

    /** Closes the hint [hint] for good. */
    @PUT("me/hints/{hint}")
    fun dismissHint(@Path("hint") hint: String): Single<JsonObject>

    companion object {
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(EventAdvertisement::class.java, EventAdvertisement.Deserializer).create()
            ))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
