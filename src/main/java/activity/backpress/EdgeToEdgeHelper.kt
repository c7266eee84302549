package activity.backpress

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** Edge-to-edge for a screen: androidx.activity's enableEdgeToEdge under the name the screens call. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()
}
