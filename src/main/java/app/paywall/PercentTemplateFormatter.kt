package app.paywall

import android.content.Context
import androidx.annotation.StringRes
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

internal object PercentTemplateFormatter {

    /**
     * Replaces `{percent}` in a headline template with [discountPercent]. When the percent is absent
     * or not positive, strips the placeholder with its "% OFF" suffix and any leading or trailing dash.
     */
    fun resolvePercentTemplate(template: String, discountPercent: Int?): String {
        // Checked case-insensitively to match the replacement, so "{PERCENT}" is handled too.
        if (!template.contains("{percent}", ignoreCase = true)) return template
        // Zero and negative percents are treated the same as a missing one.
        val percent = discountPercent?.takeIf { it > 0 }
        return if (percent != null) {
            template.replace("{percent}", percent.toString(), ignoreCase = true)
        } else {
            // Example: "{percent}% OFF - Lifetime" becomes "30% OFF - Lifetime" with 30, and
            // "Lifetime" with null once the dash is stripped.
            template.replace(Regex("\\{percent\\}\\s*%?(?:\\s*OFF)?", RegexOption.IGNORE_CASE), "")
                .replace(Regex("^\\s*[-–—]\\s*"), "")
                .replace(Regex("\\s*[-–—]\\s*$"), "")
                .trim()
        }
    }

    /**
     * Label from [BrilaVioPlate.headlineText], supporting `{percent}` substitution.
     * Falls back to [fallbackStringRes] when the headline is missing or resolves to blank text.
     */
    fun offerLabel(
        plate: BrilaVioPlate,
        discountPercent: Int?,
        @StringRes fallbackStringRes: Int,
        context: Context,
    ): String {
        val headline = plate.headlineText?.takeIf { it.isNotBlank() }
        if (headline != null) {
            val resolved = resolvePercentTemplate(headline, discountPercent)
            // A headline made only of the placeholder, like "{percent}% OFF", resolves to blank
            // and falls through to the string resource.
            if (resolved.isNotBlank()) return resolved
        }
        return context.getString(fallbackStringRes)
    }
}
