package paywall3

import androidx.annotation.ColorInt

/**
 * Runtime theme configuration for IAP UI components.
 *
 * All [@ColorInt][androidx.annotation.ColorInt] colors use standard Android ARGB format.
 */
data class IapTheme(
  @ColorInt val primaryColor: Int,
  val enableUiAnimations: Boolean = true,
  @ColorInt val onPrimaryColor: Int? = null,
  @ColorInt val selectionColor: Int = DEFAULT_SELECTION_COLOR,
  @ColorInt val iconOnPrimaryColor: Int? = null,
) {
  companion object {
    /**
     * ARGB with alpha 0xB3, about 70% opaque; toInt() is needed because the literal exceeds Int
     * range.
     */
    const val DEFAULT_SELECTION_COLOR = 0xB36085FF.toInt()
  }
}
