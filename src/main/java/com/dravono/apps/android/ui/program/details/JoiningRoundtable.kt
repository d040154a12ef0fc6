package com.dravono.apps.android.ui.program.details

/** Joining a session's roundtable: whether it is under way, then the call's [details]. */
class JoiningRoundtable(private val joining: Boolean, private val details: RoundtableDetails?) {
    fun isJoining() = joining
    fun details() = details
}

/** What the video call of a roundtable connects with. */
class RoundtableDetails(
    private val apiKey: String,
    private val sessionId: String,
    private val token: String,
    private val roomId: String,
    private val userId: String,
    private val displayName: String,
    private val audioOnly: Boolean
) {
    fun apiKey() = apiKey
    fun sessionId() = sessionId
    fun token() = token
    fun roomId() = roomId
    fun userId() = userId
    fun displayName() = displayName
    fun hasAudioOnly() = audioOnly
}
