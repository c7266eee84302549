// Stand-in for CameraX's ImageCaptureException: why a takePicture of the ImageCapture stand-in failed.
package androidx.camera.core

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
