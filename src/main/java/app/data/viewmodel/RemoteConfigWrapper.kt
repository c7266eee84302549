/*
 * Koin's inject is lazy, so the repository is resolved on the first read of config, not when the
 * wrapper is built.
 */
package app.data.viewmodel

import android.content.ComponentCallbacks
import app.dashboard.pricing.RemoteConfigRepository
import org.koin.android.ext.android.inject

/** A screen's remote config: the app's [RemoteConfigRepository] from the container. */
class RemoteConfigWrapper(owner: ComponentCallbacks) {
    val config: RemoteConfigRepository by owner.inject()
}
