package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.filter.Filter
import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import io.reactivex.Completable
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.general.CategoryItem
import com.dravono.apps.core.data.model.general.DayItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import io.reactivex.Single
import okhttp3.RequestBody
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.PUT
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Query
import com.dravono.apps.android.ui.myvisit.products.SavedProduct
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleEntry
import com.dravono.apps.android.ui.myvisit.slots.MeetingsPage
import com.dravono.apps.android.ui.myvisit.slots.SlotDay
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.model.Person

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    /** Changes the signed-in user's profile (EditableProfile.toEdits). */
    @PUT("me")
    fun editMe(@Body edits: RequestBody): Completable
    /** The sessions of a program view, by start; [query] narrows them (day, category, filters). */
    @GET("events/{eventId}/views/{viewId}/program")
    fun programs(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @QueryMap query: Map<String, String>): Single<Page<Program>>

    /** The tabs of a program view: its days or its categories. */
    @GET("events/{eventId}/views/{viewId}/program/aggregations")
    fun programAggregations(@Path("eventId") eventId: String, @Path("viewId") viewId: String): Single<Page<AggregationValue>>

    /** Bookmarks the session, or drops its bookmark; answers the session as it is now. */
    @POST("programs/{programId}/bookmark")
    fun toggleProgramBookmark(@Path("programId") programId: String): Single<Program>

    /** The filters a view's list offers, each with the values to choose from. */
    @GET("events/{eventId}/views/{viewId}/filters")
    fun filters(@Path("eventId") eventId: String, @Path("viewId") viewId: String): Single<Page<Filter>>

    // My Visit: the user's saved people, products, schedule and videos, meetings and slots
    @GET("events/{eventId}/my-visit/people")
    fun myVisitPeople(@Path("eventId") eventId: String): Single<Page<Person>>

    @GET("events/{eventId}/my-visit/products")
    fun myVisitProducts(@Path("eventId") eventId: String): Single<Page<SavedProduct>>

    @POST("products/{productId}/bookmark")
    fun toggleProductBookmark(@Path("productId") productId: String): Single<SavedProduct>

    /** Bookmarked sessions and pending or confirmed meetings by start; [past] keeps the ended ones. */
    @GET("events/{eventId}/my-visit/schedule")
    fun myVisitSchedule(@Path("eventId") eventId: String, @Query("past") past: Boolean): Single<Page<ScheduleEntry>>

    @GET("events/{eventId}/my-visit/videos")
    fun myVisitVideos(@Path("eventId") eventId: String): Single<Page<Program>>

    @POST("programs/{programId}/video-save")
    fun toggleVideoSave(@Path("programId") programId: String): Single<Program>

    @GET("events/{eventId}/meetings")
    fun meetings(@Path("eventId") eventId: String): Single<MeetingsPage>

    /** [action]: accept, decline or cancel. */
    @POST("meetings/{meetingId}/{action}")
    fun answerMeeting(@Path("meetingId") meetingId: String, @Path("action") action: String): Single<MeetingItem>

    @GET("events/{eventId}/slots")
    fun slotDays(@Path("eventId") eventId: String): Single<Page<SlotDay>>

    @POST("events/{eventId}/slots/{slotId}/toggle")
    fun toggleSlot(@Path("eventId") eventId: String, @Path("slotId") slotId: String): Single<Page<SlotDay>>

    /** Makes the day's slots all unavailable when all are available, else all available. */
    @POST("events/{eventId}/slot-days/{date}/toggle")
    fun toggleSlotDay(@Path("eventId") eventId: String, @Path("date") date: String): Single<Page<SlotDay>>

    companion object {
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(EventAdvertisement::class.java, EventAdvertisement.Deserializer)
                .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })
                .registerTypeAdapter(AggregationValue::class.java, JsonDeserializer { json, _, _ ->
                    val value = json.asJsonObject
                    if (value["type"].asString == "day") DayItem(LocalDate.parse(value["value"].asString).atStartOfDay(ZoneId.systemDefault()))
                    else CategoryItem(value["value"].asString, value["name"]?.asString)
                })
                .create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
