/*
 * Runs one of seventeen zero-argument bodies chosen by caseId, casting captured to the type that
 * body needs and returning what that body produces. A caseId paired with the wrong kind of
 * captured value fails with a ClassCastException at the cast. Most cases are one-step lookups,
 * resets or resumptions. Case 14 decodes an image in a bounds-only pass and then a full pass,
 * applying sample size, density scaling and EXIF flip and rotation. Case 15 builds classpath roots
 * from file URLs and from jar files whose zip central directory it reads itself. Any id outside 0
 * to 15 falls to the popup check at the end.
 */
package app.foundation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.bitmaps.BitmapConfigs
import app.classpath.ZipClasspathScanner
import app.classpath.ZipEntry
import app.classpath.ZipFiles
import app.counting.GenerationTracker
import app.decoding.DecodeDefaults
import app.decoding.DecodeErrorCapture
import app.decoding.DecodedImageResult
import app.decoding.DensityMetadata
import app.decoding.ImageDecodeTask
import app.decoding.ImageOrientation
import app.decoding.OrientationMimeTypes
import app.enums.EnumOrdinals
import app.exif.ExifReader
import app.exifstream.ExifInputStream
import app.holders.ComputedHolder
import app.holders.ValueHolder
import app.imagesize.Size2
import app.imaging.ImageUtils
import app.input.InputConnectionSource
import app.input.InputMethodAccess
import app.loader.ImageLoaderHolder
import app.nodes.CachingModifierNode
import app.nodes.CachingNode
import app.popup.PopupHost
import app.receiver.IllegalStateFailure
import app.request.RequestService
import app.tasks.SwitchThunk
import app.tasks2.TaskRunner
import app.ui.content.ContinuationWrapper
import app.ui.content.DismissOutcome
import app.units.PackedValue
import app.units.PackedValueSource
import app.ziprecord.CentralDirectoryRecord
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import okio.Path.Companion.toOkioPath
import okio.buffer

/**
 * A no-argument function whose body is picked by [caseId]; [captured] is the value that body works on.
 */
class SwitchedLambda(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Side-effect cases return Unit or true rather than a computed value, so a caller must know
     * which caseId it built before using the result.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> (captured as NearbyPlacesMapCoroutine).compute()
            1 -> PointerOffsetPlaceholder(captured as androidx.compose.foundation.gestures.u0_2,
                    0f)
            // Boxes the raw packed value read from the source into a PackedValue.
            2 -> PackedValue(
                (captured as PackedValueSource).packedValue())
            3 -> {
                val tracker = captured as GenerationTracker
                val counter = tracker.counter
                // Calls counter.i only when tracker.generation equals counter.h(); otherwise
                // nothing changes, and the case returns Unit either way.
                if (tracker.generation == counter.h()) {
                    counter.i(counter.h() + 1)
                }
                Unit
            }
            // The lookup goes through the captured view's context by service name, and a null
            // result fails the non-null cast.
            4 -> (captured as InputMethodAccess).view.context.getSystemService("input_method") as InputMethodManager
            5 -> {
                val view = (captured as InputConnectionSource).view
                // fullEditor is false in this BaseInputConnection constructor call.
                BaseInputConnection(view, false)
            }
            6 -> {
                val workManager = captured as androidx.work.impl.t_2
                val workDatabase = workManager.d

                // The SwitchThunk built with case 9 wraps a TaskRunner holding both the database
                // and the captured object, and is passed to workDatabase.s before the call below
                // runs.
                workDatabase.s(
                        SwitchThunk(
                                TaskRunner(2, workDatabase, workManager),
                                9
                        )
                )
                androidx.work.impl.h_2.b(workManager.c,
                        workDatabase, workManager.f)
                Unit
            }
            7 -> {
                val node = captured as CachingNode
                // The cache is cleared before invalidate runs, so the node holds no cached value
                // at that point; the case returns true.
                node.cache = null
                CachingNode.invalidate(node)
                true
            }
            8 -> {
                val node = captured as CachingModifierNode
                // Same order as case 7: clear the cache, then invalidate, then return true.
                node.cache = null
                CachingModifierNode.invalidate(node)
                true
            }
            9 -> {
                val continuation = (captured as ContinuationWrapper).continuation
                // The isActive check keeps a continuation that was cancelled or already resumed
                // from being resumed again. The case reports true whether or not it resumed.
                if (continuation.isActive) {
                    continuation.resume(DismissOutcome.Dismissed)
                }
                true
            }
            10 -> (captured as Function0<*>).invoke()
            // Reading lazyValue.value runs the lazy initializer on first access; the cast then
            // requires a RequestService.
            11 -> (captured as ImageLoaderHolder).lazyValue.value as RequestService
            12 -> (captured as ValueHolder).value
            13 -> (captured as ComputedHolder).compute()
            14 -> {
                val imageDecodeTask = captured as ImageDecodeTask
                val options = BitmapFactory.Options()

                val request = imageDecodeTask.options
                val imageSource = imageDecodeTask.source

                // Read errors are recorded in errorCapture.exception, and the code rethrows that
                // exception after each decode pass.
                val errorCapture = DecodeErrorCapture(
                        imageSource.source())
                val decodeSource = errorCapture.buffer()

                // Bounds-only pass: BitmapFactory fills outWidth, outHeight, outMimeType and
                // outConfig without allocating pixels. Because peek() is used, later passes still
                // see the same buffered bytes from the start.
                options.inJustDecodeBounds = true

                BitmapFactory.decodeStream(decodeSource.peek().inputStream(), null, options)

                // A read failure during the bounds pass is raised here, before options are reused
                // for the real decode.
                errorCapture.exception?.let { throw it }
                options.inJustDecodeBounds = false

                val mimeType = options.outMimeType
                val orientationPolicy = EnumOrdinals.ordinalOf(2)
                // Ordinal 0 skips EXIF, ordinal 1 reads it only for MIME types in
                // OrientationMimeTypes.types, and ordinal 2 always reads it. Any other ordinal
                // throws.
                val orientation =
                    if (orientationPolicy == 0) {
                        ImageOrientation.NONE
                    } else if (orientationPolicy != 1 && orientationPolicy != 2) {
                        throw IllegalStateFailure()
                    } else if (orientationPolicy == 1 && (mimeType == null || mimeType !in OrientationMimeTypes.types)) {
                        ImageOrientation.NONE
                    } else {
                        val exifReader =
                            ExifReader(ExifInputStream(decodeSource.peek().inputStream()))
                        val orientationTag =
                            exifReader.intAttribute(1, "Orientation")
                        // EXIF orientations 2, 4, 5 and 7 are the mirrored ones. Combined with the
                        // rotation below, tag 7 gives a flip plus 90 degrees, and tag 4 gives a
                        // flip plus 180.
                        val isFlipped =
                            orientationTag == 2 ||
                            orientationTag == 7 ||
                            orientationTag == 4 ||
                            orientationTag == 5
                        // Maps the standard orientation tag to a clockwise angle. For example, tag
                        // 6 gives 90 with no flip, and any unknown or missing tag gives 0.
                        val rotationDegrees = when (exifReader.intAttribute(1, "Orientation")) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }
                        ImageOrientation(
                                isFlipped, rotationDegrees)
                    }

                errorCapture.exception?.let { throw it }
                options.inMutable = false

                options.inPremultiplied = request.premultiplied
                val context = request.context
                val size = request.size
                var config = request.config

                // The transformed copy is created with the decoded bitmap's config and drawn
                // through a Canvas. So when a flip or rotation will be applied, a null or hardware
                // config is replaced with ARGB_8888.
                if ((orientation.isFlipped || orientation.rotationDegrees > 0) && (config == null || BitmapConfigs.isHardware(config))) {
                    config = Bitmap.Config.ARGB_8888
                }

                // JPEG carries no alpha, so when the request allows it, an ARGB_8888 target drops
                // to RGB_565.
                if (request.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }

                // From API 26, if the bounds pass reported an RGBA_F16 source, that wide config is
                // kept unless hardware was requested; otherwise the chosen config is used.
                options.inPreferredConfig = if (Build.VERSION.SDK_INT >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

                val metadata = imageSource.metadata()

                // A density-tagged source requested at original size is decoded unsampled and
                // scaled by BitmapFactory from its density to the screen density. For example, 160
                // to 480 triples each side.
                if (metadata is DensityMetadata && size == Size2.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else if (options.outWidth > 0 && options.outHeight > 0) {
                    // Sizes are compared in displayed orientation: a 90 or 270 degree rotation
                    // swaps the raw bounds. For example, a raw 4000x3000 image tagged 90 is
                    // treated as 3000x4000.
                    val unrotatedWidth = if (orientation.rotationDegrees == 90 || orientation.rotationDegrees == 270) options.outHeight else options.outWidth
                    val unrotatedHeight = if (orientation.rotationDegrees == 90 || orientation.rotationDegrees == 270) options.outWidth else options.outHeight

                    val scaleMode = request.scale
                    val fixedTargetWidth = if (size == Size2.ORIGINAL) unrotatedWidth else ImageUtils.toPx(size.width, scaleMode)
                    val fixedTargetHeight = if (size == Size2.ORIGINAL) unrotatedHeight else ImageUtils.toPx(size.height, scaleMode)

                    // Each axis gets the largest power of two not above the integer ratio of
                    // source to target. For example, 3000/1000 = 3 gives 2, and 4000/700 = 5 gives
                    // 4. Ordinal 0 keeps the smaller of the two axis values and ordinal 1 the
                    // larger. A target larger than the source gives 0, which is clamped to 1.
                    val widthSampleSize = Integer.highestOneBit(unrotatedWidth / fixedTargetWidth)
                    val heightSampleSize = Integer.highestOneBit(unrotatedHeight / fixedTargetHeight)
                    var sampleSize = when (EnumOrdinals.ordinalOf(scaleMode)) {
                        0 -> Math.min(widthSampleSize, heightSampleSize)
                        1 -> Math.max(widthSampleSize, heightSampleSize)
                        else -> throw IllegalStateFailure()
                    }
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize

                    val sampleSizeValue = sampleSize.toDouble()
                    // This is the scale left after sampling. For example, a width of 3000 sampled
                    // by 2 is 1500, so a target of 1000 gives 0.667. Ordinal 0 takes the larger
                    // axis scale and ordinal 1 the smaller, the reverse of the sample-size choice.
                    val widthScale = fixedTargetWidth / (unrotatedWidth / sampleSizeValue)
                    val heightScale = fixedTargetHeight / (unrotatedHeight / sampleSizeValue)
                    var constrainedScale = when (EnumOrdinals.ordinalOf(scaleMode)) {
                        0 -> Math.max(widthScale, heightScale)
                        1 -> Math.min(widthScale, heightScale)
                        else -> throw IllegalStateFailure()
                    }

                    // With preventUpscale the result is never enlarged beyond the sampled size.
                    if (request.preventUpscale && constrainedScale > 1.0) {
                        constrainedScale = 1.0
                    }

                    val unscaled = constrainedScale == 1.0
                    options.inScaled = !unscaled
                    // BitmapFactory scales by inTargetDensity/inDensity. Pinning one side at
                    // Int.MAX_VALUE keeps the integer ratio close to the double scale. For
                    // example, 0.5 gives inDensity MAX and inTargetDensity about MAX/2, while 2.0
                    // gives inDensity about MAX/2 and inTargetDensity MAX.
                    if (!unscaled) {
                        if (constrainedScale > 1.0) {
                            options.inDensity = (Int.MAX_VALUE / constrainedScale).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * constrainedScale).roundToInt()
                        }
                    }
                } else {
                    // Without usable bounds the image is decoded as stored, with no sampling or
                    // scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // use closes the buffered source after this full decode, so this is the last read
                // of the image bytes.
                var newBitmap = decodeSource.use {
                    BitmapFactory.decodeStream(it.inputStream(), null, options)
                }

                errorCapture.exception?.let { throw it }
                if (newBitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }

                // Stamps the screen density on the bitmap, so the BitmapDrawable built from the
                // same resources does not rescale it.
                newBitmap.density = context.resources.displayMetrics.densityDpi

                // Transforms about the bitmap's center: mirror horizontally, then rotate. Mapping
                // the bounds through the matrix shows where the result landed, and translating by
                // that top-left moves it back to the origin. For example, a 400x300 bitmap rotated
                // 90 maps to left 50 and top -50, so it shifts by (-50, 50) onto a 300x400 canvas.
                if (orientation.isFlipped || orientation.rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = newBitmap.width / 2f
                    val centerY = newBitmap.height / 2f

                    if (orientation.isFlipped) {
                        matrix.postScale(-1f, 1f, centerX, centerY)
                    }
                    if (orientation.rotationDegrees > 0) {
                        matrix.postRotate(orientation.rotationDegrees.toFloat(), centerX, centerY)
                    }

                    val rect = RectF(0f, 0f, newBitmap.width.toFloat(), newBitmap.height.toFloat())
                    matrix.mapRect(rect)

                    val translatedLeft = rect.left
                    if (translatedLeft != 0f || rect.top != 0f) {
                        matrix.postTranslate(-translatedLeft, -rect.top)
                    }

                    val rotatedWidth = if (orientation.rotationDegrees == 90 || orientation.rotationDegrees == 270) newBitmap.height else newBitmap.width
                    val rotatedHeight = if (orientation.rotationDegrees == 90 || orientation.rotationDegrees == 270) newBitmap.width else newBitmap.height
                    val oldConfig = newBitmap.config
                    // A null config falls back to ARGB_8888. The decoded bitmap is recycled after
                    // drawing, so only the transformed copy survives.
                    val finalBitmap = Bitmap.createBitmap(rotatedWidth, rotatedHeight, oldConfig ?: Bitmap.Config.ARGB_8888)
                    Canvas(finalBitmap).drawBitmap(newBitmap, matrix, DecodeDefaults.paint)
                    newBitmap.recycle()
                    newBitmap = finalBitmap
                }

                // The flag is true when inSampleSize exceeds 1 or inScaled was set, which includes
                // the density branch even if both densities are equal.
                DecodedImageResult(
                    BitmapDrawable(context.resources, newBitmap),
                    options.inSampleSize > 1 || options.inScaled
                )
            }
            15 -> {
                val zipClasspathScanner = captured as ZipClasspathScanner
                val classLoader = zipClasspathScanner.classLoader
                val fileSystem = zipClasspathScanner.fileSystem

                val fileRoots = ArrayList<Pair<Any?, Any?>>()
                // Directory roots: only file: URLs returned for the empty resource name become
                // (fileSystem, path) pairs; other protocols are skipped.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        Pair(fileSystem, File(url.toURI()).toOkioPath())
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }

                val jarRoots = ArrayList<Pair<Any?, Any?>>()
                // Jar roots come from each manifest URL that starts with jar:file:. When
                // separatorIndex points at the '!' of a URL such as
                // jar:file:/a/b.jar!/META-INF/MANIFEST.MF, substring(4, separatorIndex) yields
                // file:/a/b.jar. An index of -1 skips the URL.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var jarRoot: Pair<Any?, Any?>? = null
                    if (urlString.startsWith("jar:file:")) {
                        val separatorIndex = bk.s_2.g0(6, urlString, "!")
                        if (separatorIndex != -1) {
                            val zipPath = File(URI.create(urlString.substring(4, separatorIndex))).toOkioPath()
                            val zipFileSystem = fileSystem.openReadOnly(zipPath).use { fileHandle ->
                                val endOfCentralDirectorySize = 22L
                                val maxFileCommentSize = 65536L

                                // The end record is at least 22 bytes and may be followed by a
                                // comment of up to 65535 bytes. So the scan starts 22 bytes before
                                // the end and steps back one byte at a time, no further than 65536
                                // bytes below that start. A file shorter than 22 bytes is rejected
                                // at once.
                                var scanOffset = fileHandle.size() - endOfCentralDirectorySize
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                val lowerBound = Math.max(scanOffset - maxFileCommentSize, 0L)

                                lateinit var record: CentralDirectoryRecord
                                var commentLength = 0

                                // Look for End Of Central Directory Record (EOCD), 0x06054b50, scanning backwards
                                while (true) {
                                    val eocdSource = fileHandle.source(scanOffset).buffer()
                                    val found = try {
                                        if (eocdSource.readIntLe() == 0x06054b50) {
                                            // 16-bit fields are masked with 0xffff and the 32-bit
                                            // offset with 0xffffffffL so they read as unsigned.
                                            // Unequal entry counts or a nonzero disk number mean a
                                            // multi-disk archive, which is rejected.
                                            val diskNumber = eocdSource.readShortLe().toInt() and 0xffff
                                            val diskWithCentralDirectory = eocdSource.readShortLe().toInt() and 0xffff
                                            val entryCount = (eocdSource.readShortLe().toInt() and 0xffff).toLong()
                                            val totalEntryCount = eocdSource.readShortLe().toInt() and 0xffff
                                            if (entryCount != totalEntryCount.toLong() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            eocdSource.skip(4L)
                                            val centralDirectoryOffset = eocdSource.readIntLe().toLong() and 0xffffffffL
                                            commentLength = eocdSource.readShortLe().toInt() and 0xffff
                                            record = CentralDirectoryRecord(entryCount, centralDirectoryOffset, commentLength)
                                            // readUtf8 throws if fewer than commentLength bytes
                                            // follow. The catch below then closes the source and
                                            // rethrows, ending the whole scan instead of trying an
                                            // earlier offset.
                                            eocdSource.readUtf8(commentLength.toLong())
                                            true
                                        } else {
                                            false
                                        }
                                    } catch (e: Throwable) {
                                        eocdSource.close()
                                        throw e
                                    }
                                    eocdSource.close()
                                    if (found) {
                                        break
                                    }

                                    scanOffset -= 1L
                                    if (scanOffset < lowerBound) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }

                                // Zip64 end of central directory locator, if present
                                val locatorOffset = scanOffset - 20
                                // A Zip64 locator, if present, sits in the 20 bytes just before
                                // the end record. When its signature matches, the 64-bit record it
                                // points to replaces the entry count and directory offset, while
                                // the comment length found above is kept.
                                if (locatorOffset > 0L) {
                                    fileHandle.source(locatorOffset).buffer().use { locator ->
                                        if (locator.readIntLe() == 0x07064b50) {
                                            val diskWithZip64Record = locator.readIntLe()
                                            val zip64RecordOffset = locator.readLongLe()
                                            if (locator.readIntLe() != 1 || diskWithZip64Record != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            fileHandle.source(zip64RecordOffset).buffer().use { zip64Source ->
                                                val signature = zip64Source.readIntLe()
                                                if (signature != 0x06064b50) {
                                                    throw IOException("bad zip: expected "
                                                            + ZipFiles.hex(0x06064b50) + " but was "
                                                            + ZipFiles.hex(signature))
                                                }
                                                // Skips the 8-byte record size and the two 2-byte
                                                // version fields to reach the disk numbers.
                                                zip64Source.skip(12L)
                                                val diskNumber = zip64Source.readIntLe()
                                                val diskWithCentralDirectory = zip64Source.readIntLe()
                                                val entryCount = zip64Source.readLongLe()
                                                if (entryCount != zip64Source.readLongLe()
                                                        || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                // Skips the 8-byte central directory size to reach
                                                // its offset.
                                                zip64Source.skip(8L)
                                                val centralDirectoryOffset = zip64Source.readLongLe()
                                                record = CentralDirectoryRecord(entryCount, centralDirectoryOffset, commentLength)
                                            }
                                        }
                                    }
                                }

                                val centralDirectoryOffset = record.centralDirectoryOffset
                                val entries = ArrayList<ZipEntry>()
                                fileHandle.source(centralDirectoryOffset).buffer().use { directorySource ->
                                    val entryCount = record.entryCount
                                    // Reads exactly entryCount headers in sequence. An entry whose
                                    // local header offset is not below the directory offset aborts
                                    // the whole jar, and only paths accepted by keepPath are
                                    // indexed.
                                    for (index in 0L until entryCount) {
                                        val entry = ZipFiles.readEntry(directorySource)
                                        if (entry.offset >= centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        if (ZipClasspathScanner.keepPath(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                    }
                                }

                                // This value becomes the use block's result; the file handle is
                                // closed as the block returns.
                                xl.v0_2(zipPath, fileSystem, ZipFiles.buildIndex(entries))
                            }
                            jarRoot = Pair(zipFileSystem, ZipClasspathScanner.root)
                        }
                    }

                    if (jarRoot != null) {
                        jarRoots.add(jarRoot)
                    }
                }
                // Jar roots come first in the returned list, followed by directory roots.
                jarRoots + fileRoots
            }
            else -> {
                val popupHost = captured as PopupHost
                val coordinates = PopupHost.parentCoordinates(popupHost)
                // True only when parent coordinates exist, coordinates.k() is true and
                // popupContentSize is already known; any other case is false.
                coordinates != null && coordinates.k() && popupHost.popupContentSize != null
            }
        }
    }
}
