package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.home.event.model.Event
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import com.dravono.apps.android.ui.person.model.Page
import com.dravono.apps.android.ui.person.model.PersonDto
import com.dravono.apps.android.ui.person.model.Profile
import com.dravono.apps.android.ui.person.model.Translation
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    // profiles (UserViewModel)
    @GET("people/{id}")
    fun profile(@Path("id") personId: String): Single<Profile>

    @GET("me")
    fun me(): Single<Profile>

    @PUT("me")
    fun editMe(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Single<Profile>

    @GET("people/{id}/common-connections")
    fun commonConnections(@Path("id") personId: String, @Query("cursor") cursor: String?, @Query("limit") limit: Int): Single<Page<PersonDto>>

    @GET("people/{id}/translation")
    fun translation(@Path("id") personId: String): Single<Translation>

    @PUT("people/{id}/qualification")
    fun qualify(@Path("id") personId: String, @Body qualification: Map<String, @JvmSuppressWildcards Any?>): Single<Profile>

    /** [action]: accept, decline or cancel. */
    @POST("meetings/{id}/{action}")
    fun answerMeeting(@Path("id") meetingId: String, @Path("action") action: String): Single<JsonObject>

    @PUT("meetings/{id}/feedback")
    fun meetingFeedback(@Path("id") meetingId: String, @Body feedback: Map<String, @JvmSuppressWildcards Any?>): Single<JsonObject>

    @POST("exhibitors/{id}/bookmark")
    fun toggleExhibitorBookmark(@Path("id") exhibitorId: String): Single<JsonObject>

    @POST("programs/{id}/bookmark")
    fun toggleProgramBookmark(@Path("id") programId: String): Single<JsonObject>

    companion object {
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
