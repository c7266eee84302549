/*
 * Extension that offsets a view downward by a tenth of the screen height, then animates it back.
 */
package animations

import android.content.Context
import android.view.View

/** Screen entrance used by the language and feedback screens: the root slides up into place. */
fun View.translateYAnimationActive(context: Context) {
    // For example, a 2400 px tall screen starts the view 240 px low and returns it to 0 over 300
    // ms.
    translationY = context.resources.displayMetrics.heightPixels / 10f
    animate().translationY(0f).setDuration(300L).start()
}
