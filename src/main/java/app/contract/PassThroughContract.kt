/*
 * Launches an Intent the caller has already built, unchanged, and returns the raw result code and
 * data as an ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class PassThroughContract : ResultContract() {
    public override fun createIntent(context: Context, input: Any?): Intent {
        // The input must already be an Intent; any other value makes this cast throw.
        return input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
