/*
 * Holds one process-wide banner ad state in a mutable flow and exposes it read-only, so observers
 * get the latest state. It starts as Unavailable, and the test reset returns it to Unavailable.
 */
package paywall3

import android.view.View
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton that holds the current banner ad state.
 */
@Keep
object AdStateHolder {
  private val mutableState = MutableStateFlow<BannerAdState>(Unavailable)

  val state: StateFlow<BannerAdState> = mutableState.asStateFlow()

  fun setLoading() {
    mutableState.value = Loading
  }

  fun setReady(adView: View) {
    // Ready keeps the view reference until another setter replaces the state.
    mutableState.value = BannerAdState.Ready(adView)
  }

  fun setUnavailable() {
    mutableState.value = Unavailable
  }

  /** Internal state reset for tests. */
  @VisibleForTesting
  internal fun resetForTests() {
    mutableState.value = Unavailable
  }
}
