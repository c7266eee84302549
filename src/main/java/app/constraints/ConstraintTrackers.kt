/*
 * Builds and holds four trackers when constructed, all given the application context and the same
 * main-thread dispatcher. Three are SystemStateTracker instances that differ only in the integer
 * passed to their constructors. The network tracker is a NetworkStateTracker.
 */
package app.constraints

import android.content.Context
import app.mainthread.MainThreadDispatcher
import app.network.NetworkState

public class ConstraintTrackers {
    @JvmField
    val context: Context
    public val batteryChargingTracker: BaseConstraintTracker<Boolean>
    /**
     * Unlike the other three fields, this one is typed as SystemStateTracker rather than the base
     * class.
     */
    public val batteryNotLowTracker: SystemStateTracker
    public val networkStateTracker: BaseConstraintTracker<NetworkState>
    public val storageNotLowTracker: BaseConstraintTracker<Boolean>

    public constructor(context: Context, taskExecutor: MainThreadDispatcher) {
        this.context = context
        this.batteryChargingTracker = SystemStateTracker(context.applicationContext, taskExecutor, 0)
        this.batteryNotLowTracker = SystemStateTracker(context.applicationContext, taskExecutor, 1)
        this.networkStateTracker = NetworkStateTracker(context.applicationContext, taskExecutor)
        this.storageNotLowTracker = SystemStateTracker(context.applicationContext, taskExecutor, 2)
    }
}
