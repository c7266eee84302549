/*
 * A two-way choice between a Lottie animation and a plain image.
 */
package app.paywall

/** How a slide's hero media is drawn. */
enum class HeroMediaKind {
    Lottie,
    Image,
}
