/*
 * Maps an integer kind, fixed when the provider is built, to one value or action for the
 * speedometer screen: building its view binding, opening its settings preferences, toggling the
 * meter, or stopping it. Kinds 0 and 1 return a new binding or the preferences object. The
 * side-effect kinds break out of the switch and return the shared UnitValue instance. The binding
 * branch inflates the layout, checks each required view in a fixed order, and throws a
 * NullPointerException naming the first one absent.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding.ActivitySpeedoMeterBinding;
import app.binding.SearchToolbarBinding;
import app.core.BannerBinding;
import app.functions.Function0;
import app.primitives.UnitValue;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;
import obraro.liveearthcam.livestreetview.utils.SpeedoView;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Implements the app's own Function0 type rather than Kotlin's. invoke still returns Object, so
 * callers cast according to the kind they chose.
 */
public final class SpeedMeterProvider implements Function0 {
    /**
     * 0 builds the binding, 1 returns the preferences, and 2 toggles the meter. Any other value,
     * negatives included, takes the default stop path.
     */
    public final int kind;
    /**
     * Every branch acts through this activity, and the provider keeps a strong reference to it for
     * its whole life.
     */
    public final SpeedMeterActivity activity;

    public SpeedMeterProvider(SpeedMeterActivity speedMeterActivity, int kind) {
        this.kind = kind;
        this.activity = speedMeterActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // Fetched before the switch so that each side-effect branch can break out and share the
        // single return at the end.
        UnitValue unit = UnitValue.INSTANCE;
        SpeedMeterActivity this_viewBinding = this.activity;
        // Kind 0 builds the screen binding, 1 opens the settings, 2 toggles the meter, others stop it.
        switch (kind) {
            case 0:
                SpeedMeterCompanion companion = SpeedMeterActivity.speedData;
                // Inflated with a null parent and not attached, so the root comes back detached
                // and without XML layout params applied.
                View inflate = this_viewBinding.getLayoutInflater().inflate(R.layout.activity_speedo_meter, null, false);
                // missingId is set just before each lookup, so when a lookup fails, the exception
                // names the view that was being sought.
                int missingId = R.id.bannerLayout;
                View bannerView = ViewBindings.findChildViewById(inflate, R.id.bannerLayout);
                if (bannerView != null) {
                    FrameLayout frameLayout = (FrameLayout) bannerView;
                    // The banner's FrameLayout is passed twice, as the binding's root and as its
                    // content view, together with the leading constant argument.
                    BannerBinding bannerBinding = new BannerBinding(2, frameLayout, frameLayout);
                    missingId = R.id.barrier;
                    // The Barrier, the two ConstraintLayouts, the two CardViews and the four
                    // ImageViews are only checked for presence. The binding never receives them,
                    // yet the layout must still contain them.
                    if (((Barrier) ViewBindings.findChildViewById(inflate, R.id.barrier)) != null) {
                        missingId = R.id.btnStart;
                        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btnStart);
                        if (materialButton != null) {
                            missingId = R.id.clCompass;
                            if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.clCompass)) != null) {
                                missingId = R.id.clSpeed;
                                if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.clSpeed)) != null) {
                                    missingId = R.id.cvDetails1;
                                    if (((CardView) ViewBindings.findChildViewById(inflate, R.id.cvDetails1)) != null) {
                                        missingId = R.id.cvDetails2;
                                        if (((CardView) ViewBindings.findChildViewById(inflate, R.id.cvDetails2)) != null) {
                                            missingId = R.id.gauge_view;
                                            SpeedoView speedoView = (SpeedoView) ViewBindings.findChildViewById(inflate, R.id.gauge_view);
                                            if (speedoView != null) {
                                                missingId = R.id.ivAvgSpeed;
                                                if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.ivAvgSpeed)) != null) {
                                                    missingId = R.id.ivDistance;
                                                    if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.ivDistance)) != null) {
                                                        missingId = R.id.ivDuration;
                                                        if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.ivDuration)) != null) {
                                                            missingId = R.id.ivMaxSpeed;
                                                            if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.ivMaxSpeed)) != null) {
                                                                missingId = R.id.middleView;
                                                                View middleView = ViewBindings.findChildViewById(inflate, R.id.middleView);
                                                                if (middleView != null) {
                                                                    missingId = R.id.middleView2;
                                                                    View middleView2 = ViewBindings.findChildViewById(inflate, R.id.middleView2);
                                                                    if (middleView2 != null) {
                                                                        missingId = R.id.speedSeekbar;
                                                                        CircularSeekBar circularSeekBar = (CircularSeekBar) ViewBindings.findChildViewById(inflate, R.id.speedSeekbar);
                                                                        if (circularSeekBar != null) {
                                                                            missingId = R.id.toolbarIncluded;
                                                                            View toolbarView = ViewBindings.findChildViewById(inflate, R.id.toolbarIncluded);
                                                                            if (toolbarView != null) {
                                                                                // The included toolbar is wrapped in its own
                                                                                // SearchToolbarBinding, and that binding, not the
                                                                                // raw view, is kept.
                                                                                SearchToolbarBinding bind = SearchToolbarBinding.bind(toolbarView);
                                                                                missingId = R.id.tvAvgSpeed;
                                                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvAvgSpeed);
                                                                                if (textView != null) {
                                                                                    missingId = R.id.tvAvgSpeedLabel;
                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tvAvgSpeedLabel)) != null) {
                                                                                        missingId = R.id.tvDistance;
                                                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvDistance);
                                                                                        if (textView2 != null) {
                                                                                            missingId = R.id.tvDistanceLabel;
                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tvDistanceLabel)) != null) {
                                                                                                missingId = R.id.tvDuration;
                                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvDuration);
                                                                                                if (textView3 != null) {
                                                                                                    missingId = R.id.tvDurationLabel;
                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tvDurationLabel)) != null) {
                                                                                                        missingId = R.id.tvMaxSpeed;
                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvMaxSpeed);
                                                                                                        if (textView4 != null) {
                                                                                                            missingId = R.id.tvMaxSpeedLabel;
                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tvMaxSpeedLabel)) != null) {
                                                                                                                missingId = R.id.tvSpeed;
                                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvSpeed);
                                                                                                                if (textView5 != null) {
                                                                                                                    missingId = R.id.tvSpeedUnit;
                                                                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvSpeedUnit);
                                                                                                                    if (textView6 != null) {
                                                                                                                        // The cast assumes a ConstraintLayout root. The
                                                                                                                        // TextViews go in as average speed, distance,
                                                                                                                        // duration, maximum speed, speed and speed unit, the
                                                                                                                        // order in which they were found, so the
                                                                                                                        // constructor's parameter order must match this
                                                                                                                        // chain.
                                                                                                                        return new ActivitySpeedoMeterBinding((ConstraintLayout) inflate, bannerBinding, materialButton, speedoView, middleView, middleView2, circularSeekBar, bind, textView, textView2, textView3, textView4, textView5, textView6);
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
                            }
                        }
                    }
                    // Reached when the banner was found but a later lookup failed. missingId then
                    // holds that later ID; for example, it is R.id.tvSpeedUnit if only the unit
                    // label is absent.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                }
                // Reached only when the banner lookup fails, so missingId is still
                // R.id.bannerLayout.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            case 1:
                SpeedMeterCompanion companion2 = SpeedMeterActivity.speedData;
                // Mode 0 is Context.MODE_PRIVATE. The platform caches SharedPreferences by name,
                // so repeated calls with kind 1 return the same object.
                return this_viewBinding.getSharedPreferences("speed_meter_setting_prefs", 0);
            case 2:
                SpeedMeterCompanion companion3 = SpeedMeterActivity.speedData;
                // Reads the view model's running flag once per call. A stopped meter is started,
                // and a running one is stopped, with true passed to stopSpeedMeter.
                if (!this_viewBinding.getViewModel().isRunning) {
                    this_viewBinding.startSpeedMeter();
                    // Each break leaves the switch so the call returns unit instead of a value.
                    break;
                } else {
                    this_viewBinding.stopSpeedMeter(true);
                    break;
                }
            default:
                // Unlike kind 2, this path goes through the activity's static stopFromCallback. It
                // runs for every kind other than 0, 1 and 2.
                SpeedMeterActivity.stopFromCallback(this_viewBinding);
                break;
        }
        // Only kind 2 and the default kinds get here; kinds 0 and 1 return or throw inside their
        // own cases.
        return unit;
    }
}
