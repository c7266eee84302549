/*
 * The result comes back through onLoaded with the ad object, or through onFailed without any
 * detail.
 */
package paywall3

import android.app.Activity

/** Host-supplied native ad loader used by the SDK's popups. */
interface AdLoader {
    fun loadAd(activity: Activity, onLoaded: (Any) -> Unit, onFailed: () -> Unit)
}
