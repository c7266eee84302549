package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

abstract class ResultContract {
    abstract fun createIntent(context: Context, input: Any?): Intent

    /**
     * Returning null means the result must come from launching the intent; subclasses override
     * this to answer without starting an activity.
     */
    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<*>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
