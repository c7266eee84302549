package app.imaging

import af.r_2
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import app.imagesize.PixelDimension
import app.support.Ordinals
import bk.s_2
import com.bumptech.glide.c_2
import ej.p_2
import java.io.Closeable
import okhttp3.Headers

/** Helpers for image loading: bitmap configs, closing, MIME lookup and size resolution. */
internal object ImageUtils {
  @JvmField val bitmapConfigs: Array<Bitmap.Config>
  @JvmField val defaultBitmapConfig: Bitmap.Config
  @JvmField val emptyHeaders: Headers

  init {
    // RGBA_F16 exists only from API 26, so older devices get ARGB_8888 alone.
    bitmapConfigs = if (Build.VERSION.SDK_INT >= 26) {
      arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
      arrayOf(Bitmap.Config.ARGB_8888)
    }
    // HARDWARE needs API 26; below that the default falls back to ARGB_8888.
    defaultBitmapConfig = if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888
    emptyHeaders = Headers.Builder().build()
  }

  @JvmStatic
  fun Closeable.closeQuietly() {
    try {
      close()
    } catch (rethrown: RuntimeException) {
      throw rethrown
    } catch (ignored: Exception) {
    }
  }

  @JvmStatic
  fun MimeTypeMap.getMimeType(url: String?): String? {
    if (url == null || s_2.e0(url)) return null

    var filename = url
    // Fragment and query are cut first, so "a/b.png?x=1#y" yields extension "png".
    filename = s_2.z0(filename, '#')
    filename = s_2.z0(filename, '?')
    // Without a slash the whole filename is kept as the last segment.
    val lastSegment = s_2.w0('/', filename, filename)
    // No dot gives an empty extension, which is passed straight to the lookup.
    val extension = s_2.w0('.', lastSegment, "")

    // Return the corresponding MIME type.
    return getMimeTypeFromExtension(extension)
  }

  @JvmStatic
  fun Uri.isAndroidAsset(): Boolean {
    // Matches file URIs whose first path segment is android_asset.
    return (scheme == "file") && (p_2.s0(pathSegments) == "android_asset")
  }

  /**
   * Resolves this dimension to a pixel value.
   *
   * @param dimension Selects the fallback when this is not a [PixelDimension].
   * @return The pixel value of a [PixelDimension], otherwise [Int.MIN_VALUE] or
   * [Int.MAX_VALUE] depending on [dimension].
   */
  @JvmStatic
  fun c_2.resolveSize(dimension: Int): Int {
    // Explicitly requested image dimensions.
    if (this is PixelDimension) return px

    // Any ordinal other than 0 or 1 throws.
    return when (Ordinals.ordinalOf(dimension)) {
      0 -> Int.MIN_VALUE
      1 -> Int.MAX_VALUE
      else -> throw r_2()
    }
  }
}
