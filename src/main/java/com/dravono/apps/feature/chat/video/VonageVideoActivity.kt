package com.dravono.apps.feature.chat.video

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The video call screen for [EXTRA_PARAMS]. */
class VonageVideoActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PARAMS = "params"

        @JvmStatic
        fun newIntent(context: Context, params: VideoCallParams): Intent =
            Intent(context, VonageVideoActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }
}
