// Library-internal kinds of app/core/DialogSpeedLimitBinding.kt, moved aside: copies of WorkManager (work-id tokens, Room insertion), CameraX (output sizes quirks, capture/surface nodes), Compose (slot reuse, saveable, constraint anchors), AppCompat (action mode, insets), Coil memory cache, datatransport (backend discovery), Koin (definition resolution) and RevenueCat (LogInCallback from lambdas) code that no built class creates; the real library runs them. Not compiled.
import actionmode.ContextualActionMode
import actionmode.ContextualActionModeCallback
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.Menu
import android.view.MenuItem
import android.view.WindowInsetsAnimation
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.compose.runtime.q1_2
import androidx.compose.ui.layout.a2_2
import androidx.compose.ui.layout.z1_2
import androidx.work.impl.WorkDatabase_Impl
import cameralog.CameraLogger
import capture.TrackedRequest
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import container.KoinContainer
import containers.HashedMap
import containers.SizedCache
import containers.ValueList
import database.Database
import database.SqlQuery
import delegate.CompatCallback
import delegate.CompatDelegate
import delegate.FadeOutListener
import devicequirks.DeviceQuirkList
import errors.DefinitionResolutionException
import futures.FutureResultCallback
import graphics.CompatInsets
import imageutil.BitmapSizes
import lazylayout.ItemContentFactory
import org.koin.core.logger.Logger as DebugLogger
import memorycache.BoundedEntryCache
import memorycache.CacheKey
import memorycache.CachedEntry
import memorycache.CachedValue
import memorycache.StrongCache
import memorycache.WeakCache
import insets.InitialPadding
import insets.PaddingInsetsListener
import parameters.ParameterValues
import parser.ParsedArray
import parser.ParsedContainer
import parser.ParsedNumber
import parser.ParsedObject
import parser.ParsedString
import processing.OutputConfig
import processing.OutputConsumer
import processing.ProcessedOutput
import qualifiers.DefinitionQualifier
import qualifiers.TypeNameQualifier
import resolution.ResolutionContext
import saveable.SaveScope
import saveable.StateSaver
import scoping.ResolutionScope
import sizes.ExcludedSizesContainer
import state.StateConversions
import state.StateSource
import support.ResolverSupport
import threading.ThreadChecks
import util.CommonUtils
import viewroot.RootViewBinding
import viewsupport.InsetsListener
import viewsupport.InsetsSnapshot
import viewsupport.ViewSupport
import wrapper.ValueBox
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
class DialogSpeedLimitBinding : LogInCallback, RootViewBinding, androidx.work.impl.k, StrongCache,
    FutureResultCallback<Any?>, StateSaver<Any?, Any>, ContextualActionModeCallback, a2_2, InsetsListener {
    override fun trimMemory(level: Int) {
        val cache = extra as BoundedEntryCache
        // Levels of 40 and above clear the cache, and levels 10 to 19 halve it. For example, size
        // 100 is trimmed to 50. Levels 20 to 39 and below 10 leave it as is.
        if (level >= 40) {
            cache.evictAll()
            return
        }
        if (10 <= level && level < 20) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    override fun get(key: CacheKey): CachedValue? {
        val entry = (extra as BoundedEntryCache).get(key) as CachedEntry?
        if (entry != null) {
            return CachedValue(entry.bitmap, entry.extras)
        }
        return null
    }

    override fun c(slotIds: z1_2) {
        @Suppress("UNCHECKED_CAST")
        val countPerType = extra as LinkedHashMap<Any?, Int>
        // Counts restart on every pass so slots kept earlier do not use up this pass's limit. With
        // 9 slots of one type, the first 7 stay and the last 2 are removed from slotIds.
        countPerType.clear()
        val iterator = slotIds.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val contentType = (target as ItemContentFactory).getContentType(slotId)
            var count = countPerType[contentType] ?: 0
            // at most 7 slots of one content type are kept for reuse
            if (count == 7) {
                iterator.remove()
                continue
            }
            count++
            countPerType[contentType] = count
        }
    }

    override fun onCreateActionMode(mode: ContextualActionMode, menu: Menu): Boolean {
        return (target as ContextualActionModeCallback).onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(mode: ContextualActionMode, menu: Menu): Boolean {
        // Insets are requested before delegating so the sub-decor is laid out again for the action
        // mode.
        ViewSupport.requestApplyInsets((extra as CompatDelegate).subDecor)
        return (target as ContextualActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onActionItemClicked(mode: ContextualActionMode, item: MenuItem): Boolean {
        return (target as ContextualActionModeCallback).onActionItemClicked(mode, item)
    }

    override fun g(id: WorkKey): androidx.work.impl.i_2 {
        // All four work-id operations lock the same extra object, so reads and removals on the
        // token map do not interleave. extra must be non-null or the !! throws.
        return synchronized(extra!!) {
            (target as androidx.work.impl.l).g(id)
        }
    }
    override fun h(id: WorkKey): Boolean {
        return synchronized(extra!!) {
            (target as androidx.work.impl.l).a.containsKey(id)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun restore(value: Any): Any? {
        return (extra as (Any?) -> Any?).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun save(scope: SaveScope, value: Any?): Any? {
        return (target as (SaveScope, Any?) -> Any?).invoke(scope, value)
    }

    override fun k(slotId: Any?, reusableSlotId: Any?): Boolean {
        // Two slots are interchangeable only when their content types are equal.
        val factory = target as ItemContentFactory
        return factory.getContentType(slotId) == factory.getContentType(reusableSlotId)
    }

    override fun l(id: WorkKey): androidx.work.impl.i_2? {
        return synchronized(extra!!) {
            (target as androidx.work.impl.l).l(id)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val listener = target as PaddingInsetsListener
        val initial = extra as InitialPadding
        // The initial padding is copied so the listener can change its argument without altering
        // the stored original. Every insets pass then starts from the same values.
        val padding = InitialPadding()
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return listener.onApplyWindowInsets(view, insets, padding)
    }

    /** Adds device specific extra output sizes and removes the sizes known to be broken. */
    fun correctSizes(sizes: Array<Size>, format: Int): Array<Size> {
        // Extra sizes are added before exclusions are applied, so an added size that is also in an
        // exclusion list is removed again.
        val sizeList = ArrayList(sizes.asList())
        // target is null when the quirk is absent; see the single-string constructor. Then no
        // sizes are added.
        if ((target as ExtraSupportedOutputSizeQuirk?) != null) {
            val extraSizes: Array<Size> =
                if (format == 34 && "motorola".equals(Build.BRAND, ignoreCase = true) &&
                    "moto e5 play".equals(Build.MODEL, ignoreCase = true)
                ) {
                    arrayOf(Size(1440, 1080), Size(960, 720))
                } else {
                    arrayOf()
                }
            if (extraSizes.size > 0) {
                sizeList.addAll(extraSizes)
            }
        }
        val container = extra as ExcludedSizesContainer
        val excluded: List<Size>
        // Without the exclusion quirk, nothing is removed. Otherwise the first matching device
        // branch decides the list, and later branches are not consulted.
        if ((DeviceQuirkList.quirks.get(ExcludedSupportedSizesQuirk::class.java) as ExcludedSupportedSizesQuirk?) == null) {
            excluded = ArrayList()
        } else {
            val cameraId = container.cameraId
            val brand = Build.BRAND
            if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6".equals(Build.DEVICE, ignoreCase = true)) {
                val list = ArrayList<Size>()
                // Camera ids are compared as strings; only "0" and "1" have entries.
                if (cameraId.equals("0") && format == 256) {
                    list.add(Size(4160, 3120))
                    list.add(Size(4000, 3000))
                }
                excluded = list
            } else if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6T".equals(Build.DEVICE, ignoreCase = true)) {
                val list = ArrayList<Size>()
                if (cameraId.equals("0") && format == 256) {
                    list.add(Size(4160, 3120))
                    list.add(Size(4000, 3000))
                }
                excluded = list
            } else if ("HUAWEI".equals(brand, ignoreCase = true) && "HWANE".equals(Build.DEVICE, ignoreCase = true)) {
                val list = ArrayList<Size>()
                if (cameraId.equals("0") && (format == 34 || format == 35)) {
                    list.add(Size(720, 720))
                    list.add(Size(400, 400))
                }
                excluded = list
            } else if (ExcludedSupportedSizesQuirk.e()) {
                val list = ArrayList<Size>()
                if (cameraId.equals("0")) {
                    if (format != 34) {
                        if (format == 35) {
                            list.add(Size(4128, 2322))
                            list.add(Size(3088, 3088))
                            list.add(Size(3264, 2448))
                            list.add(Size(3264, 1836))
                            list.add(Size(2048, 1536))
                            list.add(Size(2048, 1152))
                            list.add(Size(1920, 1080))
                        }
                    } else {
                        list.add(Size(4128, 3096))
                        list.add(Size(4128, 2322))
                        list.add(Size(3088, 3088))
                        list.add(Size(3264, 2448))
                        list.add(Size(3264, 1836))
                        list.add(Size(2048, 1536))
                        list.add(Size(2048, 1152))
                        list.add(Size(1920, 1080))
                    }
                } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                    list.add(Size(3264, 2448))
                    list.add(Size(3264, 1836))
                    list.add(Size(2448, 2448))
                    list.add(Size(1920, 1920))
                    list.add(Size(2048, 1536))
                    list.add(Size(2048, 1152))
                    list.add(Size(1920, 1080))
                }
                excluded = list
            } else if (ExcludedSupportedSizesQuirk.d()) {
                val list = ArrayList<Size>()
                if (cameraId.equals("0")) {
                    if (format != 34) {
                        if (format == 35) {
                            list.add(Size(2048, 1536))
                            list.add(Size(2048, 1152))
                            list.add(Size(1920, 1080))
                        }
                    } else {
                        list.add(Size(4128, 3096))
                        list.add(Size(4128, 2322))
                        list.add(Size(3088, 3088))
                        list.add(Size(3264, 2448))
                        list.add(Size(3264, 1836))
                        list.add(Size(2048, 1536))
                        list.add(Size(2048, 1152))
                        list.add(Size(1920, 1080))
                    }
                } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                    list.add(Size(2576, 1932))
                    list.add(Size(2560, 1440))
                    list.add(Size(1920, 1920))
                    list.add(Size(2048, 1536))
                    list.add(Size(2048, 1152))
                    list.add(Size(1920, 1080))
                }
                excluded = list
            } else if ("REDMI".equals(brand, ignoreCase = true) && "joyeuse".equals(Build.DEVICE, ignoreCase = true)) {
                val list = ArrayList<Size>()
                if (cameraId.equals("0") && format == 256) {
                    list.add(Size(9280, 6944))
                }
                excluded = list
            } else if (ExcludedSupportedSizesQuirk.c()) {
                val list = ArrayList<Size>()
                if (format == 35) {
                    list.add(Size(3840, 2160))
                    list.add(Size(3264, 2448))
                    list.add(Size(3200, 2400))
                    list.add(Size(2688, 1512))
                    list.add(Size(2592, 1944))
                    list.add(Size(2592, 1940))
                    list.add(Size(1920, 1440))
                }
                excluded = list
            } else if (ExcludedSupportedSizesQuirk.b()) {
                val list = ArrayList<Size>()
                if (format == 35) {
                    list.add(Size(4032, 3024))
                    list.add(Size(4000, 3000))
                    list.add(Size(3264, 2448))
                    list.add(Size(3200, 2400))
                    list.add(Size(3024, 3024))
                    list.add(Size(2976, 2976))
                    list.add(Size(2448, 2448))
                }
                excluded = list
            } else {
                CameraLogger.warn(
                    "ExcludedSupportedSizesQuirk",
                    "Cannot retrieve list of supported sizes to exclude on this device."
                )
                excluded = Collections.emptyList()
            }
        }
        // removeAll drops every size equal in width and height to an excluded one.
        if (!excluded.isEmpty()) {
            sizeList.removeAll(excluded)
        }
        // An empty result is only logged. The empty array is still returned.
        if (sizeList.isEmpty()) {
            CameraLogger.warn("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.")
        }
        return sizeList.toTypedArray()
    }

    override fun onDestroyActionMode(mode: ContextualActionMode) {
        (target as ContextualActionModeCallback).onDestroyActionMode(mode)
        val delegate = extra as CompatDelegate
        // A pending popup-show callback is removed so the popup does not appear after the mode
        // ends.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            val running = delegate.fadeAnimation
            // Any running fade is cancelled before a new fade-out starts, so only one animation
            // drives the view's alpha.
            running?.cancel()
            val animation = ViewSupport.animate(delegate.actionModeView)
            animation.alpha(0.0f)
            delegate.fadeAnimation = animation
            animation.setListener(FadeOutListener(this))
        }
        (delegate.appCompatCallback as CompatCallback).onSupportActionModeFinished(delegate.actionMode)
        delegate.actionMode = null
        ViewSupport.requestApplyInsets(delegate.subDecor)
        delegate.updateBackCallbackState()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: PurchasesError) {
        (extra as (Any?) -> Any?).invoke(RuntimeException(error.message))
    }

    override fun onFailure(t: Throwable) {
        when (type) {
            18 -> {
                // This branch must run on the main thread.
                ThreadChecks.checkMainThread()
                val request = target as TrackedRequest
                val holder = extra as ResolutionContext
                // The holder is cleared only if the failed request is still the current one,
                // compared by identity. A late failure of an older request leaves a newer one in
                // place.
                if (request === holder.logger as TrackedRequest?) {
                    CameraLogger.warn("CaptureNode", "request aborted, id=" + (holder.logger as TrackedRequest).requestId)
                    val tracker = holder.debugTag as CaptureListenerHolder?
                    if (tracker != null) {
                        tracker.request = null
                    }
                    holder.logger = null
                }
            }
            else -> {
                val targets = (target as OutputConfig).targets
                // A cancellation from target 2 is logged at debug level only. Every other failure
                // is logged as a warning with the throwable.
                if (targets == 2 && t is CancellationException) {
                    CameraLogger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    CameraLogger.warnWithError(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + CommonUtils.targetName(targets),
                        t
                    )
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
        (target as () -> Any?).invoke()
    }

    override fun onSuccess(result: Any?) {
        when (type) {
            // Type 18 ignores successful results. Other types forward the output to the consumer
            // held in extra.
            18 -> return
            else -> {
                val output = result as ProcessedOutput
                ((extra as ValueBox).value as OutputConsumer).accept(output)
            }
        }
    }

    /** Looks up the backend factory registered for [name] in the service metadata. */
    fun getBackendFactory(name: String): CctBackendFactory? {
        // A null extra means the backend map has not been read yet. The map is built once and
        // stored in extra, and an empty map is stored too, so a failed metadata read is not
        // retried.
        if (extra == null) {
            val context = target as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys starting with "backend:" count. The value is a
                    // comma-separated list of backend names. For key "backend:a.B" with value "x,
                    // y", both "x" and "y" map to "a.B". Blank parts are skipped.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim()
                            if (!backendName.isEmpty()) {
                                // A name listed under several keys keeps whichever key is iterated
                                // last.
                                found[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            extra = backends
        }
        // Unknown names return null without touching reflection. Any instantiation failure below
        // is logged and also yields null.
        val className = (extra as Map<*, *>)[name] as String? ?: return null
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    fun getDependentWorkIds(id: String): ArrayList<String?> {
        // The query has one bind slot and is filled with the prerequisite id.
        val query = SqlQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        query.bindString(1, id)
        val database: Database = target as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor = CommonUtils.query(database, query)
        return try {
            val result = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun linkTo(anchor: androidx.constraintlayout.compose.d_2, margin: Float = 0f, goneMargin: Float = 0f) {
        val index = anchor.b
        var name = "start"
        // Index -2 maps to "start", -1 to "end", 0 to "left" and 1 to "right". Any other value is
        // logged and falls back to "start". The constructor taking an index uses the same mapping,
        // so both must stay in step.
        if (index != -2) {
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
                    } else {
                        name = "right"
                    }
                } else {
                    name = "left"
                }
            } else {
                name = "end"
            }
        }
        // The stored array holds anchor id, side name, margin and gone margin, in that order. It
        // is put under the name held in extra.
        val array: ParsedContainer = ParsedArray(CharArray(0))
        array.add(ParsedString.from(anchor.a.toString()))
        array.add(ParsedString.from(name))
        array.add(ParsedNumber(margin))
        array.add(ParsedNumber(goneMargin))
        (target as ParsedObject).put(extra as String, array)
    }

    override fun remove(workSpecId: String): List<androidx.work.impl.i_2> {
        return synchronized(extra!!) {
            (target as androidx.work.impl.l).remove(workSpecId)
        }
    }

    /**
     * Resolves an instance from injected parameters, the registry, stacked parameters,
     * the scope archetype and, when [searchLinkedScopes] is set, the linked scopes.
     */
    @Throws(DefinitionResolutionException::class)
    fun resolve(scope: ResolutionScope, context: ResolutionContext, searchLinkedScopes: Boolean): Any? {
        val scopeQualifier = scope.scopeQualifier
        val registry = (target as KoinContainer).instanceRegistry
        val parameters = context.parameters as ParameterValues?
        val qualifier = context.qualifier as DefinitionQualifier?
        val debugTag = context.debugTag as String
        val clazz = context.clazz as KClass<*>
        val logger = context.logger as DebugLogger
        val fromParameters: Any?
        if (parameters != null && !parameters.values.isEmpty()) {
            logger.debug("|- ? $debugTag look in injected parameters")
            fromParameters = parameters.getOrNull(clazz)
        } else {
            fromParameters = null
        }
        if (fromParameters != null) {
            return fromParameters
        }
        val isRoot = scope.isRoot
        // Lookups run in a fixed order and the first non-null result wins: injected parameters,
        // the registry, stacked parameters, the archetype, then linked scopes. Reordering them
        // changes which instance is returned.
        var found = registry.resolveDefinition(qualifier, clazz, scopeQualifier, context)
        if (found != null) {
            return found
        }
        val stack = scope.parameterStack?.get() as ArrayDeque<*>?
        if (stack != null && !stack.isEmpty()) {
            logger.debug("|- ? $debugTag look in stack parameters")
            // Only the first element of the stack is consulted. Deeper parameter sets are ignored.
            val stacked = stack.firstOrNull() as ParameterValues?
            found = stacked?.getOrNull(clazz)
        } else {
            found = null
        }
        if (found != null) {
            return found
        }
        val fromArchetype: Any?
        if (!isRoot && scopeQualifier is TypeNameQualifier) {
            logger.debug("|- ? $debugTag look at scope archetype")
            val archetype = (context.scope as ResolutionScope).scopeArchetype
            fromArchetype = if (archetype != null) {
                registry.resolveDefinition(qualifier, clazz, archetype, context)
            } else {
                null
            }
        } else {
            fromArchetype = null
        }
        if (fromArchetype != null) {
            return fromArchetype
        }
        if (searchLinkedScopes) {
            if (!isRoot) {
                logger.debug("|- ? $debugTag look in other scopes")
                // collect every scope reachable through linked scopes, each once
                val visited = LinkedHashSet<ResolutionScope>()
                // Reversing the list makes removeLast pop linked scopes in declared order. For
                // links [A, B], pending starts as [B, A] and A is visited first. A's own links are
                // then pushed and popped before B, giving a depth-first walk.
                val pending = ArrayDeque(scope.linkedScopes.asReversed())
                while (!pending.isEmpty()) {
                    val current = pending.removeLast()
                    // The visited set makes each scope appear once even when links form a cycle or
                    // several paths reach it. Without the check a cycle would loop forever.
                    if (!visited.add(current)) {
                        continue
                    }
                    for (linked in current.linkedScopes) {
                        if (!visited.contains(linked)) {
                            pending.addLast(linked)
                        }
                    }
                }
                for (linked in visited) {
                    logger.debug("|- ? $debugTag look in scope '${linked.id}'")
                    // The nested call passes false, so linked scopes are never walked again from
                    // inside this loop. When searching with false, a non-empty extra list makes it
                    // throw.
                    val result = resolve(
                        linked,
                        if (!linked.isRoot) {
                            // A non-root linked scope gets a new context bound to itself. A root
                            // scope reuses the caller's context unchanged.
                            ResolutionContext(logger, linked, clazz, qualifier, parameters)
                        } else {
                            context
                        },
                        false
                    )
                    if (result != null) {
                        return result
                    }
                }
            }
        } else {
            // With linked-scope search off, any entry in extra turns a failed lookup into an
            // exception instead of null. When search is on and the scope is root, null is returned
            // without this check.
            val iterator = (extra as ArrayList<*>).iterator()
            if (iterator.hasNext()) {
                throw ResolverSupport.extensionFailure(iterator)
            }
        }
        return null
    }

    override fun toString(): String {
        return when (type) {
            13 -> "Bounds{lower=" + (target as CompatInsets) + " upper=" + (extra as CompatInsets) + "}"
            else -> super.toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun verifyFirstValue(key: q1_2) {
        val value = (extra as HashedMap<Any, Any>).get(key)
        if (value != null) {
            // This returns normally only when the key is absent or the list is empty. Any other
            // stored value leads to an exception.
            if (value !is ValueList) {
                throw ClassCastException()
            }
            val content = value.content
            if (value.size > 0) {
                if (content[0] == null) {
                    throw NullPointerException(
                        "null cannot be cast to non-null type V of androidx.compose.runtime.collection.MultiValueMap"
                    )
                }
                throw ClassCastException()
            }
        }
    }

    override fun set(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = BitmapSizes.byteCountOf(bitmap)
        val cache = extra as BoundedEntryCache
        // A bitmap whose byte count exceeds maxSize never enters the bounded cache. Any older
        // entry under the same key is removed first, so it cannot shadow the weak cache's copy.
        if (size <= cache.maxSize()) {
            cache.put(key, CachedEntry(bitmap, extras, size))
            return
        }
        cache.remove(key)
        (target as WeakCache).set(key, bitmap, extras, size)
    }

    /**
     * flag is not used, and the arguments come in a different order from the first constructor.
     */
    constructor(extra: Any?, flag: Boolean, target: Any?, type: Int) {
        this.type = type
        this.extra = extra
        this.target = target
    }

    constructor(database: WorkDatabase_Impl) {
        type = 0
        target = database
        extra = DependencyInsertionAdapter(database, 0)
    }

    constructor(database: Database) {
        type = 14
        target = database
        // Identity-based set: entries are compared by reference, not equals.
        extra = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }
    constructor(cameraId: String) {
        type = 1
        target = DeviceQuirkList.quirks.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
        extra = ExcludedSizesContainer(cameraId, false)
    }

    constructor(maxSize: Int, weakCache: WeakCache) {
        type = 16
        target = weakCache
        // target is assigned before this is handed to the cache, so it is already set if the cache
        // calls back during construction.
        extra = BoundedEntryCache(maxSize, this)
    }

    constructor(koin: KoinContainer) {
        type = 5
        target = koin
        extra = ArrayList<Any?>()
    }

    constructor(tokens: androidx.work.impl.l) {
        type = 11
        target = tokens
        // A plain object used only as the lock for the work-id operations.
        extra = Any()
    }

    constructor(index: Int, json: ParsedObject) {
        type = 9
        target = json
        var name = "start"
        if (index != -2) {
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
                    } else {
                        name = "right"
                    }
                } else {
                    name = "left"
                }
            } else {
                name = "end"
            }
        }
        extra = name
    }

    constructor(context: Context) {
        type = 21
        extra = null
        target = context
    }
    constructor(factory: ItemContentFactory) {
        type = 25
        target = factory
        extra = LinkedHashMap<Any?, Int>()
    }

    constructor(value: Any?) : this(17) {
        extra = androidx.compose.runtime.g0_2.s(value)
        androidx.compose.runtime.g0_2.s(value)
    }

    constructor(bounds: WindowInsetsAnimation.Bounds) {
        type = 13
        target = CompatInsets.of(bounds.lowerBound)
        extra = CompatInsets.of(bounds.upperBound)
    }

    constructor(source: StateSource, values: IntArray) {
        type = 20
        target = StateConversions.convert(source)
        extra = values
    }

    /**
     * Type 28 leaves target and extra null. Every type not listed explicitly gets two empty maps.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            8 -> {
                target = DebugLogger(3)
                extra = SizedCache<Any, Any>(16)
            }
            17 -> target = androidx.compose.runtime.g0_2.s(false)
            28 -> {}
            else -> {
                target = HashedMap<Any, Any>()
                extra = HashedMap<Any, Any>()
            }
        }
    }
