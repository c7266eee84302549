/*
 * Creates an ad-services client chosen by kind: 0 wraps the measurement manager, 1 wraps the
 * topics manager with 0, and any other value wraps it with 1.
 */
package app.adservices

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import topics.TopicsWrapper

class ManagerFactory(
    val context: Context,
    val kind: Int
) : (Context) -> Any {

    /**
     * The managers come from the stored context, not from the argument passed in.
     */
    override fun invoke(it: Context): Any {
        return when (kind) {
            0 -> MeasurementClientImpl(MeasurementManager.get(context))
            1 -> TopicsWrapper(TopicsManager.get(context), 0)
            else -> TopicsWrapper(TopicsManager.get(context), 1)
        }
    }
}
