/*
 * Stores one of four billing view model values in target, picked by mode and by whether
 * intervalKey is exactly "30". Mode 0 picks count or batteryCount, and any other mode picks day or
 * batteryDay.
 */
package app.listeners

import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class IntervalSelector(
    val target: Ref.ObjectRef<Any?>,
    val intervalKey: String,
    val dashboard: Dashboard,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Any other key, for example "60", takes the battery value.
                target.element = if (intervalKey == "30") {
                    dashboard.billingViewModel.count
                } else {
                    dashboard.billingViewModel.batteryCount
                }
            }
            else -> {
                target.element = if (intervalKey == "30") {
                    dashboard.billingViewModel.day
                } else {
                    dashboard.billingViewModel.batteryDay
                }
            }
        }
    }
}
