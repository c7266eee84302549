/*
 * Handles REQUEST_INSTALL_PACKAGES as one permission step. r() checks whether it was requested,
 * the API levels and canRequestPackageInstalls(). s() stores the request and this step on the
 * PermissionFragment and opens the unknown app sources screen for this app.
 */
package app.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public final class UnknownSourcesStep extends androidx.compose.ui.platform.b_2 {
    static {
        new UnknownSourcesStepCompanion(null);
    }

    @Override
    public final void r() {
        PermissionRequest target = (PermissionRequest) this.a;
        // canRequestPackageInstalls() exists only from API 26, so both the device level and the
        // target's getSdkInt() must reach 26 before it is called.
        if (!target.requestedPermissions.contains("android.permission.REQUEST_INSTALL_PACKAGES") || Build.VERSION.SDK_INT < 26 || target.getSdkInt() < 26) {
            e();
        } else if (target.getContext().getPackageManager().canRequestPackageInstalls()) {
            e();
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
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            intent.setData(Uri.parse("package:" + fragment.requireActivity().getPackageName()));
            fragment.unknownSourcesLauncher.a(intent, null);
            return;
        }
        // Below API 26 a PermissionAction of kind 0 is queued only when isAttached() returns true.
        if (fragment.isAttached()) {
            final PermissionFragment permissionFragment = fragment;
            fragment.runWhenAttached(new PermissionAction(permissionFragment, 0));
        }
    }
}
