/*
 * Handles ACCESS_BACKGROUND_LOCATION as one step of a permission request held in a
 * PermissionRequest. r() uses the API level, the current grant and the foreground location grants
 * to decide whether to hand the permission to the PermissionFragment's backgroundLocationLauncher,
 * and every branch that does not launch calls e(). s() launches the same request without those
 * checks, after storing the request and this step on the fragment.
 */
package app.permissions;

import android.os.Build;

import java.util.List;
import java.util.Set;

import checks.PermissionCheck;

public final class BackgroundLocationStep extends androidx.compose.ui.platform.b_2 {
    static {
        new BackgroundLocationStepCompanion(null);
    }

    @Override
    public final void r() {
        PermissionRequest target = (PermissionRequest) this.a;
        Set set = target.requestedPermissions;
        if (set.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // ACCESS_BACKGROUND_LOCATION exists only from API 29, so on older releases it is moved
            // from requestedPermissions to skippedPermissions and the request no longer lists it.
            if (Build.VERSION.SDK_INT < 29) {
                set.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                target.skippedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                e();
            } else if (PermissionCheck.check(target.getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION") == 0) {
                e();
            } else {
                boolean z = PermissionCheck.check(target.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0;
                boolean z2 = PermissionCheck.check(target.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0;
                // The background permission is only requested once a foreground location permission is held
                if (z || z2) {
                    PermissionFragment fragment = target.getFragment();
                    // The fragment's request and step fields are overwritten by each step that
                    // launches, so they hold whichever step launched last.
                    fragment.request = target;
                    fragment.step = this;
                    fragment.backgroundLocationLauncher.a("android.permission.ACCESS_BACKGROUND_LOCATION", null);
                } else {
                    e();
                }
            }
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
        fragment.backgroundLocationLauncher.a("android.permission.ACCESS_BACKGROUND_LOCATION", null);
    }
}
