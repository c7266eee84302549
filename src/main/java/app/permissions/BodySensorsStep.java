/*
 * Handles BODY_SENSORS_BACKGROUND as one step of a permission request. r() hands the permission to
 * the PermissionFragment's bodySensorsLauncher only when all of these hold: it was requested, the
 * device runs API 33 or later, it is not yet granted, and BODY_SENSORS is granted. Every other
 * case calls e(). s() launches it without those checks.
 */
package app.permissions;

import android.os.Build;

import java.util.List;
import java.util.Set;

import checks.PermissionCheck;

public final class BodySensorsStep extends androidx.compose.ui.platform.b_2 {
    static {
        new BodySensorsStepCompanion(null);
    }

    @Override
    public final void r() {
        PermissionRequest target = (PermissionRequest) this.a;
        Set set = target.requestedPermissions;
        if (!set.contains("android.permission.BODY_SENSORS_BACKGROUND")) {
            e();
            return;
        }
        // BODY_SENSORS_BACKGROUND exists only from API 33, so older releases drop it from the
        // requested set and record it as skipped.
        if (Build.VERSION.SDK_INT < 33) {
            set.remove("android.permission.BODY_SENSORS_BACKGROUND");
            target.skippedPermissions.add("android.permission.BODY_SENSORS_BACKGROUND");
            e();
        } else if (PermissionCheck.check(target.getContext(), "android.permission.BODY_SENSORS_BACKGROUND") == 0) {
            e();
        } else if (PermissionCheck.check(target.getContext(), "android.permission.BODY_SENSORS") == 0) {
            PermissionFragment fragment = target.getFragment();
            fragment.request = target;
            fragment.step = this;
            fragment.bodySensorsLauncher.a("android.permission.BODY_SENSORS_BACKGROUND", null);
        } else {
            e();
        }
    }

    @Override
    public final void s(List list) {
        PermissionRequest target = (PermissionRequest) this.a;
        PermissionFragment fragment = target.getFragment();
        fragment.request = target;
        fragment.step = this;
        fragment.bodySensorsLauncher.a("android.permission.BODY_SENSORS_BACKGROUND", null);
    }
}
