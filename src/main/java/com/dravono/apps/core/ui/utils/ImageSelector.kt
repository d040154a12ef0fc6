package com.dravono.apps.core.ui.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Gets an image for a fragment that is a [Listener]: picked with the system picker or taken with
 * the camera app (whose small picture is saved in the app's cache). It asks for no permission.
 */
class ImageSelector {

    interface Listener {
        fun onImageUriReceived(uri: Uri)
        fun onImageSelectionError(exception: Exception)
    }

    /** Nothing to set up: each call names its fragment, and the selector keeps none. */
    fun attach(fragment: Fragment) {}

    fun pickPhoto(fragment: Fragment) =
        start(fragment, Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)

    fun capturePhoto(fragment: Fragment) =
        start(fragment, Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE)

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK) return
        val listener = fragment as? Listener ?: return
        try {
            val uri = if (requestCode == REQUEST_PICK) data?.data else data?.extras?.get("data")?.let { save(fragment, it as Bitmap) }
            if (uri != null) listener.onImageUriReceived(uri)
            else listener.onImageSelectionError(IllegalStateException("No image was returned"))
        } catch (e: Exception) {
            listener.onImageSelectionError(e)
        }
    }

    /** The selector asks for no permission, so there is nothing to go on with. */
    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    private fun start(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            (fragment as? Listener)?.onImageSelectionError(e)
        }
    }

    private fun save(fragment: Fragment, bitmap: Bitmap): Uri {
        val file = File(fragment.requireContext().cacheDir, "photo-${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private companion object {
        const val REQUEST_PICK = 7301
        const val REQUEST_CAPTURE = 7302
    }
}
