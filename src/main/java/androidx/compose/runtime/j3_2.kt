/*
 * Acts as a coroutine scope whose Job is built lazily on first read of coroutineContext, as a
 * child of any Job in baseContext, and is cancelled by dispose; if dispose comes first, the first
 * read builds a job that is already cancelled.
 */
package androidx.compose.runtime

import element.ScopeContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class j3_2(@JvmField val baseContext: CoroutineContext) : CoroutineScope, f3 {
    @JvmField @Volatile var cachedContext: CoroutineContext? = null
    @JvmField val self: j3_2 = this

    override val coroutineContext: CoroutineContext get() {
        var job = cachedContext
        if (job == null || job === EmptyContext) {
            val owner = baseContext[ScopeContextElement.Key]
            val contextInjector: CoroutineContext = if (owner != null) i3_2(owner, this) else EmptyCoroutineContext
            synchronized(self) {
                // Read again under the lock so that two threads racing past the first check build
                // only one job.
                job = cachedContext
                if (job == null) {
                    job = baseContext + Job(baseContext[Job]) + EmptyCoroutineContext + contextInjector
                } else if (job === EmptyContext) {
                    // Disposed before first use: the new job is cancelled right away
                    val cancelledJob = Job(baseContext[Job])
                    cancelledJob.cancel(x0_2(0))
                    job = baseContext + cancelledJob + EmptyCoroutineContext + contextInjector
                }
                cachedContext = job
            }
        }
        return job!!
    }

    fun dispose() {
        synchronized(self) {
            val job = cachedContext
            if (job == null) {
                cachedContext = EmptyContext
            } else {
                // Later reads keep returning this cancelled context.
                job.cancel(x0_2(0))
            }
        }
    }

    override fun c() = dispose()
    override fun g() = dispose()
    override fun b() {}

    companion object {
        @JvmField val EmptyContext = i_2()
    }
}
