package status

import android.app.Application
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
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) { RevenueCatSDK.refreshCustomerInfo(application) }
        })
    }
}
