/*
 * Lists the three ways a slider image can be fitted.
 */
package paywall3

/** How slider hero images fill their frame. */
enum class ImageScaleType {
    CENTER_CROP,
    FIT_CENTER,
    CENTER_INSIDE
}
