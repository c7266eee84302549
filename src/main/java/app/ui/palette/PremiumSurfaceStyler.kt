/*
 * Builds theme-colored backgrounds, fills and tints for paywall and premium screens from a
 * ThemePalette. Each public method takes a view or binding and an optional palette, which defaults
 * to a new one from the current iapTheme. It replaces the view's background with a new
 * GradientDrawable or a loaded drawable, then sets the matching text or image color. The calls are
 * independent of each other, but each one overwrites the existing background, so it must run after
 * the views exist. Several methods clear the background tint list so that a tint from the layout
 * cannot recolor the new fill.
 */
package app.ui.palette

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.paywall.ui.DarkModeUtils
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallIds
import app.ui.binding.EmojiFreeTrialBinding
import app.ui.binding.PricingCardBinding
import app.ui.binding.TrialStep1Binding
import androidx.core.view.ViewCompat as BackgroundTintCompat

internal object PremiumSurfaceStyler {

    /**
     * Builds a new palette on every call, so its colors follow the iapTheme at that moment.
     * Callers that style several views can build one palette and pass it to each method, which
     * avoids repeating the contrast work in the ThemePalette constructor.
     */
    fun palette(): ThemePalette = ThemePalette(BelsaRen.instance.iapTheme)

    fun applyPrimaryCtaPill(view: View, resources: Resources, colors: ThemePalette = palette()) {
        // The corner radius is read in pixels from the resource, and the fill is solid primary.
        val r = resources.getDimension(Dimens.button_corner_radius)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = r
            setColor(colors.primary)
        }
        // Clears any tint from the layout, since a tint would otherwise recolor the primary fill.
        BackgroundTintCompat.setBackgroundTintList(view, null)
        // Views that are not text views only get the background.
        if (view is TextView) {
            view.setTextColor(colors.onPrimary)
        }
    }

    /**
     * Wraps the pill in a ripple whose color has alpha 51 of 255, which is 20% white. Passing the
     * pill as both content and mask keeps the ripple inside the rounded shape.
     */
    fun applyPrimaryCtaPillWithRipple(view: View, resources: Resources, colors: ThemePalette = palette()) {
        applyPrimaryCtaPill(view, resources, colors)
        val bg = view.background ?: return
        view.background = RippleDrawable(
            ColorStateList.valueOf(Color.argb(51, 255, 255, 255)),
            bg,
            bg,
        )
        // Makes the view clickable so that presses actually show the ripple.
        view.isClickable = true
    }

    fun applyPrimaryCtaBar(view: View, resources: Resources, colors: ThemePalette = palette()) {
        // Same as the pill except for the radius resource.
        val r = resources.getDimension(Dimens.main_button_radius)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = r
            setColor(colors.primary)
        }
        BackgroundTintCompat.setBackgroundTintList(view, null)
        if (view is TextView) {
            view.setTextColor(colors.onPrimary)
        }
    }

    fun applyPrimaryCtaHalf(view: View, resources: Resources, colors: ThemePalette = palette()) {
        val r = resources.getDimension(Dimens.iap_freetrial_cta_half_corner)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The eight values are x and y radii for top-left, top-right, bottom-right and
            // bottom-left, so eight equal values round every corner equally.
            cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
            setColor(colors.primary)
        }
        BackgroundTintCompat.setBackgroundTintList(view, null)
        if (view is TextView) {
            view.setTextColor(colors.onPrimary)
        }
    }

    /**
     * Unlike the CTA methods, this one does not clear the background tint list.
     */
    fun applySegmentSelected(view: TextView, resources: Resources, colors: ThemePalette = palette()) {
        val radius = resources.getDimension(Dimens.badge_corner_radius)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(colors.primary)
        }
        view.setTextColor(colors.onPrimary)
    }

    fun applySaveBadgeIfVisible(card: PricingCardBinding, resources: Resources, colors: ThemePalette = palette()) {
        // Hidden badges are left untouched, so a badge that becomes visible later keeps its old
        // background unless this is called again.
        if (card.badgeContainer.visibility != View.VISIBLE) return
        val radius = resources.getDimension(Dimens.badge_corner_radius)
        card.badgeContainer.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(colors.primary)
        }
        card.tvSaveBadge.setTextColor(colors.onPrimary)
    }

    fun applyBenefitIconSurface(view: View, resources: Resources, colors: ThemePalette = palette()) {
        val radius = resources.getDimension(Dimens.premium_btn_bg_radius)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            // The fill is primary at 30% alpha, the same wash that iconOnBenefitIconChip is
            // resolved against.
            setColor(colors.primaryAlpha30)
        }
    }

    /** Rounded top corners (20dp) + faint primary fill for the emoji bottom container. */
    fun applyEmojiBottomContainerSurface(view: View, resources: Resources, colors: ThemePalette = palette()) {
        // Converts 20dp to pixels; at a density of 3.0 this gives 60px.
        val r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Only the top-left and top-right corners are rounded; the bottom corners stay square.
            cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            setColor(colors.primaryAlpha(0.078431375f))
        }
        BackgroundTintCompat.setBackgroundTintList(view, null)
    }

    fun applyRewardedVsGoProHeroWash(view: View, colors: ThemePalette = palette()) {
        // The drawable is mutated so that tinting it does not change other users of the same
        // drawable resource. If it cannot be loaded, the method returns with the view unchanged.
        val base = DrawableLoader.getDrawable(view.context, DrawableIds.bg_rewarded_vs_go_pro)?.mutate()
            ?: return
        view.background = base
        BackgroundTintCompat.setBackgroundTintList(view, ColorStateList.valueOf(colors.primary))
        // SRC_IN keeps the drawable's alpha shape and replaces its color with primary.
        BackgroundTintCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_IN)
        if (view is ImageView) {
            // Clears the image so that only the tinted background shows.
            view.setImageDrawable(null)
        }
    }

    /** Dark mode uses the chip drawable; light mode a circle filled with 20% primary. */
    fun applyRewardedVsGoProFeatureChip(chipContainer: View, colors: ThemePalette = palette()) {
        val context = chipContainer.context

        // In dark mode the palette is ignored and a fixed drawable resource is used.
        if (DarkModeUtils.isDarkMode(context)) {
            chipContainer.setBackgroundResource(DrawableIds.bg_rv_go_pro_feature_chip)
        } else {
            chipContainer.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(colors.primaryAlpha20)
            }
        }
    }

    fun applyRewardedVsGoProAdBadge(
        badge: TextView,
        resources: Resources,
        colors: ThemePalette = palette(),
    ) {
        // Converts 5dp to pixels for a small rounded badge.
        val r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
        badge.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = r
            setColor(colors.primary)
        }
        badge.setTextColor(colors.onPrimary)
    }

    /**
     * [ColorStateList] for icons hosted in rewarded-vs-go-pro feature chips (dark vs light chip).
     * Dark mode uses the shared `rv_go_pro_text_primary` token; light mode uses the theme wash + contrast.
     */
    fun rewardedVsGoProFeatureIconTint(
        context: Context,
        colors: ThemePalette = palette(),
    ): ColorStateList =
        if (DarkModeUtils.isDarkMode(context)) {
            // In dark mode the tint comes from a fixed color resource, and the palette is not
            // used.
            ColorStateList.valueOf(context.getColor(ColorRes.rv_go_pro_text_primary))
        } else {
            // In light mode the icon color is resolved against the 20% primary wash, using the
            // shared threshold and no override color.
            val wash = colors.primaryAlpha20
            ColorStateList.valueOf(
                ColorContrastHelper.resolveOnBackground(
                    wash,
                    ThemePalette.LUMINANCE_ON_PRIMARY_THRESHOLD,
                    null,
                ),
            )
        }

    fun applyFreetrialBenefitIconSurfaces(container: ViewGroup, resources: Resources, colors: ThemePalette = palette()) {
        // One tint is built and shared by every row.
        val tint = ColorStateList.valueOf(colors.iconOnBenefitIconChip)
        for (i in 0 until container.childCount) {
            val row = container.getChildAt(i)
            // findViewById searches the row and its descendants. A row without an icon container
            // is skipped entirely, so its icon is not tinted either.
            val iconContainer = row.findViewById<View>(PaywallIds.iconContainer) ?: continue
            applyBenefitIconSurface(iconContainer, resources, colors)
            row.findViewById<ImageView>(PaywallIds.ivBenefitIcon)?.imageTintList = tint
        }
    }

    fun applyFreetrialTimelineStep1(binding: TrialStep1Binding, resources: Resources, colors: ThemePalette = palette()) {
        // The ring width is a pixel size, rounded to a whole pixel.
        val ringPx = resources.getDimensionPixelSize(Dimens.negative_btn_stroke_width)
        // The outer circle is a transparent ring with a primary stroke, and the inner circle is
        // solid primary behind the step icon.
        binding.flTimelineIconOuter.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            setStroke(ringPx, colors.primary)
        }
        binding.flTimelineIconInner.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(colors.primary)
        }
        // iconOnPrimary falls back to onPrimary when the theme gives no icon color.
        binding.ivStepIcon.imageTintList = ColorStateList.valueOf(colors.iconOnPrimary)
    }

    fun applyValuePropBenefitTicks(container: ViewGroup, colors: ThemePalette = palette()) {
        val tint = ColorStateList.valueOf(colors.primary)
        for (i in 0 until container.childCount) {
            // Only direct children are scanned, and children without the tick view are ignored.
            container.getChildAt(i).findViewById<ImageView>(PaywallIds.ivTick)?.imageTintList = tint
        }
    }

    fun applyEmojiFreeTrialTimeline(binding: EmojiFreeTrialBinding, colors: ThemePalette = palette()) {
        val context = binding.root.context
        // All three dashed lines share one translucent primary tint. SRC_IN keeps their dash shape
        // and recolors only the opaque pixels.
        val dashTint = ColorStateList.valueOf(colors.primaryAlpha(0.3019608f))
        listOf(binding.dashedLine, binding.dashedLine2, binding.dashedLine3).forEach { line ->
            BackgroundTintCompat.setBackgroundTintList(line, dashTint)
            BackgroundTintCompat.setBackgroundTintMode(line, PorterDuff.Mode.SRC_IN)
        }

        // Brand layer tinted with primary, overlay layer left as is.
        fun tintedLayer(brandDrawable: Int, overlayDrawable: Int): LayerDrawable {
            // Throws if either drawable is missing, which stops the rest of the timeline styling.
            val brand = loadMutableDrawable(context, brandDrawable)
            val overlay = loadMutableDrawable(context, overlayDrawable)
            brand.setTint(colors.primary)
            return LayerDrawable(arrayOf(brand, overlay))
        }

        // Step 1 has three layers: a 20% primary halo, a solid primary body and the untinted
        // unlock overlay on top.
        val halo = loadMutableDrawable(context, DrawableIds.emoji_freetrial_ic_timeline_unlock_brand_halo)
        val body = loadMutableDrawable(context, DrawableIds.emoji_freetrial_ic_timeline_unlock_brand_body)
        val unlockOverlay = loadMutableDrawable(context, DrawableIds.emoji_freetrial_ic_timeline_unlock_overlay)
        halo.setTint(colors.primaryAlpha(0.2f))
        body.setTint(colors.primary)
        binding.ivStep1.setImageDrawable(LayerDrawable(arrayOf(halo, body, unlockOverlay)))
        // Steps 2 to 4 each use a two-layer brand and overlay image.
        binding.ivStep2.setImageDrawable(
            tintedLayer(
                DrawableIds.emoji_freetrial_ic_timeline_bell_brand,
                DrawableIds.emoji_freetrial_ic_timeline_bell_overlay,
            ),
        )
        binding.ivStep3.setImageDrawable(
            tintedLayer(
                DrawableIds.emoji_freetrial_ic_timeline_face_brand,
                DrawableIds.emoji_freetrial_ic_timeline_face_overlay,
            ),
        )
        binding.ivStep4.setImageDrawable(
            tintedLayer(
                DrawableIds.emoji_freetrial_ic_timeline_star_brand,
                DrawableIds.emoji_freetrial_ic_timeline_star_overlay,
            ),
        )
    }

    /** Rounded top corners + themed fill for the compare-table header row. */
    fun applyFreePaid1CompareTableHeaderBackground(
        headerRow: View,
        resources: Resources,
        colors: ThemePalette = palette(),
    ) {
        // The radius is the card radius, so the header's top corners match the card around the
        // table.
        val r = resources.getDimension(Dimens.card_corner_radius)
        headerRow.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            setColor(colors.primaryAlpha(0.101960786f))
        }
        BackgroundTintCompat.setBackgroundTintList(headerRow, null)
    }

    /** Soft vertical fade under the “Pro” column. */
    fun applyFreePaid2ProColumnHighlight(
        columnHighlight: View,
        resources: Resources,
        colors: ThemePalette = palette(),
    ) {
        // Converts 10dp to pixels for the top corners of the fade.
        val r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        val fadeHeightPx = resources.getDimensionPixelSize(Dimens.free_paid_2_pro_column_fade_height)
        val topTint = colors.primaryAlpha(0.2f)
        val gradient = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            // The linear gradient runs from 20% primary at the top to fully transparent at the
            // bottom.
            setColors(intArrayOf(topTint, Color.TRANSPARENT))
            cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }
        // Top gravity and a fixed height confine the gradient to the top fadeHeightPx of the view,
        // so the rest of the column has no fill.
        val stack = LayerDrawable(arrayOf(gradient)).apply {
            setLayerGravity(0, Gravity.TOP)
            setLayerHeight(0, fadeHeightPx)
        }
        columnHighlight.background = stack
        BackgroundTintCompat.setBackgroundTintList(columnHighlight, null)
    }

    /** Tints the star ImageViews in the row. */
    fun applyFreePaid2SocialProofStars(starRow: ViewGroup, colors: ThemePalette = palette()) {
        val tint = ColorStateList.valueOf(colors.primary)
        for (i in 0 until starRow.childCount) {
            (starRow.getChildAt(i) as? ImageView)?.imageTintList = tint
        }
    }

    private fun loadMutableDrawable(context: Context, drawableRes: Int): Drawable {
        // Throws IllegalStateException naming the resource id when the drawable cannot be loaded.
        // Callers get a mutated copy that they can tint without affecting other users of the
        // drawable.
        val drawable = DrawableLoader.getDrawable(context, drawableRes)
            ?: throw IllegalStateException("Missing drawable $drawableRes")
        return drawable.mutate()
    }
}
