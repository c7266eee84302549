/*
 * Holds small view and context helpers for paywall UI: visibility shortcuts, gradient text that
 * waits for layout, a no-internet toast, and a connectivity check that can gate a callback.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.resources.PaywallStrings

internal fun TextView.applyHorizontalGradientText(startColor: Int, endColor: Int) {
	val applyGradient = GradientTextApplier(this, startColor, endColor)
	// Wait for layout when the view has no width yet.
	if (width > 0) applyGradient() else post { applyGradient() }
}

internal fun View.gone() {
	visibility = View.GONE
}

internal fun View.invisible() {
	visibility = View.INVISIBLE
}

/**
 * Runs block at once, on the caller's thread, only when the check below passes; otherwise it does
 * nothing and shows no toast.
 */
internal fun Context.isOnline(block: () -> Unit) {
	if (isOnline()) block()
}

internal fun View.show() {
	visibility = View.VISIBLE
}

internal fun Context.showNoInternetToast() {
	Toast.makeText(
		this,
		getString(PaywallStrings.iap_no_internet),
		Toast.LENGTH_SHORT,
	).show()
}

/**
 * Online means the active network uses one of the listed transports and is both internet-capable
 * and validated. A connected but unvalidated network, such as one behind a captive portal, counts
 * as offline.
 */
internal fun Context.isOnline(): Boolean {
	val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	val network = cm.activeNetwork ?: return false
	val caps = cm.getNetworkCapabilities(network) ?: return false
	return (
		caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
			caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
			caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
			caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
			caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
		) &&
		caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
		caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
