/*
 * Picks marketing copy: a non-blank remote string wins, otherwise a string resource chosen by the
 * primary flag. The second variant returns null for a null or blank remote string, so the caller
 * can leave the line out.
 */
package app.analytics

import android.content.Context
import androidx.annotation.StringRes

fun resolveMarketingLine(
    primary: Boolean,
    remote: String?,
    context: Context,
    @StringRes primaryResId: Int,
    @StringRes secondaryResId: Int,
): String = remote?.takeIf { it.isNotBlank() } ?: context.getString(
    if (primary) primaryResId else secondaryResId,
)

fun resolveMarketingLineIfNonBlankRc(
    primary: Boolean,
    remote: String?,
    context: Context,
    @StringRes primaryResId: Int,
    @StringRes secondaryResId: Int,
): String? {
    if (remote.isNullOrBlank()) return null
    return resolveMarketingLine(primary, remote, context, primaryResId, secondaryResId)
}
