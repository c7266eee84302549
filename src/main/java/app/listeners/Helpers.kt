/*
 * Has only a private constructor and a second one that ignores its marker.
 */
package app.listeners

import kotlin.jvm.internal.DefaultConstructorMarker

class Helpers private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
