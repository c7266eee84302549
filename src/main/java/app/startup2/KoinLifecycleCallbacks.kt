/*
 * Forwards each activity to Koin.handleActivity just before that activity is created, and every
 * other lifecycle callback does nothing.
 */
package app.startup2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import obraro.liveearthcam.livestreetview.Koin

class KoinLifecycleCallbacks(val koin: Koin) : Application.ActivityLifecycleCallbacks {
    /**
     * onActivityPreCreated runs before the activity's own onCreate, but the system calls it only
     * on API 29 and later, so older devices never reach handleActivity here.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        koin.handleActivity(activity)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
