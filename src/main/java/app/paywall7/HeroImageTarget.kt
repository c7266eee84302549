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
) : ac.f_2<Drawable> {
        override fun onLoadFailed(
            e: kb.u_2?,
            model: Any?,
            target: bc.f_2<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // With no placeholder the failed load is left to the image library's own handling.
            placeholderRes?.let { placeholder ->
                imageView.loadPaywallHeroDrawable(host.fragment, placeholder, heroState.heroScaleType)
            }
            // Returning true marks the failure as handled, so the target is not given the error;
            // that happens only when a fallback was loaded.
            return placeholderRes != null
        }
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: bc.f_2<Drawable>,
            dataSource: ib.a_2,
            isFirstResource: Boolean
        ): Boolean = false
    }
