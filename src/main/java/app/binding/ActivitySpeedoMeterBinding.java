/*
 * Inflates activity_speedo_meter and finds each required child through a strict lookup that names
 * any missing id, then stores the typed views. The banner frame is wrapped in AdLayout and the
 * toolbar in its own nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import me.tankery.lib.circularseekbar.CircularSeekBar;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.utils.SpeedoView;

/**
 * Binding of activity_speedo_meter, in SpeedMeterProvider's constructor order, under the names the
 * speed meter screen reads.
 */
public final class ActivitySpeedoMeterBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AdLayout adLayout;
    @NonNull public final MaterialButton startButton;
    @NonNull public final SpeedoView speedGauge;
    @NonNull public final View middleView;
    @NonNull public final View middleView2;
    @NonNull public final CircularSeekBar speedProgress;
    @NonNull public final SearchToolbarBinding toolbar;
    @NonNull public final TextView averageSpeedText;
    @NonNull public final TextView distanceText;
    @NonNull public final TextView durationText;
    @NonNull public final TextView maxSpeedText;
    @NonNull public final TextView speedText;
    @NonNull public final TextView unitText;

    /** The banner/native ad frame; both names are the one frame. */
    public static final class AdLayout {
        /**
         * Both fields hold the same FrameLayout, so a view added through nativeContainer appears
         * in adFrame, and clearing either clears the one slot.
         */
        @NonNull public final FrameLayout adFrame;
        @NonNull public final FrameLayout nativeContainer;

        AdLayout(@NonNull FrameLayout frame) {
            this.adFrame = frame;
            this.nativeContainer = frame;
        }
    }

    /**
     * The constructor is positional and public: a caller building the binding outside inflate must
     * match this order, and several TextViews share a type, so a swap still compiles.
     */
    public ActivitySpeedoMeterBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout banner, @NonNull MaterialButton startButton, @NonNull SpeedoView speedGauge, @NonNull View middleView, @NonNull View middleView2, @NonNull CircularSeekBar speedProgress, @NonNull SearchToolbarBinding toolbar, @NonNull TextView averageSpeedText, @NonNull TextView distanceText, @NonNull TextView durationText, @NonNull TextView maxSpeedText, @NonNull TextView speedText, @NonNull TextView unitText) {
        this.root = root;
        // The banner FrameLayout is not stored directly; callers reach it only through adLayout.
        this.adLayout = new AdLayout(banner);
        this.startButton = startButton;
        this.speedGauge = speedGauge;
        this.middleView = middleView;
        this.middleView2 = middleView2;
        this.speedProgress = speedProgress;
        this.toolbar = toolbar;
        this.averageSpeedText = averageSpeedText;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.maxSpeedText = maxSpeedText;
        this.speedText = speedText;
        this.unitText = unitText;
    }

    @NonNull
    public static ActivitySpeedoMeterBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view detached for the caller to
        // install.
        View v = inflater.inflate(R.layout.activity_speedo_meter, null, false);
        // Each cast expects the layout's element type at that id; a different type fails with a
        // ClassCastException during inflate. The toolbar view is found first and then passed to
        // SearchToolbarBinding.bind.
        return new ActivitySpeedoMeterBinding((ConstraintLayout) v, (FrameLayout) find(v, R.id.bannerLayout),
                (MaterialButton) find(v, R.id.btnStart), (SpeedoView) find(v, R.id.gauge_view), find(v, R.id.middleView),
                find(v, R.id.middleView2), (CircularSeekBar) find(v, R.id.speedSeekbar), SearchToolbarBinding.bind(find(v, R.id.toolbarIncluded)),
                (TextView) find(v, R.id.tvAvgSpeed), (TextView) find(v, R.id.tvDistance), (TextView) find(v, R.id.tvDuration),
                (TextView) find(v, R.id.tvMaxSpeed), (TextView) find(v, R.id.tvSpeed), (TextView) find(v, R.id.tvSpeedUnit));
    }

    private static View find(View rootView, int id) {
        // findChildViewById searches under rootView and returns null when the id is absent.
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // Unlike plain findViewById, a missing view fails at once with its resource name, for
            // example "Missing required view with ID: <package>:id/btnStart", instead of leaving a
            // null field.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
