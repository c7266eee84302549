/*
 * Turns the platform MeasurementManager's callback methods into suspend functions. Each call opens
 * a suspendCancellableCoroutine and passes the manager an object from a_2() plus a
 * ContinuationOutcomeReceiver that holds the continuation. The caller stays suspended until that
 * continuation is resumed, and cancelling the caller's coroutine cancels the wait. Subclasses
 * supply the rest of MeasurementApi and may override the open request handlers.
 */
package app.adservices

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ContinuationOutcomeReceiver

abstract class MeasurementClient(
    mMeasurementManager: MeasurementManager,
) : MeasurementApi() {

    /**
     * Every platform call below goes through this one manager, which is set once from the
     * constructor argument.
     */
    val measurementManager: MeasurementManager = mMeasurementManager

    /**
     * Returns the Int that the continuation is resumed with; the value is produced by the
     * receiver, not here.
     */
    override suspend fun getMeasurementApiStatus(): Int {
        return suspendCancellableCoroutine<Int> { continuation ->
            measurementManager.getMeasurementApiStatus(
                androidx.media3.exoplayer.offline.a_2(),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    /**
     * inputEvent may be null and is forwarded as is; the continuation's Any result is discarded,
     * so the function just returns once it is resumed.
     */
    override suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(
                uri,
                inputEvent,
                androidx.media3.exoplayer.offline.a_2(),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    /**
     * Like registerSource but with no input event; the function returns once the receiver resumes
     * the continuation.
     */
    override suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(
                uri,
                androidx.media3.exoplayer.offline.a_2(),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    open suspend fun handleRequest(request: MeasurementRequest) {
        suspendCancellableCoroutine<Any> {
            val manager = measurementManager
            throw NullPointerException()
        }
    }

    open suspend fun handleScopedRequest(request: ScopedRequest) {
        coroutineScope { }
    }

    open suspend fun handleExtendedRequest(request: ExtendedRequest) {
        suspendCancellableCoroutine<Any> {
            val manager = measurementManager
            throw NullPointerException()
        }
    }

    open suspend fun handleFollowUpRequest(request: FollowUpRequest) {
        suspendCancellableCoroutine<Any> {
            val manager = measurementManager
            throw NullPointerException()
        }
    }
}
