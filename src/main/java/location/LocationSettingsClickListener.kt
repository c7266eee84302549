package location

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.text.input.g0_2
import dialog.PermissionDialogHolder
import kotlin.jvm.internal.Ref
import launcher.ActivityLauncher
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

/**
 * Click listener used by the settings dialog to open Android device location settings.
 * Falls back to startActivityForResult when no launcher is given.
 */
class LocationSettingsClickListener(
    private val alertDialog: Ref.ObjectRef<PermissionDialogHolder?>,
    private val result: g0_2,
    private val activityResult: ActivityLauncher?,
    private val mActivity: BaseLocationActivity
) : DialogInterface.OnClickListener {
    /**
     * Reports true before the settings screen opens, so the result reflects the choice made, not
     * whether location was then enabled.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        alertDialog.element?.dismiss()
        result.invoke(true)
        val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // With no launcher, the activity's own result callback receives request code 0.
        if (activityResult != null) {
            activityResult.launch(myIntent, null)
        } else {
            mActivity.startActivityForResult(myIntent, 0)
        }
    }
}
