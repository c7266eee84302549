/*
 * Describes one hero slide; SliderHeroResolver sets remoteUrl or one local resource id, plus
 * optional pill text.
 */
package app.paywall

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

data class SliderHeroSlide(
    val mediaKind: MediaKind,
    val remoteUrl: String? = null,
    @DrawableRes val localImageRes: Int? = null,
    @RawRes val localLottieRes: Int? = null,
    val pillText: String? = null
)
