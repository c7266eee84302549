package app.ui

import android.media.MediaScannerConnection
import android.net.Uri
import logging.Logger

/** Reports each file the media scanner has indexed after scanMediaFiles. */
class MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Logger.log("scanned $path -> $uri")
    }
}
