/*
 * Glide request listener that, when the remote image fails, loads a bundled hero drawable through
 * loadPaywallHeroDrawable using the holder's scale type.
 */
package app.paywall7

import android.graphics.drawable.Drawable
import app.paywall5.loadPaywallHeroDrawable
import com.google.android.material.imageview.ShapeableImageView

/** Image request listener that falls back to a bundled hero drawable when loading fails. */
internal class HeroImageTarget(
    val placeholderRes: Int?,
    val imageView: ShapeableImageView,
    val host: SlideAdapter,
    val heroState: SlideAdapter.SlideViewHolder
) : com.bumptech.glide.request.RequestListener<Drawable> {
        override fun onLoadFailed(
            e: com.bumptech.glide.load.engine.GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            placeholderRes?.let { placeholder ->
                imageView.loadPaywallHeroDrawable(host.fragment, placeholder, heroState.heroScaleType())
            }
            // Returning true tells Glide the failure is handled, so it skips its own error
            // handling; with no placeholder, false leaves that to Glide.
            return placeholderRes != null
        }
        /**
         * Returning false lets Glide put the loaded drawable on the target as usual.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: com.bumptech.glide.request.target.Target<Drawable>?,
            dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }
