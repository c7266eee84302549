/*
 * Groups optional local resource ids for hero image, video, Lottie, slider items and app icon;
 * each defaults to null or empty, and slider images default to center-crop.
 */
package paywall3

data class IapLocalAssets(
    val fallbackHeroImageRes: Int? = null,
    val fallbackAppIconImageRes: Int? = null,
    val fallbackHeroVideoRes: Int? = null,
    val fallbackHeroLottieRes: Int? = null,
    val videoHeroThumbnailRes: Int? = null,
    val sliderHeroImageResIds: List<Int> = emptyList(),
    val sliderHeroImageScaleType: ImageScaleType = ImageScaleType.CENTER_CROP,
    val sliderHeroLottieResIds: List<Int> = emptyList(),
    val sliderHeroLabelTexts: List<String> = emptyList(),
    val fallbackRewardedVsGoProHeroImageRes: Int? = null
)
