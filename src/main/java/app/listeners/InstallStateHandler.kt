package app.listeners

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import app.paywall4.DispatchingClickListener
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.zza
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import snackbar.SnackbarHost

class InstallStateHandler(
    private val activity: Dashboard
) {
    fun onInstallStateChanged(state: zza) {
        // Only install state 11 triggers the restart snackbar; every other state is ignored.
        if (state.a == 11) {
            // A length of -2 keeps the snackbar on screen until it is dismissed or its action is
            // used.
            val snackbar = SnackbarHost.make(
                activity.binding.rootLayout as LinearLayout,
                activity.getString(R.string.new_app_is_ready),
                -2
            )

            val actionText = activity.getString(R.string.restart)
            val buttonClickCallback = ButtonBinding(
                activity,
                23
            )

            // The action view lives in the first child of the snackbar view, which must be a
            // SnackbarContentLayout or the cast throws.
            val snackbarActionView =
                (snackbar.view.getChildAt(0) as SnackbarContentLayout).actionView

            // An empty action text hides the button and removes its listener, so the snackbar
            // never shows an empty clickable action.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.hasAction = true
                snackbarActionView.visibility = View.VISIBLE
                snackbarActionView.text = actionText
                snackbarActionView.setOnClickListener(DispatchingClickListener(8,snackbar,buttonClickCallback))
            } else {
                snackbarActionView.visibility = View.GONE
                snackbarActionView.setOnClickListener(null)
                snackbar.hasAction = false
            }
            snackbar.show()
        }
    }
}
