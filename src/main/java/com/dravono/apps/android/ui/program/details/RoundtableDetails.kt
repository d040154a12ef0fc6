package com.dravono.apps.android.ui.program.details

/** What the backend answers a join of a session's roundtable: the video call's session and the user in it. */
class RoundtableDetails(
    private val apiKey: String,
    private val sessionId: String,
    private val token: String,
    private val roomId: String,
    private val audioOnly: Boolean,
    private val userId: String,
    private val displayName: String
) {
    fun apiKey() = apiKey
    fun sessionId() = sessionId
    fun token() = token
    fun roomId() = roomId
    fun hasAudioOnly() = audioOnly
    fun userId() = userId
    fun displayName() = displayName
}
