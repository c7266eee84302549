// Stand-in for CameraX's ImageCapture (no camera device here): takePicture writes a plain frame
// (a solid JPEG of the configured size, the stand-in camera's only picture) to the requested
// output - a stream, a file or a new MediaStore row - and reports the result on the executor.
package androidx.camera.core

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.Executor

class ImageCapture private constructor(private val width: Int, private val height: Int) {

    class Builder {
        private var width = 640
        private var height = 480

        /**
         * The size is used exactly as given, whereas CameraX takes it only as a target, picks the
         * closest supported size and may swap it for rotation.
         */
        fun setTargetResolution(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun build() = ImageCapture(width, height)
    }

    class OutputFileOptions private constructor(
        internal val stream: OutputStream?,
        internal val file: File?,
        internal val resolver: ContentResolver?,
        internal val collection: Uri?,
        internal val values: ContentValues?
    ) {
        class Builder private constructor(
            private val stream: OutputStream?,
            private val file: File?,
            private val resolver: ContentResolver?,
            private val collection: Uri?,
            private val values: ContentValues?
        ) {
            constructor(stream: OutputStream) : this(stream, null, null, null, null)
            constructor(file: File) : this(null, file, null, null, null)
            constructor(resolver: ContentResolver, collection: Uri, values: ContentValues) : this(null, null, resolver, collection, values)

            fun build() = OutputFileOptions(stream, file, resolver, collection, values)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        // No camera or lifecycle binding is needed here: each call starts its own thread and
        // always tries the write, whereas CameraX reports an error when the use case is not bound.
        Thread {
            val result = try {
                val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
                var uri: Uri? = null
                val out: OutputStream = when {
                    options.stream != null -> options.stream
                    options.file != null -> FileOutputStream(options.file).also { uri = Uri.fromFile(options.file) }
                    else -> {
                        uri = options.resolver!!.insert(options.collection!!, options.values)
                            ?: throw ImageCaptureException(ERROR_FILE_IO, "MediaStore row not created", null)
                        options.resolver.openOutputStream(uri!!)
                            ?: throw ImageCaptureException(ERROR_FILE_IO, "MediaStore stream not opened", null)
                    }
                }
                out.use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                OutputFileResults(uri)
            } catch (e: ImageCaptureException) {
                e
            } catch (e: Exception) {
                ImageCaptureException(ERROR_FILE_IO, e.message ?: "write failed", e)
            }
            executor.execute {
                if (result is OutputFileResults) callback.onImageSaved(result) else callback.onError(result as ImageCaptureException)
            }
        }.start()
    }

    companion object {
        const val ERROR_FILE_IO = 1
    }
}
