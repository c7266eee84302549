/*
 * Collects banner ad states from a flow and forwards each one to
 * PopupDialogFragment.applyNativeAdSlotState. It passes along the ad container, image view,
 * fragment and two other views captured at construction. No view is changed here; all rendering
 * decisions for the slot live in applyNativeAdSlotState.
 */
package ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.coroutines.Continuation2;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.FlowCollector;
import paywall3.BannerAdState;

public final class NativeAdSlotCollector implements FlowCollector {
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final View view;
    public final PopupDialogFragment fragment;
    public final View secondView;

    public NativeAdSlotCollector(FrameLayout frameLayout, ImageView imageView, View view, PopupDialogFragment popupDialogFragment, View view2) {
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.view = view;
        this.fragment = popupDialogFragment;
        this.secondView = view2;
    }

    @Override
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((BannerAdState) obj, continuation);
    }

    public final Object emit(BannerAdState bannerAdState, Continuation2 continuation) {
        PopupDialogFragment popupDialogFragment = this.fragment;
        FrameLayout frameLayout = this.frameLayout;
        // Arguments follow the constructor order (container, image, first view, fragment, second
        // view), with the new state appended last.
        PopupDialogFragment.applyNativeAdSlotState(frameLayout, this.imageView, this.view, popupDialogFragment, this.secondView, bannerAdState);
        return UnitValue.INSTANCE;
    }
}
