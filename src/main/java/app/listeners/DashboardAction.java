/*
 * Bundles several dashboard-screen actions into one Function0. The kind code fixed at construction
 * chooses which branch invoke runs against the stored activity. Kind 0 builds and returns a
 * Dialog, and every other kind performs a side effect and returns UnitValue.INSTANCE. Kind 1
 * chains to kind 5 by passing a new instance of this class as the remove-ads popup callback.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import app.primitives.UnitValue;
import app.ui.RemoveAdsUtils;
import app.ui.ViewUtils;

import kotlin.jvm.functions.Function0;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;

import location.LocationUtils;

public final class DashboardAction implements Function0 {
    public final int kind;
    public final BaseLocationActivity activity;

    public DashboardAction(BaseLocationActivity baseLocationActivity, int i) {
        this.kind = i;
        this.activity = baseLocationActivity;
    }

    @Override
    public final Object invoke() {
        Dialog dialog;
        BaseLocationActivity baseLocationActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The dialog is returned without being shown, and because it is cancelable the
                // user can dismiss it.
                dialog = new Dialog(baseLocationActivity);
                dialog.requestWindowFeature(1);
                dialog.setCancelable(true);
                return dialog;
            case 1:
                // The stored counter goes up by one before the popup appears, so a stored 2
                // becomes 3. The popup receives a kind-5 action, which finishes the activity when
                // it is invoked.
                baseLocationActivity.getPreferences().putInt("interstitial_count", baseLocationActivity.getPreferences().getInt("interstitial_count") + 1);
                RemoveAdsUtils.showRemoveAdsPopup(baseLocationActivity, new DashboardAction(baseLocationActivity, 5));
                break;
            case 2:
                ViewUtils.logMessage(baseLocationActivity, "Back Inter Shown");
                break;
            case 3:
                // Kinds 3 and 5 run the same steps. The purchase flag is cleared and the dashboard
                // started only on the speedometer screen with that flag set; in every case the
                // activity then finishes.
                boolean z = baseLocationActivity instanceof SpeedMeterActivity;
                if (z && baseLocationActivity.getPreferences().getBoolean("speedometer_purchased", false)) {
                    baseLocationActivity.getPreferences().putBoolean("speedometer_purchased", false);
                    baseLocationActivity.startActivity(new Intent(baseLocationActivity, (Class<?>) Dashboard.class));
                }
                baseLocationActivity.finish();
                Toast toast = ViewUtils.toast;
                // The transition override follows finish(), so it applies to the closing of this
                // activity.
                baseLocationActivity.overridePendingTransition(R.anim.swipe_right_enter, R.anim.swipe_right_exit);
                break;
            case 4:
                LocationUtils.INSTANCE.openAppSettings(baseLocationActivity, baseLocationActivity.getNotificationPermissionLauncher());
                break;
            case 5:
                boolean z2 = baseLocationActivity instanceof SpeedMeterActivity;
                if (z2 && baseLocationActivity.getPreferences().getBoolean("speedometer_purchased", false)) {
                    baseLocationActivity.getPreferences().putBoolean("speedometer_purchased", false);
                    baseLocationActivity.startActivity(new Intent(baseLocationActivity, (Class<?>) Dashboard.class));
                }
                baseLocationActivity.finish();
                Toast toast2 = ViewUtils.toast;
                baseLocationActivity.overridePendingTransition(R.anim.swipe_right_enter, R.anim.swipe_right_exit);
                break;
            case 6:
                LocationUtils.INSTANCE.openAppSettings(baseLocationActivity, baseLocationActivity.getOverlaySettingsLauncher());
                break;
            // Any kind other than 0 to 6 lands here. It clears the location-disabled flag and
            // reports the permission result as not granted.
            default:
                baseLocationActivity.setLocationDisabled(false);
                baseLocationActivity.handlePermissionResult(false);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
