/*
 * Hands every activity to koin.handleActivity just before its onCreate runs, covering both the
 * plain overload and the persistent-state overload.
 */
package app.startup2

import android.app.Activity
import android.app.Instrumentation
import android.os.Bundle
import android.os.PersistableBundle
import obraro.liveearthcam.livestreetview.Koin

class StartupInstrumentation(val koin: Koin) : Instrumentation() {
    override fun callActivityOnCreate(
        activity: Activity,
        icicle: Bundle?
    ) {
        // Called before super, which runs the activity's onCreate, so the handling happens ahead
        // of it.
        koin.handleActivity(activity)
        super.callActivityOnCreate(activity, icicle)
    }
    override fun callActivityOnCreate(
        activity: Activity,
        icicle: Bundle?,
        persistentState: PersistableBundle?
    ) {
        koin.handleActivity(activity)
        super.callActivityOnCreate(activity, icicle, persistentState)
    }
}
