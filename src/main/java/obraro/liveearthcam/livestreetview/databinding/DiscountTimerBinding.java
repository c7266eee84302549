/*
 * Wraps a FrameLayout root and its required FrameLayout child timerContainer. Only bind is
 * offered, so the caller supplies an already inflated root. The child is looked up by id, and a
 * missing one throws with its resource name.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;

/** View binding of the Dashboard's discount timer slot (the floating discount button is placed above it). */
public final class DiscountTimerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout timerContainer;

    private DiscountTimerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout timerContainer) {
        this.rootView = rootView;
        this.timerContainer = timerContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscountTimerBinding bind(@NonNull View rootView) {
        FrameLayout timerContainer = ViewBindings.findChildViewById(rootView, R.id.timerContainer);
        if (timerContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.timerContainer)));
        }
        // The root is cast to FrameLayout, so binding a view of another class fails with
        // ClassCastException instead of returning.
        return new DiscountTimerBinding((FrameLayout) rootView, timerContainer);
    }
}
