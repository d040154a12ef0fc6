package app.shared.core.common.download

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import android.app.DownloadManager as SystemDownloadManager

/** Downloads files into the public Downloads folder with the system's download manager. */
class DownloadManager(private val context: Context) {

    /** Downloads [url] as a file named [name] (plus the URL's extension), shown as [name]. */
    fun download(url: String, name: String) {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url).let { if (it.isNullOrEmpty()) "" else ".$it" }
        val request = SystemDownloadManager.Request(Uri.parse(url))
            .setTitle(name)
            .setNotificationVisibility(SystemDownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + extension)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as SystemDownloadManager).enqueue(request)
    }
}
