/*
 * Backs two LevelMeterActivity actions with one invoke method selected by the mode given at
 * construction. Mode 0 inflates the level meter layout, resolves its child views by ID in a fixed
 * chain, wraps the banner and toolbar sections in their own bindings and returns a
 * LevelMeterBinding, or throws a NullPointerException naming the first missing view. Any other
 * mode triggers the activity's back handling and returns Unit.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.binding.LevelMeterBinding;
import app.binding.SearchToolbarBinding;
import app.core.BannerBinding;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LevelMeterActivity;
import obraro.liveearthcam.livestreetview.utils.sensor.view.AccelerometerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LevelMeterFactory implements Function0<Object> {
    /**
     * Set once; 0 is the only value that builds a binding, and every other value behaves the same.
     */
    public final int mode;
    public final LevelMeterActivity activity;

    public LevelMeterFactory(LevelMeterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Mode 0 returns a LevelMeterBinding, while other modes return Unit, so callers must
        // know which mode they built.
        switch (mode) {
            case 0:

                // No parent and attachToRoot false leave the tree detached; a new tree is inflated
                // on every mode 0 call, so the caller must attach the binding's root itself.
                View view = activity.getLayoutInflater().inflate(
                        R.layout.fragment_level_meter,null,false);
                // viewId is updated before each lookup so that, on failure, it names the first
                // view that was null. If tvXLabel is missing, for instance, viewId equals
                // R.id.tvXLabel and the lookups from tv_x_value onward are skipped.
                int viewId = R.id.accelerometer_view;
                AccelerometerView accelerometerView =
                        (AccelerometerView) ViewBindings.findChildViewById(view, R.id.accelerometer_view);
                if (accelerometerView != null) {
                    viewId = R.id.bannerLayout;
                    View bannerBindingView = ViewBindings.findChildViewById(view, R.id.bannerLayout);
                    if (bannerBindingView != null) {
                        FrameLayout bannerLayout = (FrameLayout) bannerBindingView;
                        // The same FrameLayout is given for both view arguments of BannerBinding.
                        BannerBinding bannerBinding = new BannerBinding(2, bannerLayout, bannerLayout);
                        viewId = R.id.clMeter;
                        ConstraintLayout clMeter = (ConstraintLayout)
                                ViewBindings.findChildViewById(view, R.id.clMeter);
                        if (clMeter != null) {
                            viewId = R.id.cvValues;
                            CardView cvValues = (CardView) ViewBindings.findChildViewById(view, R.id.cvValues);
                            if (cvValues != null) {
                                viewId = R.id.toolbarIncluded;
                                View searchToolbarBindingView =
                                        ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                                if (searchToolbarBindingView != null) {
                                    SearchToolbarBinding searchToolbarBinding =
                                            SearchToolbarBinding.bind(searchToolbarBindingView);
                                    viewId = R.id.tvText1;
                                    TextView tvText1 = (TextView) ViewBindings.findChildViewById(view, R.id.tvText1);
                                    if (tvText1 != null) {
                                        viewId = R.id.tvText2;
                                        TextView tvText2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvText2);
                                        if (tvText2 != null) {
                                            viewId = R.id.tvXLabel;
                                            TextView tvXLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvXLabel);
                                            if (tvXLabel != null) {
                                                viewId = R.id.tv_x_value;
                                                TextView tvXValue = (TextView) ViewBindings.findChildViewById(view, R.id.tv_x_value);
                                                if (tvXValue != null) {
                                                    viewId = R.id.tvYLabel;
                                                    TextView tvYLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvYLabel);
                                                    if (tvYLabel != null) {
                                                        viewId = R.id.tv_y_value;
                                                        TextView tvYValue = (TextView) ViewBindings.findChildViewById(view, R.id.tv_y_value);
                                                        if (tvYValue != null) {
                                                            // Reachable only once every lookup has succeeded;
                                                            // the inflated root is cast to ConstraintLayout
                                                            // here, which assumes fragment_level_meter has one
                                                            // at its top.
                                                            return new LevelMeterBinding((ConstraintLayout) view,
                                                                    accelerometerView,
                                                                    bannerBinding,
                                                                    searchToolbarBinding,
                                                                    tvText1,
                                                                    tvXValue,
                                                                    tvYValue
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Any null in the chain ends up here; getResourceName gives the full name, such as
                // package:id/tvText2, for the message.
                String errorIdMessage = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(errorIdMessage));
            // case 0 always returns or throws, so control reaches default only for other modes.
            default:
            LevelMeterActivity localActivity = activity;
            localActivity.handleBackPress();
        return Unit.INSTANCE;
        }

    }

}
