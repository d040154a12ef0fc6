/*
 * Joins one video call session. The call's parameters come from the intent extras; onCreate builds
 * the session from the api key and session id, listens to it and connects with the token, and the
 * status line follows the session's callbacks. Leaving the screen, also through the hang-up
 * button, disconnects the session in onDestroy.
 */
package com.dravono.apps.feature.chat.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.feature.chat.video.client.VideoCallType
import com.opentok.android.Session

/** A video call: connects to the call's session with the backend's token; hanging up leaves it. */
class VonageVideoActivity : AppCompatActivity(), Session.SessionListener {

    companion object {
        const val EXTRA_PARAMS = "params"

        @JvmStatic
        fun newIntent(context: Context, params: VideoCallParams): Intent =
            Intent(context, VonageVideoActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }

    private val params: VideoCallParams by lazy { intent.getSerializableExtra(EXTRA_PARAMS) as VideoCallParams }

    private lateinit var session: Session
    /**
     * Looked up anew on each access, so it is read only after setContentView.
     */
    private val status: TextView get() = findViewById(R.id.callStatus)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)
        title = params.roomId
        status.setText(R.string.video_call_connecting)
        findViewById<TextView>(R.id.hangUpButton).setOnClickListener { finish() }
        session = Session.Builder(this, params.apiKey, params.sessionId).build()
        session.setSessionListener(this)
        session.connect(params.token)
    }

    override fun onDestroy() {
        session.disconnect()
        super.onDestroy()
    }

    override fun onConnected(session: Session) {
        // The user's own name comes first, as in "Me, Sam, Lee"; audio-only calls add a line
        // saying so.
        val people = (listOf(params.displayName) + params.participants).joinToString(", ")
        val audio = if (params.type == VideoCallType.ROUNDTABLE_AUDIO) "\n" + getString(R.string.video_call_audio_only) else ""
        status.text = getString(R.string.video_call_connected, people, params.roomId) + audio
    }

    override fun onError(session: Session, message: String) {
        // A session error replaces the status text with its message.
        status.text = message
    }
}
