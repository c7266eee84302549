/*
 * Fills a row of star ImageViews from a variant config's rating badge. bind sets section
 * visibility first. It then either shows every star empty when there is no rating or walks the
 * children left to right, spending the rating one star at a time. Children that are not ImageViews
 * are skipped without using up rating.
 */
package app.paywall.ui

import android.graphics.drawable.ClipDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.calnotec.inapp.sdk.data.model.VariantConfig

internal object RatingStarsBinder {

    fun bind(
        section: View,
        starRow: ViewGroup,
        config: VariantConfig?,
        starAssets: PaywallRatingStarAssets,
    ) {
        val visible = shouldShowRatingSection(config)
        section.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) return

        val starAppCrx = ratingForDisplay(config)
        if (starAppCrx == null) {
            grayAllStars(
                starRow = starRow,
                emptyRatingStarIconRes = starAssets.empty,
            )
            return
        }

        // Clamped to 0..5. Example: 3.6 fills three stars, leaves 0.6 for a half star and empties
        // the rest; 4.8 ends with a full fifth star; 2.1 leaves the third empty.
        var crx = starAppCrx.coerceIn(0.0, 5.0)
        val context = starRow.context
        for (i in 0 until starRow.childCount) {
            val star = starRow.getChildAt(i) as? ImageView ?: continue
            when {
                crx >= 1.0 -> {
                    // mutate gives each star its own drawable state instead of sharing it with
                    // other users of the resource.
                    star.setImageDrawable(context.getDrawable(starAssets.filled)?.mutate())
                    crx -= 1.0
                }

                crx >= 0.75 -> {
                    star.setImageDrawable(context.getDrawable(starAssets.filled)?.mutate())
                    crx = 0.0
                }

                crx >= 0.25 -> {
                    if (starAssets.half != 0) {
                        star.setImageDrawable(context.getDrawable(starAssets.half)?.mutate())
                    } else {
                        star.setImageDrawable(
                            context.getDrawable(starAssets.filled)?.mutate()?.let { filled ->
                                ClipDrawable(filled, Gravity.START, ClipDrawable.HORIZONTAL).apply {
                                    // ClipDrawable levels run 0 to 10000, so 5000 shows the start
                                    // half of the filled star.
                                    level = 5_000
                                }
                            },
                        )
                    }
                    crx = 0.0
                }

                else -> {
                    star.setImageDrawable(context.getDrawable(starAssets.empty)?.mutate())
                    crx = 0.0
                }
            }
        }
    }

    private fun grayAllStars(
        starRow: ViewGroup,
        @DrawableRes emptyRatingStarIconRes: Int,
    ) {
        val context = starRow.context
        for (i in 0 until starRow.childCount) {
            val star = starRow.getChildAt(i) as? ImageView ?: continue
            star.setImageDrawable(context.getDrawable(emptyRatingStarIconRes)?.mutate())
        }
    }

    fun shouldShowRatingSection(config: VariantConfig?): Boolean {
        // A null config still shows the section, since both hide checks need an explicit false;
        // the stars then all go empty.
        val backendMayHideRatingSection = config?.showRatingBadge == false
        val ratingBadgeDisabled = config?.ratingBadge?.show == false
        return !(backendMayHideRatingSection || ratingBadgeDisabled)
    }

    /** Rating shown in UI, or null when the config has none. */
    fun ratingForDisplay(config: VariantConfig?): Double? =
        config?.ratingBadge?.defaultRating
}
