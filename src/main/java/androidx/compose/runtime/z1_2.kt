package androidx.compose.runtime

import kotlin.jvm.internal.DefaultConstructorMarker

// Companion-style holder; the static method marks the annotations placed on the CREATOR property.
class z1_2 private constructor() {
    /**
     * The marker argument is ignored; this constructor only delegates to the private one.
     */
    constructor(marker: DefaultConstructorMarker?) : this()

    companion object {
        @JvmStatic
        fun `getCREATOR$annotations`() {
        }
    }
}
