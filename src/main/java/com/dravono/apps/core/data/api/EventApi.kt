package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.model.Person
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    /** Changes the signed-in user's profile (EditableProfile.toEdits). */
    @PUT("me")
    fun editMe(@Body edits: RequestBody): Completable

    /** The event's notifications: request groups and single notifications, told apart by "type". */
    @GET("events/{eventId}/notifications")
    fun notifications(@Path("eventId") eventId: String): Single<Page<JsonObject>>

    /** [action]: accept or decline. */
    @POST("connection-requests/{id}/{action}")
    fun answerConnectionRequest(@Path("id") id: String, @Path("action") action: String): Completable

    /** [action]: accept, decline or cancel. */
    @POST("meetings/{id}/{action}")
    fun answerMeeting(@Path("id") id: String, @Path("action") action: String): Completable

    /** Saves my rating of a session: {rating, feedback?}. */
    @PUT("programs/{id}/rating")
    fun rateProgram(@Path("id") id: String, @Body rating: Map<String, @JvmSuppressWildcards Any?>): Completable

    /** The exhibitors of an exhibitor view; [query] narrows them (the view's filters). */
    @GET("events/{eventId}/views/{viewId}/exhibitors")
    fun exhibitors(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @QueryMap query: Map<String, String>): Single<Page<ExhibitorItem>>

    /** The exhibitors linked to an exhibitor. */
    @GET("exhibitors/{id}/linked")
    fun linkedExhibitors(@Path("id") exhibitorId: String): Single<Page<ExhibitorItem>>

    /** An exhibitor's team. */
    @GET("exhibitors/{id}/members")
    fun exhibitorMembers(@Path("id") exhibitorId: String): Single<Page<Person>>

    /** Bookmarks the exhibitor, or drops its bookmark; answers the exhibitor as it is now. */
    @POST("exhibitors/{id}/bookmark")
    fun toggleExhibitorBookmark(@Path("id") exhibitorId: String): Single<ExhibitorItem>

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
