/*
 * A single-method callback, usable as a Kotlin or Java lambda.
 */
package app.livecams

/** Told the size of a cams list after each update. */
fun interface CamsListCallback {
    fun invoke(size: Int)
}
