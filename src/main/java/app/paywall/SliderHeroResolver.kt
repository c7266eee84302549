/*
 * Picks the slides for a slider hero, in this order: remote URLs from the variant config, then
 * local Lottie resources, then local images, then the SDK default images. All remote slides share
 * one media kind, chosen from their URLs by resolveCarouselKind, and slides of the other kind are
 * dropped. Local slides take their pill text by position through resolvePillText.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall3.defaultSliderHeroImageResIds
import paywall3.IapLocalAssets

object SliderHeroResolver {

    /**
     * A missing or blank asset label at this index falls back to the same index in fallbackTexts;
     * the result is null only when both are missing or blank.
     */
    fun resolvePillText(assets: IapLocalAssets, index: Int, fallbackTexts: List<String>): String? {
        return assets.sliderHeroLabelTexts.getOrNull(index)?.trim()?.takeIf { it.isNotEmpty() }
            ?: fallbackTexts.getOrNull(index)?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun resolve(
        config: VariantConfig?,
        baseAssets: IapLocalAssets,
        sdkDefaultPillTexts: List<String> = emptyList()
    ): List<SliderHeroSlide> {
        // Slides with a null or blank url are removed here, so the remote path only runs when at
        // least one slide has a usable url.
        val slides = config?.slider?.takeIf { it.isNotEmpty() }
            ?.filter { !it.url.isNullOrBlank() }
            .orEmpty()
        if (slides.isNotEmpty()) {
            val urls = slides.mapNotNull { it.url?.trim()?.takeIf { u -> u.isNotEmpty() } }
            if (urls.isEmpty()) return emptyList()
            val carouselKind = resolveCarouselKind(urls)
            return slides.mapNotNull { slide ->
                val url = slide.url?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                // A URL ending in ".json", in any case, counts as Lottie; with a LOTTIE carousel,
                // a slide at "a.png" returns null and is left out.
                val isJson = url.endsWith(".json", ignoreCase = true)
                val match = when (carouselKind) {
                    MediaKind.LOTTIE -> isJson
                    MediaKind.IMAGE -> !isJson
                }
                if (!match) return@mapNotNull null
                // Remote slides take pill text only from their own labelText, with no fallback to
                // asset or SDK texts.
                val pill = slide.labelText?.trim()?.takeIf { it.isNotEmpty() }
                SliderHeroSlide(
                    mediaKind = carouselKind,
                    remoteUrl = url,
                    pillText = pill
                )
            }
        }
        // Zero resource ids are dropped before this source is chosen.
        val lottieRes = baseAssets.sliderHeroLottieResIds.filter { it != 0 }
        if (lottieRes.isNotEmpty()) {
            return lottieRes.mapIndexed { i, res ->
                SliderHeroSlide(
                    mediaKind = MediaKind.LOTTIE,
                    localLottieRes = res,
                    pillText = resolvePillText(baseAssets, i, sdkDefaultPillTexts)
                )
            }
        }
        val imageRes = baseAssets.sliderHeroImageResIds.filter { it != 0 }
        if (imageRes.isNotEmpty()) {
            return imageRes.mapIndexed { i, res ->
                SliderHeroSlide(
                    mediaKind = MediaKind.IMAGE,
                    localImageRes = res,
                    pillText = resolvePillText(baseAssets, i, sdkDefaultPillTexts)
                )
            }
        }
        // Fall back to the SDK's default slider images.
        return defaultSliderHeroImageResIds().mapIndexed { i, res ->
            SliderHeroSlide(
                mediaKind = MediaKind.IMAGE,
                localImageRes = res,
                pillText = resolvePillText(baseAssets, i, sdkDefaultPillTexts)
            )
        }
    }

    internal fun resolveCarouselKind(urls: List<String>): MediaKind {
        val hasJson = urls.any { it.endsWith(".json", ignoreCase = true) }
        val hasNonJson = urls.any { !it.endsWith(".json", ignoreCase = true) }
        if (hasJson && hasNonJson) {
            // Mixed list: the last URL decides the kind.
            val lastUrl = urls.last()
            // For example, ["a.json", "b.png"] gives IMAGE, so resolve then drops the a.json
            // slide.
            return if (lastUrl.endsWith(".json", ignoreCase = true)) MediaKind.LOTTIE else MediaKind.IMAGE
        }
        // An empty list gives IMAGE.
        return if (hasJson) MediaKind.LOTTIE else MediaKind.IMAGE
    }
}
