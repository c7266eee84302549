/*
 * Chooses between a hero image and a hero video for the paywall header, built by resolve from one
 * URL and a tablet-video flag.
 */
package app.paywall

import androidx.annotation.RawRes

data class HeroMediaConfig(
    val showImage: Boolean,
    val showVideo: Boolean,
    val imageUrl: String?,
    val videoUrl: String?,
    @RawRes val fallbackVideoRes: Int?,
) {
    companion object {

        /**
         * Determines which hero media the paywall header should present.
         *
         */
        @JvmStatic
        fun resolve(
            heroImage: String?,
            heroTabletIsVideo: Boolean,
            tabletVideoFallback: Int?
        ): HeroMediaConfig {
            // A null or blank URL becomes null in both branches.
            val url = heroImage.takeIf { !it.isNullOrBlank() }

            // Exactly one of showImage and showVideo is true, and the URL goes only to the field
            // of the chosen kind. For example, a true flag with a blank URL gives videoUrl null
            // and keeps the fallback resource, which image mode drops.
            return when {
                heroTabletIsVideo ->
                    HeroMediaConfig(
                        showImage = false,
                        showVideo = true,
                        imageUrl = null,
                        videoUrl = url,
                        fallbackVideoRes = tabletVideoFallback,
                    )

                else -> HeroMediaConfig(
                    showImage = true,
                    showVideo = false,
                    imageUrl = url,
                    videoUrl = null,
                    fallbackVideoRes = null,
                )
            }
        }
    }
}
