/*
 * Covers four kinds of permission step, chosen by kind, each with a check in r() and a launch in
 * s(). Kind 0 splits ordinary runtime permissions into granted and missing, and calls
 * requestPermissions on the PermissionRequest when any are missing. Kinds 1 and 2 and the rest
 * deal with POST_NOTIFICATIONS, SYSTEM_ALERT_WINDOW and WRITE_SETTINGS. Their s() branches record
 * the request and this step on the PermissionFragment and, when needed, open the matching system
 * settings screen through one of its launchers.
 */
package app.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import checks.PermissionCheck;
import notifications.NotificationSettings;

public final class SpecialAccessStep extends androidx.compose.ui.platform.b_2 {
    // 0: runtime permissions, 1: notifications, 2: overlay, otherwise: write settings
    public final int kind;

    public SpecialAccessStep(int kind) {
        this.kind = kind;
    }

    @Override
    public final void r() {
        switch (this.kind) {
            case 0:
                final ArrayList arrayList = new ArrayList();
                PermissionRequest target = (PermissionRequest) this.a;
                LinkedHashSet<String> permissions = target.permissionsToCheck;
                // Entries whose check returns 0 go into grantedPermissions and the rest into
                // arrayList, which only serves to test whether anything is missing.
                for (String str : permissions) {
                    if (PermissionCheck.check(target.getContext(), str) == 0) {
                        target.grantedPermissions.add(str);
                    } else {
                        arrayList.add(str);
                    }
                }
                if (arrayList.isEmpty()) {
                    e();
                    break;
                } else {
                    // The whole permissionsToCheck set is passed, including entries just found
                    // granted, not only the missing ones in arrayList.
                    target.requestPermissions(permissions, this);
                    break;
                }
            case 1:
                PermissionRequest target2 = (PermissionRequest) this.a;
                if (!target2.requestedPermissions.contains("android.permission.POST_NOTIFICATIONS") || !new NotificationSettings(target2.getContext()).manager.areNotificationsEnabled()) {
                    e();
                    break;
                } else {
                    e();
                    break;
                }
            case 2:
                PermissionRequest target3 = (PermissionRequest) this.a;
                Set set = target3.requestedPermissions;
                if (!set.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
                    e();
                } else if (target3.getSdkInt() >= 23) {
                    if (Settings.canDrawOverlays(target3.getContext())) {
                        e();
                    } else {
                        e();
                    }
                } else {
                    // Below that level the overlay permission is counted as granted and removed
                    // from the requested set.
                    target3.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
                    set.remove("android.permission.SYSTEM_ALERT_WINDOW");
                    e();
                }
                break;
            default:
                PermissionRequest target4 = (PermissionRequest) this.a;
                Set set2 = target4.requestedPermissions;
                if (!set2.contains("android.permission.WRITE_SETTINGS")) {
                    e();
                } else if (target4.getSdkInt() >= 23) {
                    if (Settings.System.canWrite(target4.getContext())) {
                        e();
                    } else {
                        e();
                    }
                } else {
                    target4.grantedPermissions.add("android.permission.WRITE_SETTINGS");
                    set2.remove("android.permission.WRITE_SETTINGS");
                    e();
                }
                break;
        }
    }

    @Override
    public final void s(List list) {
        switch (this.kind) {
            case 0:
                PermissionRequest target = (PermissionRequest) this.a;
                // Builds the union of already granted permissions and the given list, with the
                // HashSet dropping duplicates. For example, granted {CAMERA} and list
                // [RECORD_AUDIO, CAMERA] give {CAMERA, RECORD_AUDIO}. Only an empty union skips
                // the request.
                HashSet set = new HashSet<>(target.grantedPermissions);
                set.addAll(list);
                if (!set.isEmpty()) {
                    target.requestPermissions(set, this);
                } else {
                    e();
                }
                break;
            case 1:
                PermissionRequest target2 = (PermissionRequest) this.a;
                PermissionFragment fragment = target2.getFragment();
                fragment.request = target2;
                fragment.step = this;
                // From API 26 the per-app notification settings screen is opened, with the package
                // name in the APP_PACKAGE extra so that it shows this app.
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireActivity().getPackageName());
                    fragment.notificationSettingsLauncher.a(intent, null);
                    break;
                } else if (fragment.isAttached()) {
                    final PermissionFragment permissionFragment = fragment;
                    fragment.runWhenAttached(new PermissionAction(permissionFragment, 0));
                    break;
                }
                break;
            case 2:
                PermissionRequest target3 = (PermissionRequest) this.a;
                PermissionFragment fragment2 = target3.getFragment();
                fragment2.request = target3;
                fragment2.step = this;
                // The overlay management screen is opened with a package: URI for this app only
                // while overlays are not allowed; otherwise onGranted() is called directly.
                if (!Settings.canDrawOverlays(fragment2.requireContext())) {
                    Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent2.setData(Uri.parse("package:" + fragment2.requireActivity().getPackageName()));
                    fragment2.overlayLauncher.a(intent2, null);
                    break;
                } else {
                    fragment2.onGranted();
                    break;
                }
            default:
                PermissionRequest target4 = (PermissionRequest) this.a;
                PermissionFragment fragment3 = target4.getFragment();
                fragment3.request = target4;
                fragment3.step = this;
                // Same pattern for WRITE_SETTINGS, except that an already allowed state queues a
                // PermissionAction of kind 3, when isAttached() returns true, instead of calling
                // onGranted().
                if (!Settings.System.canWrite(fragment3.requireContext())) {
                    Intent intent3 = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent3.setData(Uri.parse("package:" + fragment3.requireActivity().getPackageName()));
                    fragment3.writeSettingsLauncher.a(intent3, null);
                    break;
                } else if (fragment3.isAttached()) {
                    final PermissionFragment permissionFragment2 = fragment3;
                    fragment3.runWhenAttached(new PermissionAction(permissionFragment2, 3));
                    break;
                }
                break;
        }
    }
}
