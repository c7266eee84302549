/*
 * Declares the intent-building and result-parsing hooks that subclasses must supply.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

/** AndroidX's ActivityResultContract taking and giving any value. */
abstract class ResultContract : ActivityResultContract<Any?, Any?>() {
    abstract override fun createIntent(context: Context, input: Any?): Intent

    /**
     * Returning null means no result is available up front, so each launch starts the activity and
     * the result comes through parseResult.
     */
    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? = null

    abstract override fun parseResult(resultCode: Int, intent: Intent?): Any?
}
