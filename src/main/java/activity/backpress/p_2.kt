package activity.backpress

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** The screens' edge-to-edge switch (`p_2.a(activity)`), handed on to androidx.activity. */
object p_2 {
    @JvmStatic
    fun a(activity: ComponentActivity) = activity.enableEdgeToEdge()
}
