/*
 * Reduces a set of camera quirks to two booleans, with kind choosing which quirk each field
 * reports. Kinds 1 and 2 read only the given set, while any other kind also consults the global
 * DeviceQuirks list for the second field.
 */
package camera.quirk;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;

import cameraimpl.PricingInfo2;

import devicequirk.DeviceQuirks;

import java.util.Iterator;

public final class CameraQuirkFlags {
    public final boolean autoFlashQuirk;
    public boolean flashQuirk;

    public CameraQuirkFlags(PricingInfo2 quirks, int kind) {
        boolean hasQuirk;
        switch (kind) {
            case 1:
                this.flashQuirk = false;
                this.autoFlashQuirk = quirks.get(AutoFlashUnderExposedQuirk.class) != null;
                return;
            case 2:
                // Becomes true as soon as one CaptureIntentPreviewQuirk returns true from a();
                // with none present, or all returning false, it stays false.
                Iterator it = quirks.getAll(CaptureIntentPreviewQuirk.class).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        hasQuirk = false;
                        break;
                    } else if (((CaptureIntentPreviewQuirk) it.next()).a()) {
                        hasQuirk = true;
                        break;
                    }
                }
                this.autoFlashQuirk = hasQuirk;
                // For kind 2, flashQuirk records whether the video-snapshot capture quirk is in
                // the set.
                this.flashQuirk = quirks.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
                return;
            default:
                this.autoFlashQuirk = quirks.contains(ImageCaptureFailWithAutoFlashQuirk.class);
                // Unlike the other assignments, this one reads the global DeviceQuirks list, not
                // the quirks argument.
                this.flashQuirk = DeviceQuirks.quirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null;
                return;
        }
    }
}
