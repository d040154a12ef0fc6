package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.core.data.model.program.Page
import com.dravono.apps.core.data.model.program.ProgramDetails
import com.dravono.apps.core.ui.model.Person
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    @GET("programs/{id}")
    fun program(@Path("id") id: String): Single<ProgramDetails>

    /** The sessions of the same track. */
    @GET("programs/{id}/related")
    fun relatedPrograms(@Path("id") id: String, @Query("limit") limit: Int): Single<Page<ProgramDetails>>

    /** [kind]: "attendees" or "speakers". */
    @GET("programs/{id}/{kind}")
    fun programPeople(@Path("id") id: String, @Path("kind") kind: String): Single<Page<Person>>

    @POST("programs/{id}/bookmark")
    fun bookmarkProgram(@Path("id") id: String): Single<ProgramDetails>

    @PUT("programs/{id}/rating")
    fun rateProgram(@Path("id") id: String, @Body rating: Map<String, Float>): Single<ProgramDetails>

    @POST("exhibitors/{id}/bookmark")
    fun bookmarkExhibitor(@Path("id") id: String): Single<JsonObject>

    companion object {
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
