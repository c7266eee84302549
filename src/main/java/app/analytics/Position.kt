package app.analytics

/** Stored x/y position of a floating view. */
internal data class Position(val x: Float, val y: Float)
