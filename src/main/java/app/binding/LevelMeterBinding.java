/*
 * Holds the level meter screen's views, which the code that inflates the layout finds and passes
 * in; getRoot hands the root back to the fragment. The custom AccelerometerView sits alongside the
 * texts for the x and y values. The banner and toolbar are their own bindings, so their inner
 * views are reached through them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.core.BannerBinding;
import obraro.liveearthcam.livestreetview.utils.sensor.view.AccelerometerView;

/**
 * Binding of fragment_level_meter, built by app.callbacks.LevelMeterFactory mode 0.
 */
public final class LevelMeterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AccelerometerView accelerometerView;
    @NonNull
    public final BannerBinding banner;
    @NonNull
    public final SearchToolbarBinding toolbar;
    @NonNull
    public final TextView tvText1;
    @NonNull
    public final TextView tvXValue;
    @NonNull
    public final TextView tvYValue;

    /**
     * Arguments are matched by position. tvText1, tvXValue and tvYValue share a type, so the
     * compiler does not catch them being passed in the wrong order.
     */
    public LevelMeterBinding(@NonNull ConstraintLayout root, @NonNull AccelerometerView accelerometerView, @NonNull BannerBinding banner, @NonNull SearchToolbarBinding toolbar, @NonNull TextView tvText1, @NonNull TextView tvXValue, @NonNull TextView tvYValue) {
        this.root = root;
        this.accelerometerView = accelerometerView;
        this.banner = banner;
        this.toolbar = toolbar;
        this.tvText1 = tvText1;
        this.tvXValue = tvXValue;
        this.tvYValue = tvYValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
