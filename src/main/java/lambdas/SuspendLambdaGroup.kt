/*
 * A suspend body chosen by kind: kind 8 writes the chosen language to the view model's store, then
 * runs a callback on the main thread.
 */
package lambdas

import app.data.viewmodel.FeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Suspend bodies launched by the view models, chosen by [kind]. Kind 8 stores the language picked
 * (langCode, and selectLang so the picker is not shown again), then calls [extra] on the main thread.
 */
class SuspendLambdaGroup(
    private val owner: Any?,
    private val argument: Any?,
    private val extra: Any?,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> {
                // For kind 8, owner must be a FeedbackViewModel, or this cast throws.
                val preferences = (owner as FeedbackViewModel).store.roomDatabase
                preferences.putString("langCode", argument as String?)
                preferences.putBoolean("selectLang", true)
                @Suppress("UNCHECKED_CAST")
                val onDone = extra as () -> Any?
                withContext(Dispatchers.Main) { onDone() }
            }
            else -> throw IllegalArgumentException("no suspend body of kind $kind")
        }
    }
}
