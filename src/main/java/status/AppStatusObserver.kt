/*
 * Refreshes the customer info each time the process returns to the foreground.
 */
package status

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import premium.PaywallAnalytics

/**
 * Keeps the cached subscription status current: once attached (RevenueCatSDK.build, RevenueCat
 * enabled) every return of the app to the foreground refreshes the customer info.
 */
class AppStatusObserver(val analytics: PaywallAnalytics) {
    fun attach(application: Application) {
        // Added once build() has returned: in the foreground the observer's onStart runs at once, and
        // RevenueCatSDK counts as built only at the end of build().
        Handler(Looper.getMainLooper()).post {
            // ProcessLifecycleOwner's onStart fires when the first activity starts after all of
            // them were stopped, not once per activity, so switching between screens does not
            // refresh.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Passes the application rather than an activity, so the observer holds no screen.
                override fun onStart(owner: LifecycleOwner) { RevenueCatSDK.refreshCustomerInfo(application) }
            })
        }
    }
}
