/*
 * Saves the state of a suspended Analytics.awaitLifecycle call and, when resumed, re-enters that
 * function with itself so it can continue.
 */
package app.imaging

import androidx.lifecycle.r_2
import app.core.Analytics
import jj.c_2
import kotlin.jvm.internal.b0_2

/** Continuation of [Analytics.awaitLifecycle]. */
internal class SuspendContinuation(continuation: hj.c_2<Any?>) : c_2(continuation) {
  var owner: r_2? = null
  var state: b0_2? = null
  var result: Any? = null
  var labelBits: Int = 0

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // The sign bit marks this continuation as resuming; the lower bits keep the suspension label.
    this.labelBits = this.labelBits or Integer.MIN_VALUE
    return Analytics.awaitLifecycle(null, this)
  }
}
