/*
 * A three-argument lambda that picks one of three composable bodies by branch and reads its inputs
 * from the four captured values. Branch 0 records an item's visibility state in a shared
 * ContentTransitionScope and then runs the captured ContentLambda. Branch 1 returns a Modifier: it
 * draws a cursor only when several focus and selection checks pass, and otherwise returns the
 * plain w_2.a. The other branch animates an item by whether it is selected, wraps it in a layer
 * and semantics node, and emits the given content. Every cached value follows one pattern: read it
 * with composer.N(), and rebuild and store it with composer.k0 when a keyed input changed or the
 * slot equals companion.empty.
 */
package ui.transition

import androidx.compose.runtime.w_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.platform.d2_2
import androidx.compose.ui.platform.u2_2
import app.ui.content.ContentController
import app.ui.content.ContentItem
import app.ui.content.ItemSemanticsLambda
import app.ui.content.ScaleAnimationEffect
import kotlin.jvm.internal.Lambda
import lists.ListViews
import ui.common.CursorDrawLambda
import ui.common.EventBus
import ui.common.FieldState
import ui.compose.ContentLambda
import ui.cursor.CursorState
import ui.layout.invokeAndSetFlag
import ui.motion.AnimatedValue
import ui.motion.AnimatedValues
import ui.motion.Easings
import ui.motion.TimedSpec
import ui.semantics.SemanticsModifiers
import ui.state.ContentTarget
import util.HashUtils

class TransitionContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (branch) {
            0 -> {
                val visibilityScope = p1 as VisibilityScope
                val composer = p2 as w_2
                val changed = (p3 as Number).toInt()
                val actionState = first as ContentTarget
                val layers = third as ContentTransitionScope
                // The dirty flags start from the caller's changed bits. If bits 0x6 are clear, the
                // state of visibilityScope is unknown, so a comparison sets 4 when it changed and
                // 2 when it did not.
                var dirty = changed
                if ((changed and 0x6) == 0) {
                    // Bit 0x8 chooses which comparison is used, composer.h instead of composer.f.
                    val scopeChanged = if ((changed and 0x8) == 0) composer.f(visibilityScope) else composer.h(visibilityScope)
                    dirty = dirty or (if (scopeChanged) 4 else 2)
                }
                // Skip when nothing changed and the composer allows skipping
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.T()
                } else {
                    val item = second
                    // Any of the three inputs comparing as changed forces the cached callback to
                    // be rebuilt, so it never holds a stale target, item or scope.
                    val invalid = composer.f(actionState) or composer.h(item) or composer.h(layers)
                    var value5 = composer.N()
                    val companion = androidx.compose.runtime.p_2.a
                    if (invalid || value5 == companion.empty) {
                        value5 = androidx.compose.foundation.gestures.i_2(actionState, item, layers, 6)
                        composer.k0(value5)
                    }
                    androidx.compose.runtime.g0_2.d(visibilityScope, value5 as (Any?) -> Any?, composer)
                    // Each pass overwrites the item's entry, so contentMap holds the latest state
                    // for that item.
                    layers.contentMap.put(item, (visibilityScope as AnimatedVisibilityScopeImpl).state)
                    var value3 = composer.N()
                    // This value has no keys, so one ContentScope is created on the first pass and
                    // reused on every later recomposition.
                    if (value3 == companion.empty) {
                        value3 = ContentScope()
                        composer.k0(value3)
                    }
                    val animationContent = fourth as ContentLambda
                    animationContent.invoke(value3 as ContentScope, item, composer, 0)
                }
                return Unit
            }

            1 -> {
                val receiver = p1 as androidx.compose.ui.w_2
                val composer = p2 as w_2
                (p3 as Number).toInt()
                val state = second as FieldState
                val recomposeOnShift = first as x1_2
                val cursorRectScrollState = third as androidx.compose.ui.text.input.i0_2
                val wrapped = cursorRectScrollState.b
                // This group is closed by the last composer.q(false) before return. Each inner
                // group below is opened with composer.Z and closed with its own composer.q(false),
                // so the open and close calls stay balanced on both paths.
                composer.Z(-84507373)
                var actionState = composer.N()
                val companion = androidx.compose.runtime.p_2.a
                if (actionState == companion.empty) {
                    actionState = CursorState()
                    composer.k0(actionState)
                }
                val useCursorRect = actionState as CursorState
                // 16L marks an unspecified color
                val shouldReEmit = recomposeOnShift.a == 16L
                // All four checks must hold: the composition-local flag, focus, t0_2.b on the
                // wrapped value, and a color that is not 16L. If any one fails, no cursor lambda
                // is built.
                val modifier = if ((composer.j(d2_2.t) as u2_2).a.value as Boolean &&
                    state.hasFocus() && androidx.compose.ui.text.t0_2.b(wrapped) && !shouldReEmit
                ) {
                    composer.Z(808320157)
                    val text = cursorRectScrollState.a
                    val selection = androidx.compose.ui.text.t0_2(wrapped)
                    // The lambda passed to g0_2.g is rebuilt only when useCursorRect compares as
                    // changed. text and selection are passed to g0_2.g alongside it.
                    val cursorChanged = composer.h(useCursorRect)
                    var value5 = composer.N()
                    if (cursorChanged || value5 == companion.empty) {
                        value5 = androidx.compose.foundation.i0_2(useCursorRect, null, 26)
                        composer.k0(value5)
                    }
                    androidx.compose.runtime.g0_2.g(text, selection, value5 as (Any?, Any?) -> Any?, composer)
                    val offsetMapping = fourth as androidx.compose.ui.text.input.y_2
                    // This value is a Boolean, not an item. It is true when any of the five inputs
                    // read by CursorDrawLambda compares as changed, and that triggers a new draw
                    // lambda.
                    val item = composer.h(useCursorRect) or
                        composer.h(offsetMapping) or
                        composer.f(cursorRectScrollState) or
                        composer.h(state) or
                        composer.f(recomposeOnShift)
                    var value13 = composer.N()
                    if (item || value13 == companion.empty) {
                        val drawLambda = CursorDrawLambda(
                            useCursorRect,
                            offsetMapping,
                            cursorRectScrollState,
                            state,
                            recomposeOnShift,
                            0
                        )
                        composer.k0(drawLambda)
                        value13 = drawLambda
                    }
                    val drawModifier = androidx.compose.ui.draw.a_2.c(receiver, value13 as (Any?) -> Any?)
                    composer.q(false)
                    drawModifier
                } else {
                    composer.Z(809534830)
                    composer.q(false)
                    androidx.compose.ui.w_2.a
                }
                composer.q(false)
                return modifier
            }

            else -> {
                val content = p1 as (Any?, Any?) -> Any?
                val composer = p2 as w_2
                val changed = (p3 as Number).toInt()
                val backgroundContentState = fourth as ContentController
                val adLoader = first as ContentItem
                var dirty = changed
                // Only the content parameter is compared here, and it sets bit 4 or 2 the same way
                // as in branch 0.
                if ((changed and 0x6) == 0) {
                    dirty = dirty or (if (composer.h(content)) 4 else 2)
                }
                // Skip when nothing changed and the composer allows skipping
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.T()
                } else {
                    // An item counts as selected when it equals the captured second item.
                    val selected = adLoader == second as ContentItem
                    val duration = if (selected) 150 else 75
                    // For example, a selected item in a list of 3 gets duration 150 and delay 75.
                    // A selected item alone in its list gets 150 and delay 0. An unselected item
                    // gets 75 and delay 0.
                    val delay = if (!selected || ListViews.of(third as ArrayList<*>).size == 1) 0 else 75
                    val offsetY = TimedSpec(duration, delay, Easings.alphaEasing)
                    val context = composer.f(adLoader) or composer.h(backgroundContentState)
                    var value3 = composer.N()
                    val companion = androidx.compose.runtime.p_2.a
                    if (context || value3 == companion.empty) {
                        value3 = androidx.compose.foundation.s0_2(27, adLoader, backgroundContentState)
                        composer.k0(value3)
                    }
                    val isLight = value3 as () -> Any?
                    var value7 = composer.N()
                    if (value7 == companion.empty) {
                        // The start value depends on selected only on the first pass, because the
                        // slot has no keys. Later changes reach the value through the EventBus
                        // that is passed to g0_2.f with selected.
                        value7 = AnimatedValues.create(if (!selected) 1f else 0f)
                        composer.k0(value7)
                    }
                    val transition = value7 as AnimatedValue
                    val invalid = composer.h(transition) or composer.g(selected) or composer.h(offsetY) or composer.f(isLight)
                    var value9 = composer.N()
                    if (invalid || value9 == companion.empty) {
                        // This EventBus is rebuilt whenever the animated value, the selection, the
                        // timing spec or the isLight callback compares as changed.
                        val alphaEffect = EventBus(
                            transition,
                            selected,
                            offsetY,
                            isLight,
                            null
                        )
                        composer.k0(alphaEffect)
                        value9 = alphaEffect
                    }
                    androidx.compose.runtime.g0_2.f(composer, selected, value9 as (Any?, Any?) -> Any?)
                    val targetScale = transition.state
                    val scale = TimedSpec(duration, delay, Easings.scaleEasing)
                    var value11 = composer.N()
                    if (value11 == companion.empty) {
                        // A selected item starts at 0.8f, and any other item starts at 1f.
                        // ScaleAnimationEffect then drives the value from there.
                        value11 = AnimatedValues.create(if (selected) 0.8f else 1f)
                        composer.k0(value11)
                    }
                    val transition1 = value11 as AnimatedValue
                    val invalid1 = composer.h(transition1) or composer.g(selected) or composer.h(scale)
                    var value13 = composer.N()
                    if (invalid1 || value13 == companion.empty) {
                        value13 = ScaleAnimationEffect(transition1, selected, scale, null)
                        composer.k0(value13)
                    }
                    androidx.compose.runtime.g0_2.f(composer, selected, value13 as (Any?, Any?) -> Any?)
                    val targetScale1 = transition1.state
                    // The scale state's current value is passed twice, followed by the first
                    // animated value's current value. Reading current.value here ties this
                    // modifier to both animations.
                    val layerModifier = androidx.compose.ui.graphics.p0_2.s(
                        androidx.compose.ui.w_2.a,
                        (targetScale1.current.value as Number).toFloat(),
                        (targetScale1.current.value as Number).toFloat(),
                        (targetScale.current.value as Number).toFloat(),
                        0f,
                        null,
                        131064
                    )
                    val adChanged = composer.f(adLoader)
                    var value15 = composer.N()
                    if (adChanged || value15 == companion.empty) {
                        value15 = ItemSemanticsLambda(adLoader, 0)
                        composer.k0(value15)
                    }
                    val semanticsModifier = SemanticsModifiers.semantics(layerModifier, false, value15 as (Any?) -> Any?)
                    val measurePolicy = androidx.compose.foundation.layout.s_2.e(androidx.compose.ui.h_2.a.topStart, false)
                    // The key hash is taken before the node is emitted. It is written again only
                    // when composer.U is set or the stored value differs.
                    val currentCompositeKeyHash = composer.V.hashCode()
                    val contentLock = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, semanticsModifier)
                    val nodeFactory = androidx.compose.ui.node.k.C8
                    val constructor = nodeFactory.constructor
                    composer.d0()
                    // When composer.U is set, the node is created from the factory constructor.
                    // Otherwise composer.n0() is called instead.
                    if (composer.U) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    val updater = HashUtils.updateNode(nodeFactory, composer, measurePolicy, composer, contentLock)
                    if (composer.U || composer.N() != currentCompositeKeyHash) {
                        HashUtils.updateCompositeKeyHash(currentCompositeKeyHash, composer, currentCompositeKeyHash, updater)
                    }
                    androidx.compose.runtime.g0_2.x(composer, materialized, nodeFactory.setModifier)
                    // Masking dirty with 0xE forwards only the content parameter's change bits to
                    // invokeAndSetFlag.
                    invokeAndSetFlag(dirty and 0xE, content, composer, true)
                }
                return Unit
            }
        }
    }
}
