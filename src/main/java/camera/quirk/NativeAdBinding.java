/*
 * Wraps the frame a list's native ad goes into; getRoot returns that frame, so the holder attaches
 * it and the ad view is added to it.
 */
package camera.quirk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/** Binding of a list's native ad slot (devtools_native_slot): the frame the ad view goes in. */
public final class NativeAdBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    public NativeAdBinding(@NonNull FrameLayout container) {
        this.container = container;
    }

    @NonNull
    public static NativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.devtools_native_slot, parent, attachToParent);
        // With attachToParent true, inflate returns the parent rather than the slot, so the new
        // slot is taken as the parent's last child. Otherwise the returned view is the slot
        // itself. In both cases it must be a FrameLayout.
        return new NativeAdBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.container;
    }
}
