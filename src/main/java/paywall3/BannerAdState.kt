package paywall3

import android.view.View

/** State of a banner ad slot. */
sealed class BannerAdState {
  /**
   * Banner slot holding the loaded ad view ready to attach.
   */
  data class Ready(val adView: View) : BannerAdState()
}
