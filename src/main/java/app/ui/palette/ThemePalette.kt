/*
 * Resolves a fixed set of ARGB colors from an IapTheme once, at construction, and picks readable
 * foreground colors against primary fills through ColorContrastHelper. The alpha variants are
 * derived from primary each time they are read.
 */
package app.ui.palette

import paywall3.IapTheme

/**
 * Stable role→argb snapshot derived from [IapTheme]. Prefer reading these fields over calling
 * [ColorContrastHelper] repeatedly.
 */
class ThemePalette internal constructor(theme: IapTheme) {

    val primary: Int = theme.primaryColor
    /**
     * The theme's onPrimaryColor is passed to the resolver as the override, along with the 0.35
     * luminance threshold.
     */
    val onPrimary: Int =
        ColorContrastHelper.resolveOnBackground(
            theme.primaryColor,
            LUMINANCE_ON_PRIMARY_THRESHOLD,
            theme.onPrimaryColor,
        )
    val iconOnPrimary: Int =
        theme.iconOnPrimaryColor ?: onPrimary

    /** Content color on benefit icon chips filled with ~30% primary. */
    val onBenefitIconChip: Int =
        ColorContrastHelper.resolveOnBackground(
            ColorContrastHelper.withAlpha(theme.primaryColor, 0.30f),
            LUMINANCE_ON_PRIMARY_THRESHOLD,
            null,
        )

    /**
     * Resolved against the same 30% wash as onBenefitIconChip, but with iconOnPrimaryColor as the
     * override, so the two colors can differ.
     */
    val iconOnBenefitIconChip: Int =
        ColorContrastHelper.resolveOnBackground(
            ColorContrastHelper.withAlpha(theme.primaryColor, 0.30f),
            LUMINANCE_ON_PRIMARY_THRESHOLD,
            theme.iconOnPrimaryColor,
        )

    val selectionColor: Int = theme.selectionColor

    /**
     * These getters recompute on every access; for example, primaryAlpha20 calls
     * withAlpha(primary, 0.20f).
     */
    val primaryAlpha15: Int get() = primaryAlpha(0.15f)
    val primaryAlpha20: Int get() = primaryAlpha(0.20f)
    val primaryAlpha30: Int get() = primaryAlpha(0.30f)

    fun primaryAlpha(alpha: Float): Int =
        ColorContrastHelper.withAlpha(primary, alpha)

    companion object {
        const val LUMINANCE_ON_PRIMARY_THRESHOLD: Double = 0.35

        fun relativeSrgbLuminance(argb: Int): Double =
            ColorContrastHelper.relativeSrgbLuminance(argb)
    }
}
