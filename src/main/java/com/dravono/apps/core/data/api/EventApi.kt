package com.dravono.apps.core.data.api

import com.dravono.apps.android.ui.home.event.model.Event
import com.dravono.apps.android.ui.program.details.RoundtableDetails
import com.dravono.apps.feature.chat.chatroom.ChatRoom
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The event backend's JSON API; every call runs off the main thread. */
interface EventApi {

    @GET("events/{eventId}")
    fun event(@Path("eventId") eventId: String): Single<Event>

    @GET("conversations/{roomId}")
    fun chatRoom(@Path("roomId") roomId: String): Single<ChatRoom>

    /** The user's chat room with the person [userId], opened on first use. */
    @GET("events/{eventId}/people/{userId}/conversation")
    fun personChatRoom(@Path("eventId") eventId: String, @Path("userId") userId: String): Single<ChatRoom>

    /** Sends {text}; answers the room with the message added. */
    @POST("conversations/{roomId}/messages")
    fun sendMessage(@Path("roomId") roomId: String, @Body message: Map<String, String>): Single<ChatRoom>

    @POST("programs/{programId}/roundtable")
    fun joinRoundtable(@Path("programId") programId: String): Single<RoundtableDetails>

    companion object {
        fun create(baseUrl: String): EventApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(EventApi::class.java)
    }
}
