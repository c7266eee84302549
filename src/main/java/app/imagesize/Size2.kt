package app.imagesize

import com.bumptech.glide.c_2

/** A simple data class for width and height. */
data class Size2(
    val width: c_2,
    val height: c_2,
) {

    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        /**
         * Both sides use OriginalDimension, so this value asks for the image at its own size.
         */
        val ORIGINAL = Size2(OriginalDimension, OriginalDimension)
    }
}
