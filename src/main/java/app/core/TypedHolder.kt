/*
 * Bundles many small adapters behind one class: a kind number plus two untyped slots, first and
 * second, whose real types are set by the constructor used. Most methods cast those slots to what
 * they need, so calling a method on an instance built for another purpose throws
 * ClassCastException. The groups are: a grouped LRU map of poolable keys (addToList, getCached,
 * removeLeastRecent, kind 23 toString), per-key write-lock release with a small lock pool, an
 * image reader proxy over a TextureRequest that tags frames with pending metadata,
 * whitespace-skipping text boundaries, and image decoding options. It also holds a camera
 * stream-spec resolver, Retrofit and purchase callbacks, a position buffer that shifts with list
 * insertions and removals, and Room preference access.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.util.ArrayMap
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.animation.Animation
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.widget.TextView
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.constraintlayout.compose.DimensionDescription
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase
import androidx.viewbinding.ViewBinding
import camera.AttachedSurfaceInfo
import camera.CameraConfig
import camera.CameraInfoInternal
import camera.ConfigSource
import camera.ImageReaderProxy
import camera.OnImageAvailableListener
import camera.StreamSpec
import camera.SurfaceConfig
import camera.TagBundle
import camera.UseCaseConfig
import camera.UseCaseConfigFactory
import capture.ContentCaptureHelper
import checks.Preconditions
import client.FlagStore
import collect.ListOps
import collect.SourceList
import com.bumptech.glide.load.data.DataFetcher
import com.google.common.util.concurrent.AsyncCallable
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.f0_2
import com.google.common.util.concurrent.g0_2
import com.google.common.util.concurrent.p0_2
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import core.ContextTools
import core.ImageProxy
import core.PreviewUseCase
import core.SettableImageProxy
import core.UseCase
import dbutil.QueryUtils
import defaults.DefaultValues
import deps.DependencyProvider
import geometry.Geometry
import hardware.FixedHardwarePolicy
import holders.Holder
import image.CachePolicy
import image.ErrorResult
import image.ImageRequest
import image.Options
import imageutil.ConnectivityState
import imageutil.HardwareBitmaps
import imageutil.HardwarePolicy
import imageutil.LimitedHardwarePolicy
import imageutil.RequestUtils
import imageutil.TransformationConfigs
import imaging.TextureRequest
import inject.Provider
import obraro.liveearthcam.livestreetview.data.model.LanguagesModel
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlacesResponse
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import loading.SourceGenerator
import locks.WriteLock
import metadata.FrameMetadata
import model.LoadData
import parser.ObjectNode
import pool.LinkedEntry
import pool.Poolable
import quirks.QuirkRegistry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import room.Database
import room.Logs
import room.SqlQuery
import runnables.StopWorkRunnable
import sharing.FrameInfo
import sharing.StreamSharing
import sizing.ImageSize
import sizing.SizeDimension
import solver.GoalRow
import solver.SpecHelper
import solver.Variable
import state.Flags
import support.Helpers
import surface.SupportedCombinations
import surface.SurfaceCombinationProvider
import surface.UseCaseConfigFactoryImpl
import tasks.TaskExecutor
import text.Boundaries
import text.SegmentFinder
import ui.OnItemSelectedListener
import views.ViewCompatHelper
import wrap.Wrapper
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import kotlin.math.max
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * kind only steers getRoot and toString; first and second are mutable, so several methods replace
 * or clear them as working state (first in ensureCapacity and setDimensionValue, second in
 * toImageProxy, resetBuffer and getReadOnlyMap).
 */
class TypedHolder(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : ReceiveCustomerInfoCallback,
    ViewBinding,
    androidx.camera.core.internal.p_2,
    ReadOnlyProperty<Context, Any?>,
    Callback<NearbyPlacesResponse>,
    AsyncCallable<Any?>,
    OnItemSelectedListener,
    ImageReaderProxy,
    Provider,
    DataFetcher.DataCallback<Any>,
    SegmentFinder {

    /**
     * Needs first to be a ConnectivityState and second a HardwarePolicy, as set by the constructor
     * taking the image loader.
     */
    fun options(request: ImageRequest, size: ImageSize): Options {
        // && binds tighter than ||, so the fallback to ARGB_8888 happens when transformations
        // exist and the requested config is not in TransformationConfigs.SUPPORTED, or when a
        // hardware config is requested and either the request forbids hardware or the policy
        // rejects hardware for this size. For example, a hardware request with allowHardware true
        // and a policy that accepts the size keeps its own config.
        val config =
            if (!request.transformations.isEmpty() && request.bitmapConfig !in TransformationConfigs.SUPPORTED ||
                Helpers.isHardware(request.bitmapConfig) &&
                (Helpers.isHardware(request.bitmapConfig) && !request.allowHardware ||
                    !(second as HardwarePolicy).allowHardware(size))
            ) {
                Bitmap.Config.ARGB_8888
            } else {
                request.bitmapConfig
            }
        // When offline, network caching is turned off for this load whatever the request asked.
        val networkPolicy =
            if ((first as ConnectivityState).isOnline) request.networkCachePolicy else CachePolicy.DISABLED
        val width = size.width
        val undefined = SizeDimension.UNDEFINED
        // The request's scale is used only when both width and height are defined; if either is
        // SizeDimension.UNDEFINED, 2 is passed.
        val scale = if (width != undefined && size.height != undefined) request.scale else 2
        // RGB_565 is allowed only with no transformations and a config other than ALPHA_8, even if
        // the request allows it.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8
        return Options(
            request.context,
            config,
            size,
            scale,
            RequestUtils.allowInexactSize(request),
            allowRgb565,
            request.premultipliedAlpha,
            request.diskCacheKey,
            request.headers,
            request.tags,
            request.parameters,
            request.memoryCachePolicy,
            networkPolicy,
        )
    }

    /**
     * Uses first as the sentinel head of a circular doubly linked list and second as the
     * key-to-entry map; the same layout is read by getCached, removeLeastRecent and toString.
     */
    fun addToList(
        key: Poolable,
        value: Any?,
    ) {
        val entries = second as HashMap<Poolable, LinkedEntry>
        var entry = entries[key]
        // A missing key gets a new entry holding this key; an existing key keeps the stored
        // entry's key, and offer() is called on the passed key instead.
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            // Link the new entry in as the tail, just before the head.
            val head = first as LinkedEntry
            // New entries go in just before the head, at the end removeLeastRecent scans first, so
            // a key added but never fetched is the first candidate for eviction.
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            // entry.prev already holds the old tail saved above, so this finishes the splice after
            // head.prev has been moved.
            entry.prev.next = entry
            entries[key] = entry
        } else {
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        // Values are appended, and both getCached and removeLeastRecent take the last one, so
        // values under one key come back newest first.
        entry.values.add(value)
    }

    /**
     * first maps each key to its WriteLock and second holds the pool of spare locks, as the kind
     * 25 constructor sets them. The key must be present and held, or the call throws.
     */
    fun release(safeKey: String) {
        // The count and map update run under this object's monitor; the unlock itself happens only
        // after the monitor is released.
        val writeLock = synchronized(this) {
            val locks = first as HashMap<String, WriteLock>
            val lock = locks[safeKey]
            Preconditions.checkNotNull(lock, "Argument must not be null")
            val held = lock!!.interestedThreads
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${lock.interestedThreads}",
                )
            }
            // Each release drops one interested thread; for example, 2 becomes 1 and the lock
            // stays mapped, while 1 becomes 0 and the lock is removed.
            lock.interestedThreads = held - 1
            if (lock.interestedThreads == 0) {
                // remove must return the same instance that was looked up; any other result means
                // the map changed under the key, and the call throws.
                val removed = locks.remove(safeKey)
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $lock, but actually removed: $removed, safeKey: $safeKey",
                    )
                }
                val pool = second as Holder
                // The pool is locked separately from this object, because the pool deque is a
                // separate object of its own.
                synchronized(pool.value as ArrayDeque<WriteLock>) {
                    // Keep at most 10 unused locks for reuse.
                    if ((pool.value as ArrayDeque<WriteLock>).size < 10) {
                        (pool.value as ArrayDeque<WriteLock>).offer(removed)
                    }
                }
            }
            lock
        }
        // The lock is released even when it has just gone back to the pool, because the caller
        // still holds it.
        writeLock.lock.unlock()
    }

    /**
     * Scans from the tail (head.prev) toward the head, so the least recently fetched keys are
     * drained first, and pops the newest value of the first non-empty entry.
     */
    fun removeLeastRecent(): Any? {
        val head = first as LinkedEntry
        var last = head.prev
        while (!last.equals(head)) {
            val key = last.key
            var removed: Any? = null
            val values = last.values
            val size = values?.size ?: 0
            // A null or empty values list counts as empty; removeAt(size - 1) takes the most
            // recently added value.
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            // The entry has no values left: unlink it and drop its key.
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            (second as HashMap<Any?, Any?>).remove(key)
            (key as Poolable).offer()
            last = last.prev
        }
        return null
    }

    /**
     * Stores the new value in first, then writes it into the container taken from second under the
     * property's name.
     */
    fun setDimensionValue(property: KProperty<*>, newValue: androidx.constraintlayout.compose.m_2) {
        first = newValue
        val container = (second as androidx.constraintlayout.compose.a_2).b
        val name = property.name
        val description = newValue as DimensionDescription
        val value = description.b
        val max = description.d
        val min = description.c
        // With no min and no max (neither value nor symbol), the plain value element is stored.
        // Otherwise an object node is built with "value" always present and "min" or "max" only
        // when that bound has a value or symbol.
        val element =
            if (min.value == null && min.symbol == null && max.value == null && max.symbol == null) {
                value.toElement()
            } else {
                val node = ObjectNode(CharArray(0))
                if (min.value != null || min.symbol != null) {
                    node.put("min", min.toElement())
                }
                if (max.value != null || max.symbol != null) {
                    node.put("max", max.toElement())
                }
                node.put("value", value.toElement())
                node
            }
        container.put(name, element)
    }

    /**
     * Posts a StopWorkRunnable to the TaskExecutor in second. It passes the Processor in first,
     * the token, false and the given reason, so the stop runs on the executor rather than on the
     * caller's thread.
     */
    fun stopWork(
        workSpecId: StartStopToken,
        reason: Int,
    ) {
        (second as TaskExecutor).execute(StopWorkRunnable(first as Processor, workSpecId, false, reason))
    }

    /**
     * The wrapper passes this holder, not the underlying reader, to the listener, so images the
     * listener acquires go through toImageProxy and pick up any pending metadata.
     */
    override fun setOnImageAvailableListener(
        listener: OnImageAvailableListener,
        executor: Executor,
    ) {
        (first as TextureRequest).setOnImageAvailableListener(
            OnImageAvailableListener { listener.onImageAvailable(this) },
            executor,
        )
    }

    /**
     * toImageProxy returns null when the reader has no image.
     */
    override fun acquireLatestImage(): ImageProxy? {
        return toImageProxy((first as TextureRequest).acquireLatestImage())
    }

    /**
     * second is the SourceGenerator and first is the LoadData this callback was made for.
     */
    override fun onLoadFailed(e: Exception) {
        with(this.second as SourceGenerator) {
            val activeLoad = this.loadData
            // Identity (===) is checked so that a failure from an earlier load is ignored once the
            // generator has moved on to another LoadData.
            if (activeLoad != null && activeLoad === first) {
                val current = first as LoadData
                this.callback.onDataFetcherFailed(
                    this.originalKey,
                    e,
                    current.fetcher,
                    current.fetcher.dataSource,
                )
            }
        }
    }

    /**
     * first is the run-once state and second the wrapped callable.
     */
    override fun call(): ListenableFuture<Any?> {
        val taskExecutor = first as g0_2
        // Only the call that moves the state from NOT_RUN to STARTED runs the delegate. Any later
        // call returns p0_2.a when it is non-null, or a new p0_2, without running the delegate.
        if (!taskExecutor.compareAndSet(f0_2.NOT_RUN, f0_2.STARTED)) {
            val cancelled = p0_2.a
            if (cancelled != null) {
                return cancelled as ListenableFuture<Any?>
            }
            return p0_2<Any?>() as ListenableFuture<Any?>
        }
        return (second as AsyncCallable<Any?>).call()
    }

    override fun close() {
        (first as TextureRequest).close()
    }

    override fun getImageFormat(): Int {
        return ((first as TextureRequest).getImageFormat())
    }

    override fun clearOnImageAvailableListener() {
        return ((first as TextureRequest).clearOnImageAvailableListener())
    }

    /**
     * Steps forward through the boundaries in second and returns the first one that sits on a
     * non-whitespace character of the text in first. For example, with boundaries at 1, 3 and 4 in
     * "a  b", starting from 0 skips 1 (a space) and returns 3.
     */
    override fun nextStartBoundary(current: Int): Int {
        var current = current
        val text = first as CharSequence
        while (true) {
            current = (second as Boundaries).next(current)
            // A boundary equal to the text length has no character to test, so the search ends
            // there as well as at -1.
            if (current == -1 || current == text.length) break
            if (!Character.isWhitespace(text[current])) {
                return current
            }
        }
        return -1 // No non-whitespace character found forwards from current
    }

    /**
     * Mirror of nextStartBoundary going backwards; any boundary it reaches is below the starting
     * index, so text[current] is in range.
     */
    override fun previousStartBoundary(current: Int): Int {
        var current = current
        val text = first as CharSequence
        while (true) {
            current = (second as Boundaries).previous(current)
            if (current == -1) break // No non-whitespace character found backwards from current
            if (!Character.isWhitespace(text[current])) {
                return current
            }
        }
        return -1 // No non-whitespace character found backwards from current
    }

    /**
     * Builds a new FlagStore on each call from the Context wrapped in first and the Flags from the
     * provider in second; nothing is cached.
     */
    override fun get(): Any {
        val appContext = (first as Wrapper).value as Context
        val settings = (second as DependencyProvider).get()
        return FlagStore(appContext, settings as Flags)
    }

    override fun getHeight(): Int {
        return ((first as TextureRequest).getHeight())
    }

    /**
     * Kind 3 holds a ConstraintLayout and every other kind a TextView; any other object in first
     * throws.
     */
    override fun getRoot(): View {
        return when (kind) {
            3 -> first as ConstraintLayout
            else -> first as TextView
        }
    }

    override fun getSurface(): Surface? {
        return (first as TextureRequest).getSurface()
    }

    override fun getWidth(): Int {
        return ((first as TextureRequest).getWidth())
    }

    /**
     * An end boundary counts when the character just before it is not whitespace, so the text
     * length is a valid result here. For example, in "ab  " a boundary at 2 is returned because
     * text[1] is 'b'.
     */
    override fun nextEndBoundary(current: Int): Int {
        var current = current
        while (true) {
            current = (second as Boundaries).next(current)
            if (current == -1) break
            if (!Character.isWhitespace(((first as CharSequence)[current - 1]))) {
                return current
            }
        }
        return -1
    }

    override fun getMaxImages(): Int {
        return (first as TextureRequest).getMaxImages()
    }

    /**
     * Ignores thisRef and property and returns whatever first currently holds.
     */
    override fun getValue(thisRef: Context, property: KProperty<*>): Any? {
        return this.first
    }

    /**
     * first is the LanguageDashboard and second the list of language rows shown.
     */
    override fun onItemSelected(index: Int) {
        val dashboard = first as LanguageDashboard
        // -1 means nothing is selected and is ignored; any index past the list end throws.
        if (index > -1) {
            val item = (second as ArrayList<LanguagesModel?>)[index]
            val languageCode = item?.languageCode
            dashboard.selectedLanguage = languageCode
            // A null row or language code is logged as "unknown".
            Analytics.logEvent("language_selected", languageCode ?: "unknown")

            // The code is read back from the dashboard, and a locale-wrapped context is sent only
            // when it is non-null and a sink exists.
            val code = dashboard.selectedLanguage
            if (code != null) {
                dashboard.localeSink?.send(ContextTools.withLanguage(dashboard, code))
            }
        }
    }

    override fun previousEndBoundary(current: Int): Int {
        var current = current
        val text = first as CharSequence
        while (true) {
            current = (second as Boundaries).previous(current)
            if (current == -1 || current == 0) break
            if (!Character.isWhitespace(text[current - 1])) {
                return current
            }
        }
        return -1 // There is whitespace backwards from current all the way to 0
    }

    /**
     * Runs the same stale-load identity check as onLoadFailed before touching the generator.
     */
    override fun onDataReady(v: Any?) {
        with(this.second as SourceGenerator) {
            val activeLoad = this.loadData
            if (activeLoad != null && activeLoad === first) {
                val current = first as LoadData
                val strategy = this.helper.diskCacheStrategy
                // Non-null data whose source the disk cache strategy accepts is stored in
                // dataToCache, and the job is rescheduled instead of being delivered now. Null
                // data, or a source that cannot be cached, goes straight to onDataFetcherReady
                // with the original key.
                if (v != null && strategy.isDataCacheable(current.fetcher.dataSource)) {
                    this.dataToCache = v
                    this.callback.reschedule(2)
                    return
                }
                this.callback.onDataFetcherReady(
                    current.sourceKey,
                    v,
                    current.fetcher,
                    current.fetcher.dataSource,
                    this.originalKey,
                )
            }
        }
    }

    /**
     * Needs first to be a UseCaseConfigFactory and second a SurfaceCombinationProvider (the kind 5
     * constructor leaves second null, so checkNotNull throws there). Returns the existing specs of
     * attached use cases merged with specs suggested for the new ones, plus the maximum supported
     * frame rate.
     */
    override fun n(
        cameraMode: Int,
        cameraInfoInternal: CameraInfoInternal,
        newUseCases: List<UseCase>,
        attachedUseCases: List<UseCase>,
        cameraConfig: CameraConfig,
        sessionType: Int,
        targetFrameRate: Range<Int>,
        strictFrameRate: Boolean,
        queryOnly: Boolean,
    ): androidx.camera.core.internal.n_2 {
        val attachedSurfaces = ArrayList<AttachedSurfaceInfo>()
        val cameraId = cameraInfoInternal.getCameraId()
        val attachedStreamSpecs = LinkedHashMap<Any?, Any?>()
        val surfaceInfoToUseCase = LinkedHashMap<Any?, Any?>()
        // Each already attached use case must carry a stream spec with a resolution; a missing one
        // throws IllegalArgumentException.
        for (useCase in attachedUseCases) {
            val streamSpec = useCase.attachedStreamSpec
                ?: throw IllegalArgumentException(
                    "Attached stream spec cannot be null for already attached use cases.",
                )
            val provider = checkNotNull(second as SurfaceCombinationProvider?)
            val imageFormat = useCase.currentConfig.getInputFormat()
            val resolution = useCase.attachedStreamSpec?.resolution
                ?: throw IllegalArgumentException(
                    "Attached surface resolution cannot be null for already attached use cases.",
                )
            val captureType = useCase.currentConfig.getCaptureType()
            // The camera id must appear in the provider's supported combinations, or checkArgument
            // fails.
            val combination = provider.combinations[cameraId] as SupportedCombinations?
            Helpers.checkArgument(combination != null, "No such camera id in supported combination list: $cameraId")
            val sizeDefinition = combination!!.getSurfaceSizeDefinition(imageFormat)
            // The surface config is derived from the use case's input format, its attached
            // resolution, and the size definition the camera's combination table gives for that
            // format.
            val surfaceConfig = SurfaceConfig.transformSurfaceConfig(
                imageFormat,
                resolution,
                sizeDefinition,
                cameraMode,
                ConfigSource.CAPTURE_SESSION_TABLES,
                captureType,
            )
            val format = useCase.currentConfig.getInputFormat()
            val size = useCase.attachedStreamSpec?.resolution!!
            val dynamicRange = streamSpec.dynamicRange
            val captureTypes = StreamSharing.captureTypesOf(useCase)
            val implementationOptions = streamSpec.implementationOptions
            // Options the config does not set fall back to priority 0,
            // StreamSpec.DEFAULT_FRAME_RATE and a non-strict frame rate.
            val priority = useCase.currentConfig.retrieveOption(UseCaseConfig.PRIORITY_OPTION, 0) as Int
            val config = useCase.currentConfig
            val defaultRange = StreamSpec.DEFAULT_FRAME_RATE
            val range = requireNotNull(
                config.retrieveOption(UseCaseConfig.FRAME_RATE_OPTION, defaultRange) as Range<*>?,
            )
            val strict = useCase.currentConfig.retrieveOption(UseCaseConfig.STRICT_FRAME_RATE_OPTION, false) as Boolean
            val surfaceInfo = AttachedSurfaceInfo(
                surfaceConfig,
                format,
                size,
                dynamicRange,
                captureTypes,
                implementationOptions,
                priority,
                range,
                strict,
            )
            // Each surface info is recorded twice: mapped back to its use case, and the use case
            // mapped to its current spec, so suggestions can be matched to use cases later.
            attachedSurfaces.add(surfaceInfo)
            surfaceInfoToUseCase[surfaceInfo] = useCase
            attachedStreamSpecs[useCase] = streamSpec
        }
        val pair = Pair(attachedStreamSpecs, surfaceInfoToUseCase)
        val attachedInfoMap = pair.second as Map<Any?, Any?>
        // Passes the new use cases, the camera config's factory (UseCaseConfigFactory.EMPTY when
        // unset), the factory in first, the session type and the target frame rate. The result is
        // looked up per new use case below.
        val useCaseConfigs = androidx.camera.core.internal.g_2.v(
            newUseCases,
            cameraConfig.retrieveOption(
                CameraConfig.USE_CASE_CONFIG_FACTORY_OPTION,
                UseCaseConfigFactory.EMPTY,
            ) as UseCaseConfigFactory,
            first as UseCaseConfigFactory,
            sessionType,
            targetFrameRate,
        )
        val cameraId2 = cameraInfoInternal.getCameraId()
        val suggestedSpecs = LinkedHashMap<Any?, Any?>()
        val maxFrameRate: Int
        if (!newUseCases.isEmpty()) {
            val configToUseCase = LinkedHashMap<Any?, Any?>()
            val configToSurface = LinkedHashMap<Any?, Any?>()
            var sensorRect: Rect? = null
            // A NullPointerException from getSensorRect is swallowed, and SpecHelper then gets a
            // null sensor size.
            try {
                sensorRect = cameraInfoInternal.getSensorRect()
            } catch (e: NullPointerException) {
                // The sensor rect is optional here.
            }
            val sensorSize = if (sensorRect != null) Geometry.sizeOf(sensorRect) else null
            val specHelper = SpecHelper(cameraInfoInternal, sensorSize)
            var previewStabilizationOn = false
            for (useCase in newUseCases) {
                val configPair = requireNotNull(useCaseConfigs[useCase]) as androidx.camera.core.internal.f_2
                val mergedConfig = useCase.mergeConfigs(cameraInfoInternal, configPair.a, configPair.b)
                configToUseCase[mergedConfig] = useCase
                configToSurface[mergedConfig] = specHelper.resolve(mergedConfig)
                // Only preview and stream-sharing use cases set the stabilization flag, each
                // overwriting it, so the last one in the list decides whether mode 2 is reported.
                if (useCase is PreviewUseCase || useCase is StreamSharing) {
                    previewStabilizationOn = mergedConfig.getPreviewStabilizationMode() == 2
                }
            }
            val provider = checkNotNull(second as SurfaceCombinationProvider?)
            val attachedInfos = ArrayList(attachedInfoMap.keys)
            var hasVideoCapture = false
            for (useCase in newUseCases) {
                // Becomes true as soon as g_2.z accepts any new use case, and the scan stops
                // there.
                if (androidx.camera.core.internal.g_2.z(useCase)) {
                    hasVideoCapture = true
                    break
                }
            }
            Helpers.checkArgument(!configToSurface.isEmpty(), "No new use cases to be bound.")
            val combination = provider.combinations[cameraId2] as SupportedCombinations?
            Helpers.checkArgument(combination != null, "No such camera id in supported combination list: $cameraId2")
            val result = combination!!.getSuggestedStreamSpecs(
                cameraMode,
                attachedInfos,
                configToSurface,
                previewStabilizationOn,
                hasVideoCapture,
                strictFrameRate,
                queryOnly,
            )
            val newSpecs = result.useCaseConfigSpecs
            val attachedSpecs = result.attachedSurfaceSpecs
            maxFrameRate = result.maxSupportedFrameRate
            // Suggested specs are keyed by merged config, so they are mapped back to use cases;
            // every merged config must have a spec, or requireNotNull throws.
            for (entry in configToUseCase.entries) {
                val useCase = entry.value
                val spec = requireNotNull(newSpecs[entry.key])
                suggestedSpecs[useCase] = spec
            }
            // Specs for attached surfaces are kept only for surface infos built in this call, and
            // they replace those use cases' existing specs.
            for (entry in attachedSpecs.entries) {
                if (attachedInfoMap.containsKey(entry.key)) {
                    val useCase = requireNotNull(attachedInfoMap[entry.key])
                    suggestedSpecs[useCase] = entry.value
                }
            }
        } else {
            // With no new use cases nothing is queried, and the frame rate limit is left at
            // Int.MAX_VALUE.
            maxFrameRate = Int.MAX_VALUE
        }
        // Existing specs go in first and suggestions overwrite them. For example, attached A with
        // S1 plus suggestions A to S2 and new B to S3 give {A: S2, B: S3}.
        val allSpecs = LinkedHashMap(pair.first as Map<Any?, Any?>).apply { putAll(suggestedSpecs) }
        return androidx.camera.core.internal.n_2(allSpecs, maxFrameRate)
    }

    override fun acquireNextImage(): ImageProxy? {
        return toImageProxy((first as TextureRequest).acquireNextImage())
    }

    /**
     * For purchase callbacks second is the error handler; the message is wrapped in a
     * RuntimeException.
     */
    override fun onError(error: PurchasesError) {
        (second as (Throwable) -> Unit).invoke(RuntimeException(error.message))
    }

    /**
     * For Retrofit callbacks the slots are reversed: first is the failure handler and second the
     * success handler.
     */
    override fun onFailure(
        call: Call<NearbyPlacesResponse>,
        t: Throwable,
    ) {
        Logs.debug("getNearbyPlaces: onFailure: $t")
        (first as (Throwable) -> Unit).invoke(t)
    }

    /**
     * The customer info is not passed on; the callback in first takes no arguments.
     */
    override fun onReceived(customerInfo: CustomerInfo) {
        (first as () -> Unit).invoke()
    }

    override fun onResponse(
        call: Call<NearbyPlacesResponse>,
        response: Response<NearbyPlacesResponse>,
    ) {
        val onFailed = first as (Throwable) -> Unit
        Logs.debug("getNearbyPlaces: onResponse: " + response.code() + "," + response.message())
        // A successful response with a body goes to the success handler. A successful response
        // with no body and any unsuccessful response both go to the failure handler, the latter
        // carrying the HTTP message.
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                (second as (NearbyPlacesResponse) -> Unit).invoke(body)
            } else {
                onFailed(Throwable("1"))
            }
        } else {
            onFailed(Throwable(response.message()))
        }
    }

    /**
     * Marks every buffered position as -1 and drops the item list in second; a null buffer is left
     * null.
     */
    fun resetBuffer() {
        val buffer = first as IntArray?
        if (buffer != null) {
            Arrays.fill(buffer, -1)
        }
        second = null
    }

    /**
     * second holds metadata waiting for the next image; it is read and then cleared, so it tags
     * exactly one image. A null image returns null and leaves the metadata pending.
     */
    fun toImageProxy(imageProxy: ImageProxy?): SettableImageProxy? {
        imageProxy ?: return null
        val tagBundle =
            when (this.second as FrameMetadata?) {
                null -> TagBundle.EMPTY
                else -> {
                    val metadata = this.second as FrameMetadata
                    // Only the first tag value is kept, so tagValues must not be empty.
                    val pair = Pair(metadata.tagKey, metadata.tagValues[0])
                    val map = ArrayMap<String, Any?>()
                    map[pair.first as String] = pair.second
                    TagBundle(map)
                }
            }
        this.second = null
        return SettableImageProxy(
            imageProxy,
            Size(imageProxy.width, imageProxy.height),
            androidx.camera.core.internal.c_2(
                FrameInfo(
                    null,
                    tagBundle,
                    imageProxy.imageInfo.timestamp,
                ),
            ),
        )
    }

    /**
     * A null buffer is created with max(level, 10) + 1 slots, all -1; for example, level 3 gives
     * 11 slots and level 20 gives 21.
     */
    fun ensureCapacity(level: Int) {
        val buffer = first as IntArray?
        if (buffer == null) {
            first = IntArray(max(level, 10) + 1)
            Arrays.fill(first as IntArray, -1)
        } else if (level >= buffer.size) {
            // The size doubles until it passes level; for example, 11 slots and level 30 grow to
            // 22 and then 44. The old values are copied and the new tail is filled with -1.
            var n = buffer.size
            while (n <= level) {
                n *= 2
            }
            first = IntArray(n)
            System.arraycopy(buffer, 0, first as IntArray, 0, buffer.size)
            Arrays.fill(first as IntArray, buffer.size, (first as IntArray).size, -1)
        }
    }

    // Moves the entry for the key to the front and takes its most recently added value.
    fun getCached(key: Poolable): Any? {
        val entries = second as HashMap<Poolable, LinkedEntry>
        var entry = entries[key]
        // A key seen for the first time gets a new entry in the map, and offer() is called on a
        // repeated lookup key, as in addToList.
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            key.offer()
        }
        // The entry is unlinked and re-spliced right after the head, so recently fetched keys sit
        // farthest from where removeLeastRecent starts. An entry with no values stays linked and
        // null is returned.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        val head = first as LinkedEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        val size = values?.size ?: 0
        if (size > 0) {
            return entry.values.removeAt(size - 1)
        }
        return null
    }

    override fun toString(): String {
        when (kind) {
            1 -> {
                // Prints the first nine strengths of the Variable in first, or "[ ] null" when
                // first is null.
                val variable = first as Variable?
                var text = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        text = StringBuilder(text).append((first as Variable).strengths[i]).append(" ").toString()
                    }
                }
                return StringBuilder(text).append("] ").append(first as Variable?).toString()
            }
            7 -> return "ObservableProperty(value=$first)"
            12 -> return (second as AsyncCallable<*>).toString()
            // Lists entries from the most to the least recently fetched as {key:count}, then trims
            // the trailing ", "; for example, "GroupedLinkedMap( {a:2}, {b:0} )".
            23 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = first as LinkedEntry
                var current = head.next
                var hasEntries = false
                while (!current.equals(head)) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Returns null when there is no row for the key or the stored long is SQL NULL. The cursor and
     * query are released even if reading throws.
     */
    fun getLongValue(key: String): Long? {
        val query = SqlQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindString(1, key)
        val database = first as Database
        database.assertNotMainThread()
        val cursor = QueryUtils.query(database, query)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Copies the map in first once into an unmodifiable snapshot kept in second. Later changes to
     * first are not seen while that snapshot is kept.
     */
    @Synchronized
    fun getReadOnlyMap(): Map<Any?, Any?> {
        if (second as Map<Any?, Any?>? == null) {
            second = Collections.unmodifiableMap(HashMap(first as HashMap<Any?, Any?>))
        }
        return second as Map<Any?, Any?>
    }

    /**
     * setTransactionSuccessful is reached only if insert does not throw; otherwise endTransaction
     * closes the transaction without it, and the insert is not committed.
     */
    fun insertInTransaction(preference: Preference) {
        val database = first as Database
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (second as PreferenceInsertAdapter).insert(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Below API 29 this returns null. On 29 and above, the view in second must have an autofill
     * id, or requireNonNull throws.
     */
    fun newAutofillId(virtualId: Long): AutofillId? {
        if (Build.VERSION.SDK_INT >= 29) {
            val session = first as ContentCaptureSession
            val wrapper = ViewCompatHelper.getAutofillId(second as View)
            Objects.requireNonNull(wrapper)
            return ContentCaptureHelper.newAutofillId(session, wrapper.value as AutofillId, virtualId)
        }
        return null
    }

    fun onItemsInserted(
        position: Int,
        count: Int,
    ) {
        // Does nothing without a buffer or when the insert starts past its end. Otherwise the
        // buffer grows to cover position + count, the tail shifts right by count, and the gap is
        // filled with -1. For example, [5, 6, 7, …] with an insert at 1 of 2 becomes [5, -1, -1,
        // 6, 7, …].
        if (first != null && position < (first as IntArray?)!!.size) {
            ensureCapacity(position + count)
            System.arraycopy(first, position, first, position + count, (first as IntArray?)!!.size - position - count)
            Arrays.fill(first as IntArray, position, position + count, -1)
            val items = second as ArrayList<androidx.recyclerview.widget.m2_2>?
            if (items != null) {
                // Tracked items at or after the insert point move down by count.
                for (i in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<androidx.recyclerview.widget.m2_2>)[i]
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        item.a = itemPosition + count
                    }
                }
            }
        }
    }

    fun onItemsRemoved(
        position: Int,
        count: Int,
    ) {
        // The tail shifts left by count and the last count slots become -1.
        if (first != null && position < (first as IntArray?)!!.size) {
            ensureCapacity(position + count)
            System.arraycopy(first, position + count, first, position, (first as IntArray?)!!.size - position - count)
            Arrays.fill(first as IntArray, (first as IntArray).size - count, (first as IntArray).size, -1)
            val items = second as ArrayList<androidx.recyclerview.widget.m2_2>?
            if (items != null) {
                // Iterating from the end keeps removeAt from shifting items not yet visited. Items
                // inside the removed range are dropped, and later ones move up by count; for
                // example, removing 3 at 2 drops an item at 3 and moves one at 6 to 3.
                for (i in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<androidx.recyclerview.widget.m2_2>)[i]
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        if (itemPosition < position + count) {
                            (second as ArrayList<androidx.recyclerview.widget.m2_2>).removeAt(i)
                        } else {
                            item.a = itemPosition - count
                        }
                    }
                }
            }
        }
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Same as the primary constructor, with the slot arguments in a different order.
     */
    constructor(second: Any?, flag: Boolean, first: Any?, kind: Int) : this(kind, first, second)

    constructor(imageLoader: coil.o_2, connectivity: ConnectivityState) : this(16, connectivity, null) {
        val sdkInt = Build.VERSION.SDK_INT
        // API 26 and 27 get a LimitedHardwarePolicy and later levels a FixedHardwarePolicy(true,
        // false), unless hardware bitmaps are blocked. Older levels, or a blocked state, get
        // FixedHardwarePolicy(false, false).
        second = if (sdkInt >= 26 && !HardwareBitmaps.blocked) {
            if (sdkInt != 26 && sdkInt != 27) FixedHardwarePolicy(true, false) else LimitedHardwarePolicy()
        } else {
            FixedHardwarePolicy(false, false)
        }
    }

    /**
     * The database in first and an insert adapter in second are the slots that getLongValue and
     * insertInTransaction read.
     */
    constructor(database: WorkDatabase) : this(0, database, PreferenceInsertAdapter(database))

    constructor(row: GoalRow) : this(1, null, row)

    constructor(processor: Processor, taskExecutor: TaskExecutor) : this(10, processor, taskExecutor)

    /**
     * second starts null, so frames are untagged until metadata is stored there.
     */
    constructor(request: TextureRequest) : this(17, request, null)

    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            // Kind 23 gets a sentinel head and an empty entry map for the grouped LRU methods.
            23 -> {
                first = LinkedEntry(null)
                second = HashMap<Any?, Any?>()
            }
            // Kind 25 gets an empty lock map and the pool that release returns locks to.
            25 -> {
                first = HashMap<String, WriteLock>()
                second = Holder(7)
            }
            26 -> {
                val defaults = DefaultValues.holder
                first = Flags(defaults.first as Flags)
                // Arrays.copyOf pads the default array with zeros or cuts it to exactly 10
                // entries.
                second = Arrays.copyOf(defaults.second as LongArray, 10)
            }
            27 -> {
                first = QuirkRegistry.quirks.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                second = QuirkRegistry.quirks.get(PreviewGreenTintQuirk::class.java)
            }
            else -> first = HashMap<Any?, Any?>()
        }
    }

    constructor(useCaseConfigFactory: UseCaseConfigFactoryImpl) : this(5, useCaseConfigFactory, null)

    constructor(animation: Animation) : this(8, animation, null)

    /**
     * The animator is wrapped in a new AnimatorSet held in second, while first stays null.
     */
    constructor(animator: Animator) : this(8, null, AnimatorSet()) {
        (second as AnimatorSet).play(animator)
    }

    /**
     * The source list is copied, so later changes to it do not reach this holder.
     */
    constructor(source: SourceList, positions: IntArray) : this(18, ListOps.copyOf(source), positions)

    companion object {
        @JvmStatic
        fun errorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
            return ErrorResult(null, request, throwable)
        }
    }
}
