/*
 * Draws a painter inside a layout node and lets the painter's intrinsic size shape measurement.
 * computeConstraints first narrows the incoming constraints: it derives a target size from the
 * painter's intrinsic size and the content scale and writes that size back into the constraints.
 * measure_3p2s80s and the four intrinsic overrides all go through it. computeScaledSize is the
 * shared step that fills unknown painter dimensions from the available size and applies
 * contentScale, and draw uses it again to size the painter before offsetting it by the alignment.
 * The painter, alignment, scale, alpha and color filter are fixed at construction and together
 * define equals and hashCode.
 */
package ui.painter

import androidx.compose.ui.graphics.c0_2
import androidx.compose.ui.h_2
import androidx.compose.ui.layout.a0_2
import androidx.compose.ui.layout.a1_2
import androidx.compose.ui.layout.h0_2
import androidx.compose.ui.layout.k0_2
import androidx.compose.ui.layout.p_2
import androidx.compose.ui.layout.x0_2
import androidx.compose.ui.node.m0_2
import androidx.compose.ui.node.t0_2
import androidx.compose.ui.platform.z0_2

import app.billing3.DrawableLoader

import canvas.CanvasTransform

import collections.EmptyMap

import draw.DrawModifier

import geometry.Size

import hashing.HashUtils

import math.MathUtils

import text.TextCaseUtils

import unit.Constraints
import unit.ConstraintsKt

/**
 * A layout and draw modifier that draws a [Painter] with content scaling and alignment.
 */
class ContentPainterModifier(
    val painter: Painter,
    val alignment: h_2,
    val contentScale: p_2,
    val alpha: Float,
    val colorFilter: c0_2?,
) : z0_2(), k0_2, DrawModifier {

    /**
     * When the painter has a specified intrinsic size, the wrapped measurable is queried through L
     * at the max height of the adjusted constraints. The scaled width for that width and the given
     * height is then compared with the result, and the larger one is returned, so the answer never
     * drops below what the measurable reports. For example, a scaled width of 149.6 rounds to 150
     * and beats a wrapped width of 120. With an unspecified intrinsic size, the measurable's
     * answer is returned unchanged.
     */
    override fun a(scope: t0_2, measurable: a0_2, height: Int): Int {
        if (painter.intrinsicSize() != Size.Companion.getUnspecified_NH_jbRc()) {
            val constraints = computeConstraints(ConstraintsKt.create(0, height, 7))
            val wrappedWidth = measurable.L(Constraints.maxHeight(constraints))
            val intrinsicWidth = Size.width(computeScaledSize(MathUtils.sizeOf(wrappedWidth.toFloat(), height.toFloat())))
            return Math.max(TextCaseUtils.roundToInt(intrinsicWidth), wrappedWidth)
        }
        return measurable.L(height)
    }

    /**
     * Mirror of a for the other axis. The width is given, the measurable is queried through y at
     * the adjusted max width, and the larger of the rounded scaled height and the wrapped height
     * is returned.
     */
    override fun e(scope: t0_2, measurable: a0_2, width: Int): Int {
        if (painter.intrinsicSize() != Size.Companion.getUnspecified_NH_jbRc()) {
            val constraints = computeConstraints(ConstraintsKt.create(width, 0, 13))
            val wrappedHeight = measurable.y(Constraints.maxWidth(constraints))
            val intrinsicHeight = Size.height(computeScaledSize(MathUtils.sizeOf(width.toFloat(), wrappedHeight.toFloat())))
            return Math.max(TextCaseUtils.roundToInt(intrinsicHeight), wrappedHeight)
        }
        return measurable.y(width)
    }

    /**
     * Same steps as a, except that the wrapped measurable is queried through M instead of L.
     */
    override fun f(scope: t0_2, measurable: a0_2, height: Int): Int {
        if (painter.intrinsicSize() != Size.Companion.getUnspecified_NH_jbRc()) {
            val constraints = computeConstraints(ConstraintsKt.create(0, height, 7))
            val wrappedWidth = measurable.M(Constraints.maxHeight(constraints))
            val intrinsicWidth = Size.width(computeScaledSize(MathUtils.sizeOf(wrappedWidth.toFloat(), height.toFloat())))
            return Math.max(TextCaseUtils.roundToInt(intrinsicWidth), wrappedWidth)
        }
        return measurable.M(height)
    }

    /**
     * Same steps as e, except that the wrapped measurable is queried through d instead of y.
     */
    override fun g(scope: t0_2, measurable: a0_2, width: Int): Int {
        if (painter.intrinsicSize() != Size.Companion.getUnspecified_NH_jbRc()) {
            val constraints = computeConstraints(ConstraintsKt.create(width, 0, 13))
            val wrappedHeight = measurable.d(Constraints.maxWidth(constraints))
            val intrinsicHeight = Size.height(computeScaledSize(MathUtils.sizeOf(width.toFloat(), wrappedHeight.toFloat())))
            return Math.max(TextCaseUtils.roundToInt(intrinsicHeight), wrappedHeight)
        }
        return measurable.d(width)
    }

    override fun measure_3p2s80s(
        measureScope: a1_2,
        measurable: x0_2,
        constraints: Long,
    ): androidx.compose.ui.layout.z0_2 {
        // The child is measured with the narrowed constraints, so the painter's size applies
        // before the child sees them. The result takes its two dimensions from placeable.a and
        // placeable.b and passes an empty map.
        val placeable = measurable.S(computeConstraints(constraints))
        val placementScope = androidx.compose.foundation.layout.m_2(placeable, 16)
        return measureScope.g0(
            placeable.a,
            placeable.b,
            EmptyMap.INSTANCE,
            placementScope
        )
    }

    override fun draw(contentDrawScope: m0_2) {
        val drawScope = contentDrawScope.a

        // Compute the size based on the scaling
        val intrinsicSize = computeScaledSize(drawScope.c())
        // srcSize is the scaled painter size and dstSize is the whole draw area, both rounded to
        // whole pixels, so the position that alignment.a returns is computed in integers. For
        // example, a 100x50 painter in a 300x50 area leaves 200 pixels of horizontal slack.
        val srcSize = DrawableLoader.intSize(
            TextCaseUtils.roundToInt(Size.width(intrinsicSize)),
            TextCaseUtils.roundToInt(Size.height(intrinsicSize)),
        )
        val dstSize = drawScope.c().let {
            DrawableLoader.intSize(TextCaseUtils.roundToInt(Size.width(it)), TextCaseUtils.roundToInt(Size.height(it)))
        }
        val position = alignment.a(
            srcSize,
            dstSize,
            contentDrawScope.layoutDirection,
        )

        // The aligned position packs x into the high and y into the low 32 bits
        val xOffset = (position shr 32).toInt().toFloat()
        // Masking before toInt keeps the sign of y. If position is (10 shl 32) or 20, xOffset is
        // 10 and yOffset is 20, and a low half of 0xFFFFFFFB reads back as -5.
        val yOffset = (position and 0xFFFFFFFFL).toInt().toFloat()

        (drawScope.b.b as CanvasTransform).translate(xOffset, yOffset) // translate

        // Perform the draw operation with the computed size
        painter.draw(
            contentDrawScope,
            intrinsicSize,
            alpha,
            colorFilter,
        )

        (drawScope.b.b as CanvasTransform).translate(-xOffset, -yOffset) // Reset the translation
        // The canvas has already been translated back before this call, so anything drawn here
        // starts from the untranslated origin.
        contentDrawScope.b()
    }

    /**
     * Returns the size the painter should occupy within size. For a painter with infinite width
     * and height 100 inside 300x200, the source becomes 300x100 before contentScale.a and h0_2.q
     * are applied.
     */
    private fun computeScaledSize(size: Long): Long {
        // 1.  An empty size scales to a zero size.
        if (Size.isEmpty(size)) return Size.Companion.getZero_NH_jbRc()

        val intrinsicSize = painter.intrinsicSize()

        // 2.  If Painter reports Unspecified intrinsic size, we do nothing
        //     because there is nothing to scale yet.
        if (intrinsicSize == Size.Companion.getUnspecified_NH_jbRc()) {
            return size
        }

        // 3.  Painter has an intrinsic size, but it may be infinite.
        //     Replace a non-finite width or height with the value
        //     from the given size.

        // 3‑A. Width ------------------------------------------------------------
        val intrinsicWidth = Size.width(intrinsicSize).let { w ->
            if (w.isInfinite() || w.isNaN())
                Size.width(size)               // use given width
            else
                w                              // keep painter value
        }

        // 3‑B. Height -----------------------------------------------------------
        val intrinsicHeight = Size.height(intrinsicSize).let { h ->
            if (h.isInfinite() || h.isNaN())
                Size.height(size)              // use given height
            else
                h
        }

        // 4.  Scale the new rectangle according to ContentScale.
        val srcSize = MathUtils.sizeOf(intrinsicWidth, intrinsicHeight)
        val scaleFactor = contentScale.a(srcSize, size)

        return h0_2.q(srcSize, scaleFactor)
    }

    /**
     * Narrows layout constraints to fit the painter. Constraints that are fixed on both axes come
     * back untouched; otherwise the painter's intrinsic size, clamped into the constraint range
     * and scaled, becomes the new size. For example, with bounds of 0..400 wide and 0..300 high,
     * an 800x600 painter clamps to 400x300, and that size is then scaled, rounded and constrained
     * again.
     */
    private fun computeConstraints(constraints: Long): Long {
        val hasFixedWidth = Constraints.hasFixedWidth(constraints)
        val hasFixedHeight = Constraints.hasFixedHeight(constraints)
        if (hasFixedWidth && hasFixedHeight) return constraints

        val fixedSize = Constraints.hasBoundedWidth(constraints) && Constraints.hasBoundedHeight(constraints)

        val intrinsicSize = painter.intrinsicSize()

        // Without an intrinsic size there is nothing to scale. Bounded constraints are rebuilt
        // from their max width and height, and unbounded ones are returned as they are.
        if (intrinsicSize == Size.Companion.getUnspecified_NH_jbRc()) {
            if (fixedSize) {
                // Mask 10 keeps the original maximum width and height
                return Constraints.copy(
                    constraints,
                    Constraints.maxWidth(constraints),
                    0,
                    Constraints.maxHeight(constraints),
                    0,
                    10
                )
            }
            return constraints
        }

        // When both axes are bounded and at least one is fixed, the maximum box becomes the target
        // directly, so the fixed side is not shrunk to the painter's size.
        val isConstraintsFixed = fixedSize && (hasFixedWidth || hasFixedHeight)

        val targetWidth: Float
        val targetHeight: Float

        if (!isConstraintsFixed) {
            val intrinsicWidth = Size.width(intrinsicSize)
            val intrinsicHeight = Size.height(intrinsicSize)

            // A finite intrinsic width is clamped into the min-max range. An infinite or NaN width
            // falls back to the minimum width instead of being clamped.
            targetWidth = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
                MathUtils.coerceIn(
                    intrinsicWidth,
                    Constraints.minWidth(constraints).toFloat(),
                    Constraints.maxWidth(constraints).toFloat()
                )
            } else {
                Constraints.minWidth(constraints).toFloat()
            }

            targetHeight = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
                MathUtils.coerceIn(
                    intrinsicHeight,
                    Constraints.minHeight(constraints).toFloat(),
                    Constraints.maxHeight(constraints).toFloat()
                )
            } else {
                Constraints.minHeight(constraints).toFloat()
            }
        } else {
            targetWidth = Constraints.maxWidth(constraints).toFloat()
            targetHeight = Constraints.maxHeight(constraints).toFloat()
        }

        // The target is scaled once more so the content scale decides the final proportions.
        // Rounding and then constrainWidth and constrainHeight keep each side inside the original
        // range.
        val intrinsicScaledSize = computeScaledSize(MathUtils.sizeOf(targetWidth, targetHeight))

        val calculatedWidth = TextCaseUtils.roundToInt(Size.width(intrinsicScaledSize)).let {
            ConstraintsKt.constrainWidth(it, constraints)
        }

        val calculatedHeight = TextCaseUtils.roundToInt(Size.height(intrinsicScaledSize)).let {
            ConstraintsKt.constrainHeight(it, constraints)
        }

        // Mask 10 keeps the original maximum width and height
        return Constraints.copy(
            constraints,
            calculatedWidth,
            0,
            calculatedHeight,
            0,
            10
        )
    }

    /**
     * alpha is compared with compareTo rather than ==, so two NaN alphas count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentPainterModifier) return false

        return painter == other.painter &&
                alignment == other.alignment &&
                contentScale == other.contentScale &&
                alpha.compareTo(other.alpha) == 0 &&
                colorFilter == other.colorFilter
    }

    /**
     * Each field that equals compares also feeds the hash. alpha goes through
     * HashUtils.combineFloat, and a null colorFilter adds 0.
     */
    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = HashUtils.combineFloat(alpha, 31 * result, 31)
        result += (colorFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentPainterModifier(painter=$painter, alignment=$alignment, contentScale=$contentScale, alpha=$alpha, colorFilter=$colorFilter)"
    }
}
