package app.paywall5

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener for benefit row icons. On failure it shows the local icon
 * ([iconRes], else [fallbackIconRes]); in both cases it reapplies [tintList]
 * when one is given.
 */
class BenefitIconTarget(
    private val imageView: ImageView,
    private val iconRes: Int?,
    private val fallbackIconRes: Int,
    private val tintList: ColorStateList?,
) : RequestListener<Drawable> {

    /**
     * Replaces the failed image with the local icon; a zero iconRes has already been turned into
     * null by the caller.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        imageView.setImageResource(iconRes ?: fallbackIconRes)
        tintList?.let { imageView.imageTintList = it }
        // Returning true tells Glide the failure is handled, so it does not apply its own error
        // drawable.
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Reapply the tint to the loaded drawable; Glide still sets the resource itself.
        tintList?.let { imageView.imageTintList = it }
        // False lets Glide put the drawable into the view as usual.
        return false
    }
}
