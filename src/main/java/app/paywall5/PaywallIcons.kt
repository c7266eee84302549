/*
 * Puts a plan row's icon into an ImageView: a blank or null URL shows a local resource at once,
 * otherwise Glide loads the URL with that resource as placeholder.
 */
package app.paywall5

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

internal fun ImageView.loadSinglePlanRowIcon(
    fragment: Fragment,
    url: String?,
    iconResId: Int,
    fallbackResId: Int,
    tintList: ColorStateList?,
) {
    // Zero means no icon, so the fallback is used.
    val iconResIdRes = iconResId.takeIf { it != 0 }
    if (url.isNullOrBlank()) {
        setImageResource(iconResIdRes ?: fallbackResId)
        setImageTintList(tintList)
        return
    }
    setImageTintList(tintList)
    Glide.with(fragment)
        .load(url)
        .placeholder(iconResIdRes ?: fallbackResId)
        .listener(SinglePlanIconListener(this, iconResIdRes, fallbackResId, tintList))
        .into(this)
}
