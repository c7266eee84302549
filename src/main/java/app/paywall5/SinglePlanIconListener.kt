/*
 * Finishes a plan-row icon load through Glide: a failure shows the given resource, or the default
 * when it is null, tinted; a success only reapplies the tint.
 */
package app.paywall5

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class SinglePlanIconListener(
    private val imageView: ImageView,
    private val fallbackResId: Int?,
    private val defaultResId: Int,
    private val tintList: ColorStateList?,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        imageView.setImageResource(fallbackResId ?: defaultResId)
        imageView.setImageTintList(tintList)
        // True marks the failure handled, so Glide sets no error drawable over it.
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        imageView.setImageTintList(tintList)
        // False lets Glide set the drawable itself.
        return false
    }
}
