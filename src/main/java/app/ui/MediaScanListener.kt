/*
 * Only logs at debug level; a null path or uri prints as "null" in the template.
 */
package app.ui

import android.media.MediaScannerConnection
import android.net.Uri
import timber.log.Timber

/** Reports each file the media scanner has indexed after scanMediaFiles. */
class MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Timber.d("scanned $path -> $uri")
    }
}
