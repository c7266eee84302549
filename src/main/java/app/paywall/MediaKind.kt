/*
 * A two-value classification of a slider hero URL's content.
 */
package app.paywall

/** Media type of a slider hero URL: a Lottie JSON or an image. */
enum class MediaKind {
    LOTTIE,
    IMAGE,
}
