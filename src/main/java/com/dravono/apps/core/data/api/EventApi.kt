/*
 * Declares the event backend's REST calls for Retrofit, which builds the implementation in create.
 * Each method maps to an HTTP verb and a path relative to the base URL: @Path values fill the
 * braces, @Query and @QueryMap add query parameters, and @Body is sent as JSON through Gson.
 * Answers arrive as RxJava Single or Completable. An HTTP error status reaches onError as an
 * HttpException, and callers switch to the main thread themselves, as the view models do with
 * observeOn.
 */
package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.filter.Filter
import com.dravono.apps.android.ui.exhibitor.details.model.ExhibitorDetails
import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.android.ui.program.details.RoundtableDetails
import com.dravono.apps.feature.chat.chatroom.ChatRoom
import com.dravono.apps.android.ui.product.ProductJson
import com.dravono.apps.android.ui.product.ProductsPage
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import io.reactivex.Completable
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.general.CategoryItem
import com.dravono.apps.core.data.model.general.DayItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.data.model.program.ProgramDetails
import com.dravono.apps.core.ui.model.Person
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
import com.dravono.apps.android.ui.person.model.PersonDto
import com.dravono.apps.android.ui.person.model.Profile
import com.dravono.apps.android.ui.person.model.Translation
import com.dravono.apps.android.ui.person.model.AttendeesPage
import com.dravono.apps.android.ui.person.model.MatchmakingCriteria
import com.dravono.apps.android.ui.person.model.VisibilityAnswer
import retrofit2.http.QueryMap
import retrofit2.http.Query
import com.dravono.apps.android.ui.myvisit.products.SavedProduct
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleEntry
import com.dravono.apps.android.ui.myvisit.slots.MeetingsPage
import com.dravono.apps.android.ui.myvisit.slots.SlotDay
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    /**
     * The event with its views; ProgramPlaylistViewModel reads a view's display from it.
     */
    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    /**
     * A chat room by its id; personChatRoom and sendMessage below answer with the same type.
     */
    @GET("conversations/{roomId}")
    fun chatRoom(@Path("roomId") roomId: String): Single<ChatRoom>

    /** The user's chat room with the person [userId], opened on first use. */
    @GET("events/{eventId}/people/{userId}/conversation")
    fun personChatRoom(@Path("eventId") eventId: String, @Path("userId") userId: String): Single<ChatRoom>

    /** Sends {text}; answers the room with the message added. */
    @POST("conversations/{roomId}/messages")
    fun sendMessage(@Path("roomId") roomId: String, @Body message: Map<String, String>): Single<ChatRoom>

    /**
     * Joins the session's roundtable and answers with its details.
     */
    @POST("programs/{programId}/roundtable")
    fun joinRoundtable(@Path("programId") programId: String): Single<RoundtableDetails>

    /** Changes the signed-in user's profile (EditableProfile.toEdits). */
    @PUT("me")
    fun editMe(@Body edits: RequestBody): Completable

    /** The sessions of a program view, by start; [query] narrows them (day, category, filters). */
    @GET("events/{eventId}/views/{viewId}/program")
    fun programs(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @QueryMap query: Map<String, String>): Single<Page<Program>>

    /** The tabs of a program view: its days or its categories. */
    @GET("events/{eventId}/views/{viewId}/program/aggregations")
    fun programAggregations(@Path("eventId") eventId: String, @Path("viewId") viewId: String): Single<Page<AggregationValue>>

    /** The filters a view's list offers, each with the values to choose from. */
    @GET("events/{eventId}/views/{viewId}/filters")
    fun filters(@Path("eventId") eventId: String, @Path("viewId") viewId: String): Single<Page<Filter>>


    // My Visit: the user's saved people, products, schedule and videos, meetings and slots
    @GET("events/{eventId}/my-visit/people")
    fun myVisitPeople(@Path("eventId") eventId: String): Single<Page<Person>>

    /**
     * The user's saved products; no cursor or limit is sent.
     */
    @GET("events/{eventId}/my-visit/products")
    fun myVisitProducts(@Path("eventId") eventId: String): Single<Page<SavedProduct>>


    /** Bookmarked sessions and pending or confirmed meetings by start; [past] keeps the ended ones. */
    @GET("events/{eventId}/my-visit/schedule")
    fun myVisitSchedule(@Path("eventId") eventId: String, @Query("past") past: Boolean): Single<Page<ScheduleEntry>>

    /**
     * The sessions whose videos the user saved; toggleVideoSave adds or removes one.
     */
    @GET("events/{eventId}/my-visit/videos")
    fun myVisitVideos(@Path("eventId") eventId: String): Single<Page<Program>>

    /**
     * A POST with no body flips the session's saved state and answers with the session as it now
     * is.
     */
    @POST("programs/{programId}/video-save")
    fun toggleVideoSave(@Path("programId") programId: String): Single<Program>

    /**
     * The user's meetings, returned as a MeetingsPage rather than a generic Page.
     */
    @GET("events/{eventId}/meetings")
    fun meetings(@Path("eventId") eventId: String): Single<MeetingsPage>


    /**
     * The user's slot days. Both toggles below answer with the full list again, so a caller can
     * replace what it shows.
     */
    @GET("events/{eventId}/slots")
    fun slotDays(@Path("eventId") eventId: String): Single<Page<SlotDay>>

    @POST("events/{eventId}/slots/{slotId}/toggle")
    fun toggleSlot(@Path("eventId") eventId: String, @Path("slotId") slotId: String): Single<Page<SlotDay>>

    /** Makes the day's slots all unavailable when all are available, else all available. */
    @POST("events/{eventId}/slot-days/{date}/toggle")
    fun toggleSlotDay(@Path("eventId") eventId: String, @Path("date") date: String): Single<Page<SlotDay>>

    /** The event's notifications: request groups and single notifications, told apart by "type". */
    @GET("events/{eventId}/notifications")
    fun notifications(@Path("eventId") eventId: String): Single<Page<JsonObject>>

    /** [action]: accept or decline. */
    @POST("connection-requests/{id}/{action}")
    fun answerConnectionRequest(@Path("id") id: String, @Path("action") action: String): Completable

    /** Saves my rating of a session: {rating, feedback?}. */
    @PUT("programs/{id}/rating")
    fun rateProgram(@Path("id") id: String, @Body rating: Map<String, @JvmSuppressWildcards Any?>): Single<ProgramDetails>

    /** The exhibitors of an exhibitor view; [query] narrows them (the view's filters). */
    @GET("events/{eventId}/views/{viewId}/exhibitors")
    fun exhibitors(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @QueryMap query: Map<String, String>): Single<Page<ExhibitorItem>>

    /**
     * format is sent as its toString(), the form Retrofit uses for query values that are not
     * Strings.
     */
    @GET("exhibitors/{id}/program")
    fun exhibitorProgram(@Path("id") exhibitorId: String, @Query("format") format: ProgramFormat): Single<Page<Program>>

    /** An exhibitor's team. */
    @GET("exhibitors/{id}/members")
    fun exhibitorMembers(@Path("id") exhibitorId: String): Single<Page<Person>>

    // exhibitor page
    @GET("exhibitors/{id}")
    fun exhibitorDetails(@Path("id") exhibitorId: String): Single<ExhibitorDetails>

    @GET("exhibitors/{id}/linked")
    fun linkedExhibitors(@Path("id") exhibitorId: String, @Query("cursor") cursor: String?, @Query("limit") limit: Int):
        Single<Page<ExhibitorDetails.Json>>

    /**
     * Each bookmark toggle is a POST without a body, and the answer holds the new state.
     */
    @POST("exhibitors/{id}/bookmark")
    fun toggleExhibitorBookmark(@Path("id") exhibitorId: String): Single<ExhibitorDetails.Json>

    /**
     * Answers with the session's details after the flip; the list view models copy its bookmarked
     * value onto the entry with the same id.
     */
    @POST("programs/{id}/bookmark")
    fun toggleProgramBookmark(@Path("id") programId: String): Single<ProgramDetails>

    /**
     * Answers with ExhibitorDetails.Json, like the exhibitor toggle.
     */
    @POST("products/{id}/bookmark")
    fun toggleProductBookmark(@Path("id") productId: String): Single<ExhibitorDetails.Json>

    @GET("people/{id}/slots")
    fun personSlots(@Path("id") personId: String): Single<Page<ExhibitorDetails.Json>>

    /** Asks [body]'s personId (and exhibitorId) for a meeting from startDate to endDate. */
    @POST("events/{eventId}/meetings")
    fun requestMeeting(@Path("eventId") eventId: String, @Body body: JsonObject): Single<ExhibitorDetails.Json>

    /** [action]: accept, decline or cancel. */
    @POST("meetings/{id}/{action}")
    fun answerMeeting(@Path("id") meetingId: String, @Path("action") action: String): Single<ExhibitorDetails.Json>

    /**
     * A session's full details; rateProgram and toggleProgramBookmark answer with the same type.
     */
    @GET("programs/{id}")
    fun program(@Path("id") id: String): Single<ProgramDetails>

    /** The sessions of the same track. */
    @GET("programs/{id}/related")
    fun relatedPrograms(@Path("id") id: String, @Query("limit") limit: Int): Single<Page<ProgramDetails>>

    /** [kind]: "attendees" or "speakers". */
    @GET("programs/{id}/{kind}")
    fun programPeople(@Path("id") id: String, @Path("kind") kind: String): Single<Page<Person>>
    // profiles (UserViewModel)
    @GET("people/{id}")
    fun profile(@Path("id") personId: String): Single<Profile>

    /**
     * The signed-in user's profile.
     */
    @GET("me")
    fun me(): Single<Profile>

    /**
     * Overloads the PUT me above. This form sends a field map through Gson and answers with the
     * updated profile. The RequestBody form is sent as given and answers with nothing.
     */
    @PUT("me")
    fun editMe(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Single<Profile>

    /**
     * Paged like linkedExhibitors: a null cursor is left out of the URL.
     */
    @GET("people/{id}/common-connections")
    fun commonConnections(@Path("id") personId: String, @Query("cursor") cursor: String?, @Query("limit") limit: Int): Single<Page<PersonDto>>

    @GET("people/{id}/translation")
    fun translation(@Path("id") personId: String): Single<Translation>

    /**
     * Sends the qualification map as JSON and answers with the person's updated profile.
     */
    @PUT("people/{id}/qualification")
    fun qualify(@Path("id") personId: String, @Body qualification: Map<String, @JvmSuppressWildcards Any?>): Single<Profile>

    /**
     * Sends the meeting feedback map as JSON; the answer stays a raw JsonObject.
     */
    @PUT("meetings/{id}/feedback")
    fun meetingFeedback(@Path("id") meetingId: String, @Body feedback: Map<String, @JvmSuppressWildcards Any?>): Single<JsonObject>
    // products
    /** [filters]: the list's filters as query parameters (such as q). */
    @GET("events/{eventId}/views/{viewId}/products")
    fun viewProducts(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @Query("categoryId") categoryId: String?,
                     @Query("cursor") cursor: String?, @Query("limit") limit: Int,
                     @QueryMap filters: Map<String, @JvmSuppressWildcards String>): Single<ProductsPage>

    /**
     * Paged products of one exhibitor; a null categoryId or cursor is left out of the query.
     */
    @GET("exhibitors/{id}/products")
    fun exhibitorProducts(@Path("id") exhibitorId: String, @Query("categoryId") categoryId: String?,
                          @Query("cursor") cursor: String?, @Query("limit") limit: Int): Single<ProductsPage>

    @GET("products/{id}")
    fun productDetails(@Path("id") productId: String): Single<ProductJson>

    // people lists
    /** [sort]: DEFAULT, LAST_NAME or CREATED_AT; [filters]: the list's filters (such as jobTitle). */
    @GET("events/{eventId}/views/{viewId}/people")
    fun attendees(@Path("eventId") eventId: String, @Path("viewId") viewId: String, @Query("sort") sort: String,
                  @Query("cursor") cursor: String?, @Query("limit") limit: Int,
                  @QueryMap filters: Map<String, @JvmSuppressWildcards String>): Single<AttendeesPage>

    /**
     * The view's people marked online, in one Page with no cursor or limit parameters.
     */
    @GET("events/{eventId}/views/{viewId}/people/online")
    fun onlinePeople(@Path("eventId") eventId: String, @Path("viewId") viewId: String): Single<Page<Person>>

    /** Shows me to the other attendees, or hides me: {visible}. */
    @PUT("events/{eventId}/visibility")
    fun setVisibility(@Path("eventId") eventId: String, @Body visible: Map<String, Boolean>): Single<VisibilityAnswer>

    /**
     * The user's matchmaking criteria for the event; setMatchmakingCriteria sends the same type
     * back.
     */
    @GET("events/{eventId}/matchmaking-criteria")
    fun matchmakingCriteria(@Path("eventId") eventId: String): Single<MatchmakingCriteria>

    /**
     * Sends the criteria as JSON and answers with them as the backend stored them.
     */
    @PUT("events/{eventId}/matchmaking-criteria")
    fun setMatchmakingCriteria(@Path("eventId") eventId: String, @Body criteria: MatchmakingCriteria): Single<MatchmakingCriteria>

    /** Closes the hint [hint] for good. */
    @PUT("me/hints/{hint}")
    fun dismissHint(@Path("hint") hint: String): Single<JsonObject>

    companion object {
        // Builds the client. Gson gets the custom type adapters, and every call is subscribed on
        // the io scheduler. Timestamps go through ZonedDateTime.parse, so they must be ISO text
        // with an offset; any other form makes the call fail. Retrofit requires baseUrl to end
        // with a slash and throws IllegalArgumentException otherwise.
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(EventAdvertisement::class.java, EventAdvertisement.Deserializer)
                .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })
                .registerTypeAdapter(AggregationValue::class.java, JsonDeserializer { json, _, _ ->
                    val value = json.asJsonObject
                    // Aggregation values split on type. "day" parses value as a LocalDate and
                    // takes its start of day in the device's zone. Any other type becomes a
                    // CategoryItem from value and the optional name, which is null when absent.
                    // For example, {type: category, value: 42, name: Talks} gives
                    // CategoryItem("42", "Talks").
                    if (value["type"].asString == "day") DayItem(LocalDate.parse(value["value"].asString).atStartOfDay(ZoneId.systemDefault()))
                    else CategoryItem(value["value"].asString, value["name"]?.asString)
                })
                .registerTypeAdapter(EventAdvertisement::class.java, EventAdvertisement.Deserializer)
                .create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
