/*
 * Each call casts its argument to q0_2 and then to r1_2, and passes it the current
 * floatState.value, converted from Number to Float, through b.
 */
package ui.transition

import androidx.compose.runtime.e4_2
import androidx.compose.ui.graphics.q0_2
import androidx.compose.ui.graphics.r1_2
import kotlin.jvm.internal.Lambda

class GraphicsLayerLambda(
    val floatState: e4_2<*>,
    val branch: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Both branches run the same steps, so branch never changes the result, and each returns
        // Unit.
        when (branch) {
            0 -> {
                val graphicsLayer = p1 as q0_2
                val floatValue = (floatState.value as Number).toFloat()
                (graphicsLayer as r1_2).b(floatValue)
                return Unit
            }

            else -> {
                val graphicsLayer = p1 as q0_2
                val floatValue = (floatState.value as Number).toFloat()
                (graphicsLayer as r1_2).b(floatValue)
                return Unit
            }
        }
    }
}
