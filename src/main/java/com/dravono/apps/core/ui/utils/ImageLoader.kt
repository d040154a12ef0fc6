@file:JvmName("ImageLoader")

package com.dravono.apps.core.ui.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the image at [url] in this view; a null url clears it. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}
