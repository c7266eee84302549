/*
 * Holds three force-close flags and closes a list of surfaces when any of them is set.
 */
package camera.quirk;

import cameraimpl.FeatureGroupBase;

import camerautil.CameraUtils;

import java.util.ArrayList;

public final class DeferrableSurfaceCloser {
    public boolean forceCloseOnRelease;
    public boolean forceCloseOnStop;
    public boolean forceCloseOnShutdown;

    /**
     * Needs forceCloseOnRelease plus stop or shutdown: release with stop gives true, while stop
     * with shutdown alone gives false.
     */
    public boolean shouldForceClose() {
        return (this.forceCloseOnShutdown || this.forceCloseOnStop) && this.forceCloseOnRelease;
    }

    public void closeSurfaces(ArrayList arrayList) {
        // A null list skips both closing and logging; an empty list still logs.
        if ((this.forceCloseOnRelease || this.forceCloseOnStop || this.forceCloseOnShutdown) && arrayList != null) {
            for (FeatureGroupBase surface : (ArrayList<FeatureGroupBase>) arrayList) {
                surface.close();
            }
            CameraUtils.logDebug("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }
}
