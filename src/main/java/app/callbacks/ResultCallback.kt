package app.callbacks

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/** Location task results of the live cams map: kinds 21 and 22 hand a fix to their consumer, 23 logs a failure. */
class ResultCallback(private val target: Any, private val kind: Int) : OnSuccessListener<Any?>, OnFailureListener {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (result != null) (target as (Any?) -> Any?).invoke(result)
    }

    override fun onFailure(e: Exception) {
        logging.Logger.c("Location request failed ($kind): ${e.message}")
    }
}
