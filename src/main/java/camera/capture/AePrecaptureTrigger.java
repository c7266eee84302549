/*
 * Starts an auto-exposure precapture for a capture request only when it is needed, and reports
 * through a future whether it did. triggerAePrecapture sets the triggered flag when the check on
 * the AE mode and capture result passes. cancel acts only on that flag, so it does something only
 * after a trigger. shouldSkip reports true for AE mode 0.
 */
package camera.capture;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.ListenableFuture;

import camera.quirk.CameraQuirkFlags;

import app.billing3.DrawableLoader;

import executor.CaptureExecutor;

import future.FutureChain;
import future.FutureUtils;

import result.CaptureResultUtils;

import util.CameraUtils;

public final class AePrecaptureTrigger implements DiscountPopupFragment {
    public final CameraController controller;
    public final int aeMode;
    public final CameraQuirkFlags completer;
    /**
     * Set by triggerAePrecapture and read by cancel; nothing in this class sets it back to false.
     */
    public boolean triggered = false;

    public AePrecaptureTrigger(CameraController controller, int aeMode, CameraQuirkFlags completer) {
        this.controller = controller;
        this.aeMode = aeMode;
        this.completer = completer;
    }

    @Override
    public final ListenableFuture triggerAePrecapture(TotalCaptureResult result) {
        if (CaptureResultUtils.isAeTriggerNeeded(aeMode, result)) {
            CameraUtils.log("Camera2CapturePipeline", "Trigger AE");
            // Recorded before the future is built, so a cancel arriving while that future is
            // pending still undoes the trigger.
            triggered = true;
            ListenableFuture future = DrawableLoader.toFuture(new nd.e_2(this, 9));
            FutureChain pending = FutureChain.from(future);
            jl.c_2 mapper = new jl.c_2(21);

            CaptureExecutor executor = CameraUtils.executor();

            return FutureUtils.transform(pending, new j.l0_2(mapper, 1), executor);
        }
        // When no trigger is needed, the result is an already completed future holding false.
        return FutureUtils.immediateFuture(Boolean.FALSE);
    }

    @Override
    public final boolean shouldSkip() {
        return aeMode == 0;
    }

    @Override
    public final void cancel() {
        // Without a prior trigger there is nothing to undo, so the call does nothing.
        if (triggered) {
            CameraUtils.log("Camera2CapturePipeline", "cancel TriggerAePreCapture");
            controller.aeControl.cancelAePrecapture(false, true);
            completer.flashQuirk = false;
        }
    }
}
