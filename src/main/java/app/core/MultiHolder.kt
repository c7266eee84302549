/*
 * Keeps four untyped slots and a kind tag, and each constructor fills the slots for one role, such
 * as float-spec animation, VobSub cue decoding, an emoji codepoint trie, action-mode wrapping,
 * transient-bar timeouts, pager accessibility actions, a resource cache, a dependency graph or a
 * view-model lookup. Each method casts the slots to the types that its role's constructor stored,
 * so calling it on a holder built for another role fails with a ClassCastException or reads a null
 * slot. Several methods allocate their slot on first call and reuse it afterwards. The
 * transient-bar methods share a current record in secondary and a pending one in quaternary,
 * guarded by the lock object in tertiary.
 */
package app.core

import accessibility.AccessibilityAction
import actionmode.ActionModeWrapper
import actionmode.CompatActionMode
import actionmode.ModeCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.compose.foundation.r_2
import androidx.compose.ui.input.pointer.a0_2
import androidx.compose.ui.input.pointer.b0_2
import androidx.compose.ui.input.pointer.c0_2
import androidx.compose.ui.input.pointer.l
import androidx.compose.ui.input.pointer.u_2
import androidx.compose.ui.input.pointer.w_2
import androidx.compose.ui.node.m1_2
import androidx.compose.ui.platform.g0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.b1_2
import androidx.lifecycle.e1_2
import androidx.lifecycle.f1_2
import androidx.lifecycle.k1_2
import androidx.lifecycle.n1_2
import androidx.lifecycle.o1_2
import androidx.lifecycle.p1_2
import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Log
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase_Impl
import animation.FloatSpec
import animation.FloatSpecs
import animation.ValueVector
import animation.VectorAnimation
import animspecs.SingleSpecList
import callbacks.HandlerCallback
import checks.Checks
import collections.SmallArrayMap
import com.google.common.collect.ImmutableList
import commands.PageCommand
import datastore.InitTasksBlock
import datastore.StoreImpl
import datastore.StoreState
import emoji.EmojiGlyph
import emoji.EmojiTrieNode
import emojidata.EmojiMetadataList
import events.EventStorage
import extras.ModelExtras
import extras.MutableModelExtras
import factories.InstanceFactory
import geometry.PointOffset
import guards.SyncGuard
import keys.ResourceKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import locks.LockObject
import menuitems.CompatMenuItem
import menus.CompatMenu
import menus.MenuItemWrapper
import menus.MenuWrapper
import pager.ForwardPageCommand
import pools.SimpleObjectPool
import providers.InstanceProvider
import resources.CacheEngine
import resources.CacheThreadFactory
import resources.CachedResource
import resources.ResourceRef
import scheduling.SchedulerSource
import snackbar.BarCallback
import snackbar.BarRecord
import snackbar.TransientBar
import subtitle.CueParser
import subtitle.ParseOptions
import subtitle.TimedCues
import support.ViewAccessibility
import vobsub.VobsubCueState
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.zip.Inflater
import kotlin.math.max
import kotlin.reflect.KClass

/**
 * Holder with four untyped slots; what each slot holds depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class MultiHolder : ViewBinding, VectorAnimation, ModeCallback, InstanceFactory, CueParser {
    /**
     * Set by every constructor; among the methods only getRoot reads it, where 1 selects a
     * ConstraintLayout root and any other value a CardView root.
     */
    var kind: Int = 0
    /**
     * Kind 6 keeps its FloatSpecs here, kind 12 the input ParsableByteArray, kind 14 the monitor
     * used by pauseTimeout and resumeTimeout, kind 10 the ActionMode.Callback, and the cache
     * layout its single-thread executor.
     */
    var tertiary: Any? = null
    /**
     * For kind 6 this stays null until explodeValueVector allocates it. Kind 14 holds the
     * main-looper Handler, kind 4 the state compared against a0_2.Dispatching, and kind 8 the
     * CompletableDeferred that marks the one-time load as done.
     */
    var primary: Any? = null
    /**
     * Kind 14 keeps the record whose timeout is running, kind 10 the list of ActionModeWrapper
     * objects, kind 12 the VobsubCueState, and kind 6 the velocity vector that
     * explodeVelocityVector allocates on first use.
     */
    var secondary: Any? = null
    /**
     * Kind 14 keeps the record waiting to be shown, which dispatchPending promotes into secondary.
     * Kind 12 starts null and gets an Inflater on the first decodeCue, and kind 6 gets the
     * end-velocity vector from getEndVelocityVector.
     */
    var quaternary: Any? = null

    /**
     * Assigns the four arguments in order to tertiary, primary, secondary and quaternary, which is
     * not the declaration order of the fields.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        tertiary = first
        primary = second
        secondary = third
        quaternary = fourth
    }

    /**
     * Kind 6: the other three slots start null and are filled lazily by explodeValueVector,
     * explodeVelocityVector and getEndVelocityVector.
     */
    constructor(intervals: FloatSpecs) {
        kind = 6
        tertiary = intervals
    }

    /**
     * Delegates to the FloatSpecs constructor, so the result is kind 6 with the wrapped spec list
     * in tertiary.
     */
    constructor(spec: FloatSpec) : this(SingleSpecList(spec))

    /**
     * Kind 0 keeps the database in tertiary and builds one adapter and two statements over it,
     * created with the arguments 4, 2 and 3.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        tertiary = database
        primary = DatabaseAdapter(database, 4)
        secondary = DatabaseStatement(database, 2)
        quaternary = DatabaseStatement(database, 3)
    }

    /**
     * Only 9 and 14 get their own layouts; every other value builds the resource-cache layout, and
     * kind keeps the value passed in.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                // Kind 9 is the dependency graph: primary maps each node to the nodes it depends
                // on, and dfs reads it.
                tertiary = SimpleObjectPool(10)
                primary = SmallArrayMap<Any?, ArrayList<Any?>>(0)
                secondary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
            14 -> {
                // Kind 14: the plain object is the monitor for pauseTimeout and resumeTimeout, and
                // the Handler delivers its messages on the main thread through HandlerCallback.
                tertiary = Any()
                primary = Handler(Looper.getMainLooper(), HandlerCallback(this, 1))
            }
            else -> {
                // primary and secondary are assigned before execute is called, so the task handed
                // this holder during construction already sees the map and the reference queue.
                val executor = Executors.newSingleThreadExecutor(CacheThreadFactory(0))
                primary = HashMap<ResourceKey, ResourceRef>()
                secondary = ReferenceQueue<CachedResource>()
                tertiary = executor
                executor.execute(g0_2(this, 13))
            }
        }
    }

    /**
     * Kind 5 serves getViewModel: tertiary is the p1_2 store, primary the k1_2 factory, secondary
     * the default extras copied into each creation, and quaternary a fresh LockObject that
     * serializes lookups.
     */
    constructor(source: p1_2, owner: k1_2, defaultExtras: ModelExtras) {
        kind = 5
        tertiary = source
        primary = owner
        secondary = defaultExtras
        quaternary = LockObject()
    }

    /**
     * Kind 4 starts in the a0_2.Unknown state. tertiary is left null here, and endDispatch and
     * handlePointerEvent throw IllegalStateException while it is null.
     */
    constructor(filter: c0_2) {
        kind = 4
        quaternary = filter
        primary = a0_2.Unknown
    }

    /**
     * Kind 12 reads only args[0], as UTF-8 header text split into lines on \n or \r\n. Lines
     * starting with "palette: " or "size: " set parser state, and every other line is ignored.
     */
    constructor(args: List<ByteArray>) {
        kind = 12
        tertiary = ParsableByteArray()
        primary = ParsableByteArray()
        val parser = VobsubCueState()
        secondary = parser
        val lines = Util.split(String(args[0], StandardCharsets.UTF_8).trim { it <= ' ' }, "\\r?\\n")
        for (line in lines) {
            if (line.startsWith("palette: ")) {
                // Each comma-separated entry is trimmed and parsed as hexadecimal, so "palette:
                // 000000, ffffff" yields the palette [0, 0xFFFFFF].
                val stringArray = Util.split(line.substring(9), ",")
                parser.palette = IntArray(stringArray.size)
                for (c in stringArray.indices) {
                    val palette = parser.palette
                    val value = stringArray[c].trim { it <= ' ' }
                    var color = 0
                    try {
                        color = Integer.parseInt(value, 16)
                    } catch (e: RuntimeException) {
                        // Unparsable palette entries stay 0.
                    }
                    palette[c] = color
                }
            } else if (line.startsWith("size: ")) {
                // "size: 720x576" gives planeWidth 720 and planeHeight 576. A value that does not
                // split into exactly two parts is ignored, and a non-numeric part logs a warning
                // and does not set hasPlane, though planeWidth may already have been written.
                val stringArray2 = Util.split(line.substring(6).trim { it <= ' ' }, "x")
                if (stringArray2.size == 2) {
                    try {
                        parser.planeWidth = Integer.parseInt(stringArray2[0])
                        parser.planeHeight = Integer.parseInt(stringArray2[1])
                        parser.hasPlane = true
                    } catch (e: RuntimeException) {
                        Log.w("VobsubParser", "Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    /**
     * Kind 13 builds a lookup over the emoji metadata list: primary holds each item's id as UTF-16
     * chars at two slots per item, and secondary is the trie root into which every glyph is
     * inserted.
     */
    constructor(codepoint: Typeface, metadataList: EmojiMetadataList) {
        kind = 13
        quaternary = codepoint
        tertiary = metadataList
        secondary = EmojiTrieNode(1024)
        // Length of the metadata vector in the flatbuffer table.
        val listField = metadataList.offset(6)
        val charCount: Int
        // offset returns 0 for an absent field, so a list without the vector gives a zero count
        // and an empty char array. Otherwise the vector position is the field position plus the
        // relative offset stored there, and the int at that position is the element count.
        if (listField != 0) {
            val fieldPosition = listField + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            charCount = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            charCount = 0
        }
        primary = CharArray(charCount * 2)
        // Reads the same vector length again, this time as the number of glyphs to visit.
        val listField2 = metadataList.offset(6)
        val itemCount: Int
        if (listField2 != 0) {
            val fieldPosition = listField2 + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            itemCount = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            itemCount = 0
        }
        for (index in 0 until itemCount) {
            val glyph = EmojiGlyph(this, index)
            val idItem = glyph.metadataItem()
            val idField = idItem.offset(4)
            // Writes the id of item index as a code point into the chars starting at index * 2; an
            // item without the field writes code point 0. A supplementary code point fills both
            // chars, and a BMP code point only the first.
            Character.toChars(
                if (idField != 0) (idItem.buffer as ByteBuffer).getInt(idField + idItem.position) else 0,
                primary as CharArray,
                index * 2
            )
            val lengthItem = glyph.metadataItem()
            val lengthField = lengthItem.offset(16)
            val codepointCount: Int
            if (lengthField != 0) {
                val fieldPosition = lengthField + lengthItem.position
                val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                codepointCount = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointCount = 0
            }
            // Each glyph must have at least one code point in its vector at field offset 16,
            // otherwise construction fails with the argument check.
            Checks.checkArgument(codepointCount > 0, "invalid metadata codepoint length")
            val root = secondary as EmojiTrieNode
            val rangeItem = glyph.metadataItem()
            val rangeField = rangeItem.offset(16)
            val rangeLength: Int
            if (rangeField != 0) {
                val fieldPosition = rangeField + rangeItem.position
                val vectorPosition = (rangeItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                rangeLength = (rangeItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                rangeLength = 0
            }
            // Inserts the glyph into the trie over positions 0 to rangeLength - 1, read from the
            // same vector as codepointCount.
            root.put(glyph, 0, rangeLength - 1)
        }
    }

    /**
     * Kind 10 adapts compat action-mode callbacks to the platform callback in tertiary. secondary
     * caches one ActionModeWrapper per mode and quaternary one MenuWrapper per menu, both built
     * with the context in primary.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 10
        primary = context
        tertiary = callback
        secondary = ArrayList<ActionModeWrapper?>()
        quaternary = SmallArrayMap<Menu, Menu>(0)
    }

    /**
     * Kind 8: the task list is copied, so later changes to the caller's list do not affect
     * loadAndEmit. The Mutex and the CompletableDeferred let blockingDrain run the load once.
     */
    constructor(nsdEventFlow: StoreImpl, initTasks: List<*>) {
        kind = 8
        quaternary = nsdEventFlow
        tertiary = Mutex()
        primary = CompletableDeferred<Unit>()
        secondary = initTasks.toList()
    }

    /**
     * Kind 15: both page commands are given this holder, and updatePageAccessibilityActions
     * attaches tertiary for forward paging and primary for backward paging.
     */
    constructor(pager: ViewPager2) {
        kind = 15
        quaternary = pager
        tertiary = ForwardPageCommand(this)
        primary = PageCommand(this, 10)
    }

    /**
     * Checks completion before and again after taking the mutex. Callers arriving after the load
     * has finished return without locking, and callers that queued on the lock during the load do
     * not repeat it. If loadAndEmit throws, the deferred stays incomplete and the next call tries
     * again.
     */
    suspend fun blockingDrain() {
        if ((primary as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        (tertiary as Mutex).withLock {
            if (!(primary as CompletableDeferred<Unit>).isCompleted) {
                loadAndEmit()
                (primary as CompletableDeferred<Unit>).complete(Unit)
            }
        }
    }

    /**
     * Duration -2 schedules nothing. -1 becomes 1500 ms, any other non-positive value 2750 ms, and
     * positive values are used as milliseconds. Removing the earlier messages for this record
     * first makes a reschedule replace the pending timeout instead of adding a second one.
     */
    fun scheduleMessage(message: BarRecord) {
        val handler = primary as Handler
        var duration = message.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            duration = if (duration == -1) 1500 else 2750
        }
        handler.removeCallbacksAndMessages(message)
        handler.sendMessageDelayed(Message.obtain(handler, 0, message), duration.toLong())
    }

    /**
     * Promotes the pending record in quaternary to current in secondary and posts what 0 with the
     * callback's bar to TransientBar.handler. If the callback is gone, the pending record is
     * dropped and no record is left current. With nothing pending, nothing happens.
     */
    fun dispatchPending() {
        val next = quaternary as BarRecord?
        if (next != null) {
            secondary = next
            quaternary = null
            val callback = next.callback.get() as BarCallback?
            if (callback != null) {
                val handler = TransientBar.handler
                handler.sendMessage(handler.obtainMessage(0, callback.bar))
                return
            }
            secondary = null
        }
    }

    /**
     * Makes the extra u_2.g call with true only while primary is a0_2.Dispatching, which requires
     * tertiary to be set. On every path that does not throw, primary ends as a0_2.NotDispatching.
     */
    fun endDispatch(event: l) {
        if (primary === a0_2.Dispatching) {
            val coordinates = tertiary as m1_2? ?: throw IllegalStateException("layoutCoordinates not set")
            u_2.g(event, coordinates.W(PointOffset.Zero), b0_2(quaternary as c0_2, 1), true)
        }
        primary = a0_2.NotDispatching
    }

    /** Removes and re-adds the page accessibility actions of the pager. */
    fun updatePageAccessibilityActions() {
        val backwardCommand = primary as PageCommand
        val forwardCommand = tertiary as ForwardPageCommand
        val pager = quaternary as ViewPager2
        // The default backward id is page-left. For a horizontal pager whose g has layout
        // direction 1 it becomes page-right, and the forward id becomes page-left instead of
        // page-right.
        var backwardId = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first, each followed by a state-change notification. A
        // pager with no adapter, no items or r false therefore ends with none of them.
        ViewAccessibility.removeActionWithId(android.R.id.accessibilityActionPageLeft, pager)
        ViewAccessibility.notifyStateChanged(0, pager)
        ViewAccessibility.removeActionWithId(android.R.id.accessibilityActionPageRight, pager)
        ViewAccessibility.notifyStateChanged(0, pager)
        ViewAccessibility.removeActionWithId(android.R.id.accessibilityActionPageUp, pager)
        ViewAccessibility.notifyStateChanged(0, pager)
        ViewAccessibility.removeActionWithId(android.R.id.accessibilityActionPageDown, pager)
        ViewAccessibility.notifyStateChanged(0, pager)
        if (pager.adapter != null) {
            val itemCount = pager.adapter!!.itemCount
            if (itemCount != 0 && pager.r) {
                if (pager.orientation == 0) {
                    val isRtl = pager.g.layoutDirection == 1
                    val forwardId = if (isRtl) android.R.id.accessibilityActionPageLeft
                    else android.R.id.accessibilityActionPageRight
                    if (isRtl) {
                        backwardId = android.R.id.accessibilityActionPageRight
                    }
                    // With three items, d of 0 adds only the forward action, 1 adds both and 2
                    // adds only the backward one. Vertical pagers follow the same rule with
                    // page-down and page-up.
                    if (pager.d < itemCount - 1) {
                        ViewAccessibility.replaceAction(pager, AccessibilityAction(forwardId, null), forwardCommand)
                    }
                    if (pager.d > 0) {
                        ViewAccessibility.replaceAction(pager, AccessibilityAction(backwardId, null), backwardCommand)
                        return
                    }
                } else {
                    if (pager.d < itemCount - 1) {
                        ViewAccessibility.replaceAction(
                            pager,
                            AccessibilityAction(android.R.id.accessibilityActionPageDown, null),
                            forwardCommand
                        )
                    }
                    if (pager.d > 0) {
                        ViewAccessibility.replaceAction(
                            pager,
                            AccessibilityAction(android.R.id.accessibilityActionPageUp, null),
                            backwardCommand
                        )
                    }
                }
            }
        }
    }

    /**
     * Registers the resource under key with the reference queue in secondary. A previous reference
     * for the same key has its resource nulled and is cleared, so cleanupActiveReference later
     * finds no resource on it and does not hand it to the cache engine.
     */
    @Synchronized
    fun activate(key: ResourceKey, resource: CachedResource) {
        val ref = ResourceRef(key, resource, secondary as ReferenceQueue<in CachedResource>)
        val previous = (primary as HashMap<ResourceKey, ResourceRef>).put(key, ref)
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    override fun maxOfExplodeDurations(
        initialVelocityVector: ValueVector,
        targetVector: ValueVector,
        explodeBaseVector: ValueVector
    ): Long {
        // Starting at 0 makes an empty vector yield 0; for component durations 3, 7 and 5 the
        // result is 7.
        var maxDuration = 0L
        for (index in 0 until initialVelocityVector.size()) {
            maxDuration = max(
                maxDuration,
                (tertiary as FloatSpecs).get(index).explodeDurationNS(
                    initialVelocityVector.get(index),
                    targetVector.get(index),
                    explodeBaseVector.get(index)
                )
            )
        }
        return maxDuration
    }

    /**
     * The MenuWrapper for a menu is created once and reused, so create and prepare hand the
     * platform callback the same wrapper object for the same menu.
     */
    override fun onCreateActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = tertiary as ActionMode.Callback
        val actionModeW = getActionModeWrapper(mode)
        val menuMap = quaternary as SmallArrayMap<Menu, Menu>
        var wrappedMenu = menuMap.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(primary as Context, menu as CompatMenu)
            menuMap.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(actionModeW, wrappedMenu)
    }

    override fun onPrepareActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = tertiary as ActionMode.Callback
        val actionModeW = getActionModeWrapper(mode)
        val menuMap = quaternary as SmallArrayMap<Menu, Menu>
        var wrappedMenu = menuMap.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(primary as Context, menu as CompatMenu)
            menuMap.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(actionModeW, wrappedMenu)
    }

    override fun onActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        val callback = tertiary as ActionMode.Callback
        val actionModeW = getActionModeWrapper(mode)
        // A new MenuItemWrapper is built on every click; only the mode wrapper is looked up from
        // the cache.
        return callback.onActionItemClicked(actionModeW, MenuItemWrapper(primary as Context, item as CompatMenuItem))
    }

    /**
     * Decodes one cue and always delivers a TimedCues to consumer: a single bitmap Cue when every
     * required piece parsed, otherwise an empty list.
     */
    override fun decodeCue(
        data: ByteArray,
        cueOffset: Int,
        cueLength: Int,
        params: ParseOptions,
        consumer: Consumer<TimedCues>
    ) {
        val buffer = tertiary as ParsableByteArray
        // The limit is set to the end of the cue slice and the position to its start, so reads
        // stay between cueOffset and cueOffset + cueLength.
        buffer.reset(data, cueOffset + cueLength)
        buffer.setPosition(cueOffset)
        val parser = secondary as VobsubCueState
        val rleBuffer = primary as ParsableByteArray
        // The Inflater is created on the first call and reused for every later cue. When
        // maybeInflate returns true, parsing continues on the inflated bytes in primary instead.
        if (quaternary == null) {
            quaternary = Inflater()
        }
        if (Util.maybeInflate(buffer, rleBuffer, quaternary as Inflater)) {
            buffer.reset(rleBuffer.data, rleBuffer.limit())
        }
        // Per-cue fields are reset so nothing from the previous cue carries over. Palette and
        // plane come from the header and are kept.
        parser.hasColors = false
        parser.boundingBox = null
        parser.evenFieldOffset = -1
        parser.oddFieldOffset = -1
        var cue: Cue? = null
        val bytesLeft = buffer.bytesLeft()
        // The first unsigned short must equal the bytes left counted before it was read. A
        // mismatch, or fewer than two bytes, yields an empty cue list.
        if (bytesLeft >= 2) {
            val bigEndianLength = buffer.readUnsignedShort()
            if (bigEndianLength == bytesLeft) {
                val colorMap = parser.palette
                if (colorMap != null) {
                    if (parser.hasPlane) {
                        // Skips ahead by the next unsigned short minus 2, then reads endPosition.
                        // Together with the bytes left, endPosition bounds the command loop below.
                        buffer.skipBytes(buffer.readUnsignedShort() - 2)
                        val endPosition = buffer.readUnsignedShort()
                        val colors = parser.colors
                        while (buffer.position < endPosition && buffer.bytesLeft() > 0) {
                            // Commands 0x00 to 0x02 carry no operands and are passed over. An
                            // unknown byte, or a command with too few operand bytes, ends the
                            // loop, because a break inside when leaves the enclosing while.
                            when (buffer.readUnsignedByte()) {
                                0x00, 0x01, 0x02 -> {
                                }
                                0x03 -> {
                                    if (buffer.bytesLeft() < 2) {
                                        break
                                    }
                                    val b1 = buffer.readUnsignedByte()
                                    val b2 = buffer.readUnsignedByte()
                                    // The high nibble of b1 goes to colors[3] and its low nibble
                                    // to colors[2], and b2 likewise fills colors[1] and colors[0];
                                    // b1 = 0x21 passes 2 and 1 to colorAt.
                                    colors[3] = VobsubCueState.colorAt(b1 shr 4, colorMap)
                                    colors[2] = VobsubCueState.colorAt(b1 and 0x0F, colorMap)
                                    colors[1] = VobsubCueState.colorAt(b2 shr 4, colorMap)
                                    colors[0] = VobsubCueState.colorAt(b2 and 0x0F, colorMap)
                                    parser.hasColors = true
                                }
                                0x04 -> {
                                    // Alpha values are applied only after a 0x03 command has set
                                    // colors in this cue; otherwise the loop ends.
                                    if (buffer.bytesLeft() < 2 || !parser.hasColors) {
                                        break
                                    }
                                    val b1 = buffer.readUnsignedByte()
                                    val b2 = buffer.readUnsignedByte()
                                    colors[3] = VobsubCueState.withAlpha(colors[3], b1 shr 4)
                                    colors[2] = VobsubCueState.withAlpha(colors[2], b1 and 0x0F)
                                    colors[1] = VobsubCueState.withAlpha(colors[1], b2 shr 4)
                                    colors[0] = VobsubCueState.withAlpha(colors[0], b2 and 0x0F)
                                }
                                0x05 -> {
                                    if (buffer.bytesLeft() < 6) {
                                        break
                                    }
                                    val b1 = buffer.readUnsignedByte()
                                    val b2 = buffer.readUnsignedByte()
                                    val b3 = buffer.readUnsignedByte()
                                    val b4 = buffer.readUnsignedByte()
                                    val b5 = buffer.readUnsignedByte()
                                    val b6 = buffer.readUnsignedByte()
                                    // Each coordinate is 12 bits spanning byte boundaries. For
                                    // example, b1 = 0x01, b2 = 0x23 and b3 = 0x45 give xStart
                                    // 0x012 = 18 and xEnd 0x345 = 837. The Rect stores right as
                                    // 838, so the end is inclusive.
                                    val xStart = (b1 shl 4) or (b2 shr 4)
                                    val xEnd = ((b2 and 0x0F) shl 8) or b3
                                    val yStart = (b4 shl 4) or (b5 shr 4)
                                    val yEnd = ((b5 and 0x0F) shl 8) or b6
                                    parser.boundingBox = Rect(xStart, yStart, xEnd + 1, yEnd + 1)
                                }
                                0x06 -> {
                                    if (buffer.bytesLeft() < 4) {
                                        break
                                    }
                                    // Both offsets are used later as absolute positions in buffer
                                    // when the two fields are decoded.
                                    parser.evenFieldOffset = buffer.readUnsignedShort()
                                    parser.oddFieldOffset = buffer.readUnsignedShort()
                                }
                                else -> {
                                    break
                                }
                            }
                        }
                    }
                    // Make sure all required data for a Cue was parsed.
                    if (parser.palette != null && parser.hasPlane && parser.hasColors) {
                        val cropRect = parser.boundingBox
                        if (cropRect != null) {
                            if (parser.evenFieldOffset != -1 && parser.oddFieldOffset != -1) {
                                val width = cropRect.width()
                                val height = cropRect.height()
                                // A crop narrower or shorter than 2 pixels produces no cue.
                                if (width >= 2 && height >= 2) {
                                    var pixels = IntArray(width * height)
                                    val subcode = ParsableBitArray()
                                    // Both fields are decoded into the same pixel buffer.
                                    buffer.setPosition(parser.evenFieldOffset)
                                    subcode.reset(buffer)
                                    parser.decodeField(subcode, true, cropRect, pixels)
                                    buffer.setPosition(parser.oddFieldOffset)
                                    subcode.reset(buffer)
                                    parser.decodeField(subcode, false, cropRect, pixels)
                                    val bitmap = Bitmap.createBitmap(pixels, cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888)

                                    // Position, line, size and bitmap height are fractions of the
                                    // plane. For example, a rect at left 72 and top 288, 360 wide
                                    // and 144 high, on a 720 by 576 plane gives 0.1, 0.5, 0.5 and
                                    // 0.25.
                                    cue = Cue.Builder()
                                        .setBitmap(bitmap)
                                        .setPosition(cropRect.left.toFloat() / parser.planeWidth)
                                        .setPositionAnchor(Cue.ANCHOR_TYPE_START)
                                        .setLine(cropRect.top.toFloat() / parser.planeHeight, Cue.LINE_TYPE_FRACTION)
                                        .setLineAnchor(Cue.ANCHOR_TYPE_START)
                                        .setSize(cropRect.width().toFloat() / parser.planeWidth)
                                        .setBitmapHeight(cropRect.height().toFloat() / parser.planeHeight)
                                        .build()
                                }
                            }
                        }
                    }
                }
            }
        }
        val cues = if (cue != null) {
            ImmutableList.of(cue)
        } else {
            ImmutableList.of()
        }
        // The same time arguments, C.TIME_UNSET and 5_000_000, are passed whether the list holds a
        // cue or is empty.
        consumer.accept(TimedCues(cues, C.TIME_UNSET, 5_000_000L))
    }

    /**
     * Asks each of the four providers for a value on every call and combines them into a new
     * WorkSetup. The scheduler slot is a SchedulerSource whose get() result is cast to
     * SchedulerSource again.
     */
    override fun get(): Any {
        val executor = (tertiary as InstanceProvider).get() as Executor
        val eventStorage = (primary as InstanceProvider).get() as EventStorage
        val scheduler = (secondary as SchedulerSource).get() as SchedulerSource
        val guard = (quaternary as InstanceProvider).get() as SyncGuard
        return WorkSetup(executor, eventStorage, scheduler, guard, 11)
    }

    /**
     * Kind 1 returns the root as a ConstraintLayout; kind 2 and every other kind cast tertiary to
     * CardView.
     */
    override fun getRoot(): View {
        return when (kind) {
            1 -> tertiary as ConstraintLayout
            2 -> tertiary as CardView
            else -> tertiary as CardView
        }
    }

    /**
     * Returns true only when the record's callback is still present. In that case pending timeouts
     * for the record are removed from the main handler, and what 1 with arg1 set to what is posted
     * with the bar. With no callback, nothing is removed or posted.
     */
    fun postMessage(message: BarRecord, what: Int): Boolean {
        val dispatcher = message.callback.get() as BarCallback?
        if (dispatcher != null) {
            (primary as Handler).removeCallbacksAndMessages(message)
            val handler = TransientBar.handler
            handler.sendMessage(handler.obtainMessage(1, what, 0, dispatcher.bar))
            return true
        }
        return false
    }

    override fun explodeValueVector(
        playTimeNs: Long,
        initialVelocityVector: ValueVector,
        explodeBaseVector: ValueVector,
        initialFactorVector: ValueVector
    ): ValueVector {
        // The output vector is allocated once and overwritten on each call. The caller receives
        // the same instance every time, and a reference kept from an earlier call sees later
        // writes.
        if (primary == null) {
            primary = initialVelocityVector.newVector()
        }
        for (i in 0 until (primary as ValueVector).size()) {
            (primary as ValueVector).set(
                (tertiary as FloatSpecs).get(i).explodeValue(
                    playTimeNs,
                    initialVelocityVector.get(i),
                    explodeBaseVector.get(i),
                    initialFactorVector.get(i)
                ),
                i
            )
        }
        return primary as ValueVector
    }

    /**
     * The map entry is removed under the lock first, so the key is gone even when the reference is
     * not cacheable or its resource was already nulled. Only a cacheable reference that still has
     * a resource reaches the cache engine.
     */
    fun cleanupActiveReference(ref: ResourceRef) {
        val resource = synchronized(this) {
            (primary as HashMap<ResourceKey, ResourceRef>).remove(ref.key)
            if (!ref.isCacheable) {
                return
            }
            ref.resource ?: return
        }
        // The engine callback runs outside the synchronized block, with a new CachedResource built
        // from the same key and the engine in quaternary.
        val released = CachedResource(resource, true, false, ref.key, quaternary as CacheEngine)
        (quaternary as CacheEngine).onResourceReleased(ref.key, released)
    }

    /** Depth-first visit that appends [node] after everything it depends on. */
    fun dfs(node: Any?, result: ArrayList<Any?>, visited: HashSet<Any?>) {
        // Nodes already in result are skipped, so shared dependencies appear once. visited holds
        // only the nodes on the current path, and each is removed on the way back, so reaching one
        // again means a cycle. With a depending on b and b on c, dfs(a) appends c, b, a, while a
        // depending on b and b on a throws.
        if (result.contains(node)) {
            return
        }
        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        // Nodes with no entry in the edge map have no dependencies and are appended at once.
        val edges = (primary as SmallArrayMap<Any?, ArrayList<Any?>>).get(node)
        if (edges != null) {
            for (i in 0 until edges.size) {
                dfs(edges[i], result, visited)
            }
        }
        visited.remove(node)
        result.add(node)
    }

    override fun onDestroyActionMode(mode: CompatActionMode) {
        (tertiary as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    override fun explodeVelocityVector(
        playTimeNs: Long,
        initialVelocityVector: ValueVector,
        explodeBaseVector: ValueVector,
        initialFactorVector: ValueVector
    ): ValueVector {
        if (secondary == null) {
            secondary = initialFactorVector.newVector()
        }
        for (i in 0 until (secondary as ValueVector).size()) {
            (secondary as ValueVector).set(
                (tertiary as FloatSpecs).get(i).explodeVelocity(
                    playTimeNs,
                    initialVelocityVector.get(i),
                    explodeBaseVector.get(i),
                    initialFactorVector.get(i)
                ),
                i
            )
        }
        return secondary as ValueVector
    }

    /**
     * If any change reports b() as true, dispatch is ended at once and nothing else is sent.
     * Otherwise the event goes to u_2.g with false. Only while primary is Dispatching are the
     * changes consumed, and only when consumeChanges is set; suppressMovementConsumption is then
     * set to the opposite of the filter's d.
     */
    fun handlePointerEvent(event: l, consumeChanges: Boolean) {
        val filter = quaternary as c0_2
        val changes = event.a as List<w_2>
        for (i in 0 until changes.size) {
            if (changes[i].b()) {
                endDispatch(event)
                return
            }
        }
        val coordinates = tertiary as m1_2? ?: throw IllegalStateException("layoutCoordinates not set")
        u_2.g(event, coordinates.W(PointOffset.Zero), r_2(14, this, filter), false)
        if (primary === a0_2.Dispatching) {
            if (consumeChanges) {
                for (i in 0 until changes.size) {
                    changes[i].a()
                }
            }
            val internalEvent = event.b
            if (internalEvent != null) {
                internalEvent.suppressMovementConsumption = !filter.d
            }
        }
    }

    /**
     * Constant, the same for every kind.
     */
    override fun priority(): Int {
        return 2
    }

    /**
     * With a non-empty task list, the state is produced inside store.coordinator.lock by an
     * InitTasksBlock that is given this holder. Otherwise it comes from readStateOrRecover(false).
     * Either result is passed to the store's in-memory cache through tryUpdate.
     */
    suspend fun loadAndEmit() {
        val store = quaternary as StoreImpl
        val initTasks = secondary as List<*>?
        val state: StoreState
        if (initTasks != null && !initTasks.isEmpty()) {
            state = store.coordinator.lock(InitTasksBlock(store, this, null)) as StoreState
        } else {
            state = store.readStateOrRecover(false)
        }
        (quaternary as StoreImpl).inMemoryCache.tryUpdate(state)
    }

    override fun getEndVelocityVector(
        initialVelocityVector: ValueVector,
        targetVector: ValueVector,
        initialFactorVector: ValueVector
    ): ValueVector {
        // Third lazily allocated output, kept in quaternary, so the value, velocity and
        // end-velocity results never share a vector.
        if (quaternary == null) {
            quaternary = initialFactorVector.newVector()
        }
        for (i in 0 until (quaternary as ValueVector).size()) {
            (quaternary as ValueVector).set(
                (tertiary as FloatSpecs).get(i).endVelocity(
                    initialVelocityVector.get(i),
                    targetVector.get(i),
                    initialFactorVector.get(i)
                ),
                i
            )
        }
        return quaternary as ValueVector
    }

    /**
     * Searches linearly by identity of the wrapped mode, and a miss adds a new wrapper. Nothing
     * here removes entries, so the list grows with each distinct mode.
     */
    fun getActionModeWrapper(mode: CompatActionMode): ActionModeWrapper {
        val callbackwrappers = secondary as ArrayList<ActionModeWrapper?>
        for (w in callbackwrappers) {
            if (w != null && w.wrappedMode === mode) {
                return w
            }
        }
        val w = ActionModeWrapper(primary as Context, mode)
        callbackwrappers.add(w)
        return w
    }

    /**
     * Runs entirely under the LockObject in quaternary. An existing value is returned when it is
     * an instance of modelClass. A missing or differently typed value is replaced by a new one,
     * and the replaced one gets its clear$lifecycle_viewmodel_release call.
     */
    fun <T : e1_2> getViewModel(modelClass: KClass<T>, key: String): T {
        return synchronized(quaternary as LockObject) {
            val store = tertiary as p1_2
            val viewModel = store.a[key]
            if (modelClass.isInstance(viewModel)) {
                val factory = primary as k1_2
                // For an n1_2 factory, the existing value is passed to f1_2.a together with the
                // factory's e and d, and only when d is non-null.
                if (factory is n1_2) {
                    val requeried = viewModel!!
                    val savedStateFactory = factory as b1_2
                    val lifecycle = savedStateFactory.d
                    if (lifecycle != null) {
                        f1_2.a(requeried, savedStateFactory.e!!, lifecycle)
                    }
                }
                viewModel as T
            } else {
                // Each creation gets its own copy of the default extras with key stored under
                // o1_2.c, so the defaults in secondary stay unchanged.
                val extras = MutableModelExtras(secondary as ModelExtras)
                extras.set(o1_2.c, key)
                val factory = primary as k1_2
                // AbstractMethodError is caught to fall back from the KClass overload to the Class
                // overload with extras, then to the Class-only overload, for factories that lack
                // the newer methods at runtime.
                val created: T = try {
                    factory.create(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.create(modelClass.java, extras)
                    } catch (e2: AbstractMethodError) {
                        factory.create(modelClass.java)
                    }
                }
                val previous = store.a.put(key, created)
                previous?.`clear$lifecycle_viewmodel_release`()
                created
            }
        }
    }

    /**
     * False when no record is current or dispatcher is null; otherwise true only when the current
     * record's callback is the same object as dispatcher.
     */
    fun isCurrentTarget(dispatcher: BarCallback?): Boolean {
        val currentTimeout = secondary as BarRecord? ?: return false
        return currentTimeout.callback.get() === dispatcher && dispatcher != null
    }

    /**
     * Pausing marks the current record paused and removes its pending timeout messages; pausing an
     * already paused record does nothing.
     */
    fun pauseTimeout(dispatcher: BarCallback?) {
        synchronized(tertiary!!) {
            if (isCurrentTarget(dispatcher) && !(secondary as BarRecord).paused) {
                (secondary as BarRecord).paused = true
                (primary as Handler).removeCallbacksAndMessages(secondary)
            }
        }
    }

    /**
     * Resuming reschedules through scheduleMessage, so the timeout restarts from the record's full
     * duration, not from the time left when it was paused.
     */
    fun resumeTimeout(dispatcher: BarCallback?) {
        synchronized(tertiary!!) {
            if (isCurrentTarget(dispatcher) && (secondary as BarRecord).paused) {
                (secondary as BarRecord).paused = false
                scheduleMessage(secondary as BarRecord)
            }
        }
    }

    /**
     * Holds a kind-14 holder that the first getInstance call creates. instance is a public field,
     * and once it is non-null, getInstance returns whatever it holds.
     */
    companion object {
        @JvmField
        var instance: MultiHolder? = null

        @JvmStatic
        fun getInstance(): MultiHolder {
            if (instance == null) {
                instance = MultiHolder(14)
            }
            return instance!!
        }
    }
}
