/*
 * Callers read dialogVariant. The constant order differs from the variant numbers; for example,
 * FULLSCREEN_2 is 4.
 */
package app.premium

/**
 * A remove-ads presentation and the dialog layout variant that shows it: fullscreen layouts are
 * variants 1 and 4, popup layouts 2 and 3. Chosen by [BannerLayoutFactory].
 */
enum class PresentationVariant(val dialogVariant: Int) {
    FULLSCREEN_1(1),
    FULLSCREEN_2(4),
    POPUP_1(2),
    POPUP_2(3),
}
