/*
 * Supplies one of two objects for the speed settings activity, chosen by a position fixed at
 * construction. Position 0 inflates the settings layout and checks every required child view
 * before returning a binding that holds the views it keeps. It throws with the name of the first
 * missing view. Any other position returns the activity's private preferences file for speed meter
 * settings. Each invoke does its work again: it re-inflates a fresh view tree or fetches the
 * preferences again, and caches nothing.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.binding.ActivitySpeedSettingsBinding;
import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;

/**
 * Implements Kotlin's Function0, so an instance can be passed wherever a no-argument Kotlin
 * function is expected. invoke returns Object, and callers must cast the result for the position
 * they built it with.
 */
public final class SpeedSettingsSupplier implements kotlin.jvm.functions.Function0 {
    public final SpeedSettingsActivity activity;
    /**
     * 0 selects the view binding, and every other value selects the preferences.
     */
    public final int position;

    /**
     * The activity is held for the supplier's lifetime because both branches need it: one for its
     * layout inflater and one for its preferences.
     */
    public SpeedSettingsSupplier(SpeedSettingsActivity speedSettingsActivity, int i) {
        this.position = i;
        this.activity = speedSettingsActivity;
    }

    @Override public final Object invoke() {
        // Only position 0 is singled out, so a supplier built with 1, 5 or -1 behaves the same and
        // returns preferences.
        switch (this.position) {
            case 0:
                int i = SpeedSettingsActivity.classInit;
                SpeedSettingsActivity speedSettingsActivity = this.activity;
                LayoutInflater layoutInflater = speedSettingsActivity.getLayoutInflater();
                // Inflated with a null parent and attachToRoot false, so the result is a detached
                // tree. Nothing here adds it to a window; the returned binding carries the root
                // for whoever uses it.
                View root = layoutInflater.inflate(R.layout.activity_speed_settings, null, false);
                // i2 always holds the ID of the lookup about to run. If that lookup returns null,
                // control skips every inner block and reaches the throw with i2 still naming the
                // view that was not found.
                int i2 = R.id.btnDistanceUnitFT;
                // ViewBindings.findChildViewById searches the children of root rather than root
                // itself. Each nested if therefore needs that ID somewhere below the root.
                TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.btnDistanceUnitFT);
                if (textView != null) {
                    i2 = R.id.btnDistanceUnitKM;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(root, R.id.btnDistanceUnitKM);
                    if (textView2 != null) {
                        i2 = R.id.btnDistanceUnitM;
                        // The five distance-unit labels (FT, KM, M, Mi, YD) are kept in local
                        // variables because they go into the binding. The order of lookups follows
                        // the alphabetical order of the IDs, not the order on screen.
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(root, R.id.btnDistanceUnitM);
                        if (textView3 != null) {
                            i2 = R.id.btnDistanceUnitMi;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(root, R.id.btnDistanceUnitMi);
                            if (textView4 != null) {
                                i2 = R.id.btnDistanceUnitYD;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(root, R.id.btnDistanceUnitYD);
                                if (textView5 != null) {
                                    i2 = R.id.btnSpeedUnitKM;
                                    // The four speed-unit labels (KM, KNOTS, MPH, MPS) are kept
                                    // for the binding as well. These four and the five distance
                                    // labels are all TextView, so the compiler cannot catch a
                                    // swapped pair in the constructor call.
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(root, R.id.btnSpeedUnitKM);
                                    if (textView6 != null) {
                                        i2 = R.id.btnSpeedUnitKNOTS;
                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(root, R.id.btnSpeedUnitKNOTS);
                                        if (textView7 != null) {
                                            i2 = R.id.btnSpeedUnitMPH;
                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(root, R.id.btnSpeedUnitMPH);
                                            if (textView8 != null) {
                                                i2 = R.id.btnSpeedUnitMPS;
                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(root, R.id.btnSpeedUnitMPS);
                                                if (textView9 != null) {
                                                    i2 = R.id.cvAlert;
                                                    // From here through llSpeedUnits, each view is only
                                                    // checked for presence and then discarded. The
                                                    // binding has no field for them, but removing any of
                                                    // them from the layout still makes invoke throw.
                                                    if (((CardView) ViewBindings.findChildViewById(root, R.id.cvAlert)) != null) {
                                                        i2 = R.id.cvDisplay;
                                                        if (((CardView) ViewBindings.findChildViewById(root, R.id.cvDisplay)) != null) {
                                                            i2 = R.id.cvUnits;
                                                            if (((CardView) ViewBindings.findChildViewById(root, R.id.cvUnits)) != null) {
                                                                i2 = R.id.ivAlertSound;
                                                                // ImageView and TextView casts run on each result.
                                                                // If a view with a matching ID has another type, the
                                                                // cast throws ClassCastException instead of reaching
                                                                // the missing-view message.
                                                                if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivAlertSound)) != null) {
                                                                    i2 = R.id.ivAlertSoundText;
                                                                    if (((TextView) ViewBindings.findChildViewById(root, R.id.ivAlertSoundText)) != null) {
                                                                        i2 = R.id.ivDisplay;
                                                                        if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivDisplay)) != null) {
                                                                            i2 = R.id.ivDistanceUnit;
                                                                            if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivDistanceUnit)) != null) {
                                                                                i2 = R.id.ivDistanceUnitText;
                                                                                if (((TextView) ViewBindings.findChildViewById(root, R.id.ivDistanceUnitText)) != null) {
                                                                                    i2 = R.id.ivSpeedAlert;
                                                                                    if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivSpeedAlert)) != null) {
                                                                                        i2 = R.id.ivSpeedLimit;
                                                                                        if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivSpeedLimit)) != null) {
                                                                                            i2 = R.id.ivSpeedUnit;
                                                                                            if (((ImageView) ViewBindings.findChildViewById(root, R.id.ivSpeedUnit)) != null) {
                                                                                                i2 = R.id.llAlertSounds;
                                                                                                // The three LinearLayout containers for alert
                                                                                                // sounds, distance units and speed units are
                                                                                                // required but not kept. Their child labels are
                                                                                                // looked up on their own above and below.
                                                                                                if (((LinearLayout) ViewBindings.findChildViewById(root, R.id.llAlertSounds)) != null) {
                                                                                                    i2 = R.id.llDistanceUnits;
                                                                                                    if (((LinearLayout) ViewBindings.findChildViewById(root, R.id.llDistanceUnits)) != null) {
                                                                                                        i2 = R.id.llSpeedUnits;
                                                                                                        if (((LinearLayout) ViewBindings.findChildViewById(root, R.id.llSpeedUnits)) != null) {
                                                                                                            i2 = R.id.swDisplay;
                                                                                                            // Both switches are kept. swDisplay comes first,
                                                                                                            // then swSpeedAlert, and the constructor takes them
                                                                                                            // in that same order.
                                                                                                            SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.swDisplay);
                                                                                                            if (switchMaterial != null) {
                                                                                                                i2 = R.id.swSpeedAlert;
                                                                                                                SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.swSpeedAlert);
                                                                                                                if (switchMaterial2 != null) {
                                                                                                                    i2 = R.id.toolbarIncluded;
                                                                                                                    // The included toolbar is found as a plain View and
                                                                                                                    // handed to SearchToolbarBinding.bind, which builds
                                                                                                                    // a nested binding for the toolbar's own children.
                                                                                                                    // The outer binding stores only that nested binding.
                                                                                                                    View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbarIncluded);
                                                                                                                    if (toolbarView != null) {
                                                                                                                        SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                                                                                                        i2 = R.id.tvAlertHeading;
                                                                                                                        // The heading and descriptive text views here are
                                                                                                                        // presence-only checks, like the card and icon views
                                                                                                                        // above.
                                                                                                                        if (((TextView) ViewBindings.findChildViewById(root, R.id.tvAlertHeading)) != null) {
                                                                                                                            i2 = R.id.tvDisplayHeading;
                                                                                                                            if (((TextView) ViewBindings.findChildViewById(root, R.id.tvDisplayHeading)) != null) {
                                                                                                                                i2 = R.id.tvDisplayText;
                                                                                                                                if (((TextView) ViewBindings.findChildViewById(root, R.id.tvDisplayText)) != null) {
                                                                                                                                    i2 = R.id.tvSound1;
                                                                                                                                    // The four sound labels tvSound1 to tvSound4 are
                                                                                                                                    // kept in numeric order. They go into the
                                                                                                                                    // constructor in that same order, after the toolbar
                                                                                                                                    // binding.
                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(root, R.id.tvSound1);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        i2 = R.id.tvSound2;
                                                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(root, R.id.tvSound2);
                                                                                                                                        if (textView11 != null) {
                                                                                                                                            i2 = R.id.tvSound3;
                                                                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(root, R.id.tvSound3);
                                                                                                                                            if (textView12 != null) {
                                                                                                                                                i2 = R.id.tvSound4;
                                                                                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(root, R.id.tvSound4);
                                                                                                                                                if (textView13 != null) {
                                                                                                                                                    i2 = R.id.tvSpeedAlertText;
                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(root, R.id.tvSpeedAlertText)) != null) {
                                                                                                                                                        i2 = R.id.tvSpeedLimit;
                                                                                                                                                        // tvSpeedLimit is the only speed-limit view the
                                                                                                                                                        // binding keeps. The nearby tvSpeedLimitText,
                                                                                                                                                        // tvSpeedUnitText and tvUnitsHeading are only
                                                                                                                                                        // checked for presence.
                                                                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(root, R.id.tvSpeedLimit);
                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                            i2 = R.id.tvSpeedLimitText;
                                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(root, R.id.tvSpeedLimitText)) != null) {
                                                                                                                                                                i2 = R.id.tvSpeedUnitText;
                                                                                                                                                                if (((TextView) ViewBindings.findChildViewById(root, R.id.tvSpeedUnitText)) != null) {
                                                                                                                                                                    i2 = R.id.tvUnitsHeading;
                                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(root, R.id.tvUnitsHeading)) != null) {
                                                                                                                                                                        i2 = R.id.view1;
                                                                                                                                                                        // view1, view2 and view3 are untyped Views. They are
                                                                                                                                                                        // kept as plain View, so no cast can fail for them,
                                                                                                                                                                        // and only a missing ID stops the chain.
                                                                                                                                                                        View view1 = ViewBindings.findChildViewById(root, R.id.view1);
                                                                                                                                                                        if (view1 != null) {
                                                                                                                                                                            i2 = R.id.view2;
                                                                                                                                                                            View view2 = ViewBindings.findChildViewById(root, R.id.view2);
                                                                                                                                                                            if (view2 != null) {
                                                                                                                                                                                i2 = R.id.view3;
                                                                                                                                                                                View view3 = ViewBindings.findChildViewById(root, R.id.view3);
                                                                                                                                                                                if (view3 != null) {
                                                                                                                                                                                    // This is reached only when every one of the
                                                                                                                                                                                    // required lookups succeeded. The argument order is
                                                                                                                                                                                    // root, five distance labels, four speed labels, two
                                                                                                                                                                                    // switches, toolbar binding, four sound labels,
                                                                                                                                                                                    // speed limit text, then three plain views. Many
                                                                                                                                                                                    // neighbours share a type, so reordering must be
                                                                                                                                                                                    // checked against ActivitySpeedSettingsBinding's
                                                                                                                                                                                    // parameters by hand. The root cast requires a
                                                                                                                                                                                    // ConstraintLayout at the top of the layout.
                                                                                                                                                                                    return new ActivitySpeedSettingsBinding((ConstraintLayout) root, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, switchMaterial, switchMaterial2, toolbarBinding, textView10, textView11, textView12, textView13, textView14, view1, view2, view3);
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
                // This runs when any lookup in the chain returns null. getResourceName turns i2
                // into a "package:id/name" string. For example, if every view through cvAlert
                // exists but cvDisplay does not, the message ends in id/cvDisplay. The
                // NullPointerException goes to invoke's caller, so position 0 either returns a
                // complete binding or throws.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i2)));
            default:
                int i3 = SpeedSettingsActivity.classInit;
                // Mode 0 is Context.MODE_PRIVATE. Every call with this fixed name refers to the
                // same preferences file, so values written through one returned object can be read
                // through another. Callers must use this exact name to share settings with this
                // screen.
                return this.activity.getSharedPreferences("speed_meter_setting_prefs", 0);
        }
    }
}
