/*
 * Builds a new Handler on the main looper on every invocation.
 */
package drawable

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
