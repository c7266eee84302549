/*
 * Groups optional fade, slide, size and scale settings with a hold flag and an effects map.
 */
package ui.transition

data class TransitionData(
    val fade: Fade? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSize? = null,
    val scale: Scale? = null,
    val hold: Boolean = false,
    val effectsMap: Map<Any?, Any?> = emptyMap()
)
