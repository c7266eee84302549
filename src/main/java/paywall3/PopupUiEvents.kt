package paywall3

import android.os.Bundle

/** Parse the popup-UI [Bundle] into a typed event. */
fun Bundle.toIapPopupUiEvent(): IapPopupUiEvent? =
    IapPopupBundles.parseUiEvent(this)
