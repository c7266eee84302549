package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.d_2;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.binding.ActivitySpeedSettingsBinding;
import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;

/**
 * Lazily builds one of two values for the speed settings activity, chosen by position: 0 gives the
 * screen's view binding, any other value gives its preferences.
 */
public final class SpeedSettingsSupplier implements kotlin.jvm.functions.Function0 {
    public final SpeedSettingsActivity activity;
    public final int position;

    public SpeedSettingsSupplier(SpeedSettingsActivity speedSettingsActivity, int i) {
        this.position = i;
        this.activity = speedSettingsActivity;
    }

    @Override public final Object invoke() {
        // Callers receive Object and must cast it to the type that their position returns.
        switch (this.position) {
            case 0:
                int i = SpeedSettingsActivity.classInit;
                SpeedSettingsActivity speedSettingsActivity = this.activity;
                LayoutInflater layoutInflater = speedSettingsActivity.getLayoutInflater();
                // Inflated with no parent; the binding's root is what the activity should set as
                // its content view.
                View root = layoutInflater.inflate(R.layout.activity_speed_settings, null, false);
                // i2 is updated before each lookup so that, on failure, it holds the id of the
                // first view not found.
                int i2 = R.id.btnDistanceUnitFT;
                TextView textView = (TextView) d_2.j(R.id.btnDistanceUnitFT, root);
                if (textView != null) {
                    i2 = R.id.btnDistanceUnitKM;
                    TextView textView2 = (TextView) d_2.j(R.id.btnDistanceUnitKM, root);
                    if (textView2 != null) {
                        i2 = R.id.btnDistanceUnitM;
                        TextView textView3 = (TextView) d_2.j(R.id.btnDistanceUnitM, root);
                        if (textView3 != null) {
                            i2 = R.id.btnDistanceUnitMi;
                            TextView textView4 = (TextView) d_2.j(R.id.btnDistanceUnitMi, root);
                            if (textView4 != null) {
                                i2 = R.id.btnDistanceUnitYD;
                                TextView textView5 = (TextView) d_2.j(R.id.btnDistanceUnitYD, root);
                                if (textView5 != null) {
                                    i2 = R.id.btnSpeedUnitKM;
                                    TextView textView6 = (TextView) d_2.j(R.id.btnSpeedUnitKM, root);
                                    if (textView6 != null) {
                                        i2 = R.id.btnSpeedUnitKNOTS;
                                        TextView textView7 = (TextView) d_2.j(R.id.btnSpeedUnitKNOTS, root);
                                        if (textView7 != null) {
                                            i2 = R.id.btnSpeedUnitMPH;
                                            TextView textView8 = (TextView) d_2.j(R.id.btnSpeedUnitMPH, root);
                                            if (textView8 != null) {
                                                i2 = R.id.btnSpeedUnitMPS;
                                                TextView textView9 = (TextView) d_2.j(R.id.btnSpeedUnitMPS, root);
                                                if (textView9 != null) {
                                                    // Several views below are only checked for presence
                                                    // and not kept in the binding; removing any of them
                                                    // from the layout still throws.
                                                    i2 = R.id.cvAlert;
                                                    if (((CardView) d_2.j(R.id.cvAlert, root)) != null) {
                                                        i2 = R.id.cvDisplay;
                                                        if (((CardView) d_2.j(R.id.cvDisplay, root)) != null) {
                                                            i2 = R.id.cvUnits;
                                                            if (((CardView) d_2.j(R.id.cvUnits, root)) != null) {
                                                                i2 = R.id.ivAlertSound;
                                                                if (((ImageView) d_2.j(R.id.ivAlertSound, root)) != null) {
                                                                    i2 = R.id.ivAlertSoundText;
                                                                    if (((TextView) d_2.j(R.id.ivAlertSoundText, root)) != null) {
                                                                        i2 = R.id.ivDisplay;
                                                                        if (((ImageView) d_2.j(R.id.ivDisplay, root)) != null) {
                                                                            i2 = R.id.ivDistanceUnit;
                                                                            if (((ImageView) d_2.j(R.id.ivDistanceUnit, root)) != null) {
                                                                                i2 = R.id.ivDistanceUnitText;
                                                                                if (((TextView) d_2.j(R.id.ivDistanceUnitText, root)) != null) {
                                                                                    i2 = R.id.ivSpeedAlert;
                                                                                    if (((ImageView) d_2.j(R.id.ivSpeedAlert, root)) != null) {
                                                                                        i2 = R.id.ivSpeedLimit;
                                                                                        if (((ImageView) d_2.j(R.id.ivSpeedLimit, root)) != null) {
                                                                                            i2 = R.id.ivSpeedUnit;
                                                                                            if (((ImageView) d_2.j(R.id.ivSpeedUnit, root)) != null) {
                                                                                                i2 = R.id.llAlertSounds;
                                                                                                if (((LinearLayout) d_2.j(R.id.llAlertSounds, root)) != null) {
                                                                                                    i2 = R.id.llDistanceUnits;
                                                                                                    if (((LinearLayout) d_2.j(R.id.llDistanceUnits, root)) != null) {
                                                                                                        i2 = R.id.llSpeedUnits;
                                                                                                        if (((LinearLayout) d_2.j(R.id.llSpeedUnits, root)) != null) {
                                                                                                            i2 = R.id.swDisplay;
                                                                                                            SwitchMaterial switchMaterial = (SwitchMaterial) d_2.j(R.id.swDisplay, root);
                                                                                                            if (switchMaterial != null) {
                                                                                                                i2 = R.id.swSpeedAlert;
                                                                                                                SwitchMaterial switchMaterial2 = (SwitchMaterial) d_2.j(R.id.swSpeedAlert, root);
                                                                                                                if (switchMaterial2 != null) {
                                                                                                                    i2 = R.id.toolbarIncluded;
                                                                                                                    // The included toolbar is fetched as a plain view
                                                                                                                    // and wrapped in its own binding, so it must contain
                                                                                                                    // what SearchToolbarBinding.bind expects.
                                                                                                                    View toolbarView = d_2.j(R.id.toolbarIncluded, root);
                                                                                                                    if (toolbarView != null) {
                                                                                                                        SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                                                                                                        i2 = R.id.tvAlertHeading;
                                                                                                                        if (((TextView) d_2.j(R.id.tvAlertHeading, root)) != null) {
                                                                                                                            i2 = R.id.tvDisplayHeading;
                                                                                                                            if (((TextView) d_2.j(R.id.tvDisplayHeading, root)) != null) {
                                                                                                                                i2 = R.id.tvDisplayText;
                                                                                                                                if (((TextView) d_2.j(R.id.tvDisplayText, root)) != null) {
                                                                                                                                    i2 = R.id.tvSound1;
                                                                                                                                    TextView textView10 = (TextView) d_2.j(R.id.tvSound1, root);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        i2 = R.id.tvSound2;
                                                                                                                                        TextView textView11 = (TextView) d_2.j(R.id.tvSound2, root);
                                                                                                                                        if (textView11 != null) {
                                                                                                                                            i2 = R.id.tvSound3;
                                                                                                                                            TextView textView12 = (TextView) d_2.j(R.id.tvSound3, root);
                                                                                                                                            if (textView12 != null) {
                                                                                                                                                i2 = R.id.tvSound4;
                                                                                                                                                TextView textView13 = (TextView) d_2.j(R.id.tvSound4, root);
                                                                                                                                                if (textView13 != null) {
                                                                                                                                                    i2 = R.id.tvSpeedAlertText;
                                                                                                                                                    if (((TextView) d_2.j(R.id.tvSpeedAlertText, root)) != null) {
                                                                                                                                                        i2 = R.id.tvSpeedLimit;
                                                                                                                                                        TextView textView14 = (TextView) d_2.j(R.id.tvSpeedLimit, root);
                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                            i2 = R.id.tvSpeedLimitText;
                                                                                                                                                            if (((TextView) d_2.j(R.id.tvSpeedLimitText, root)) != null) {
                                                                                                                                                                i2 = R.id.tvSpeedUnitText;
                                                                                                                                                                if (((TextView) d_2.j(R.id.tvSpeedUnitText, root)) != null) {
                                                                                                                                                                    i2 = R.id.tvUnitsHeading;
                                                                                                                                                                    if (((TextView) d_2.j(R.id.tvUnitsHeading, root)) != null) {
                                                                                                                                                                        i2 = R.id.view1;
                                                                                                                                                                        View view1 = d_2.j(R.id.view1, root);
                                                                                                                                                                        if (view1 != null) {
                                                                                                                                                                            i2 = R.id.view2;
                                                                                                                                                                            View view2 = d_2.j(R.id.view2, root);
                                                                                                                                                                            if (view2 != null) {
                                                                                                                                                                                i2 = R.id.view3;
                                                                                                                                                                                View view3 = d_2.j(R.id.view3, root);
                                                                                                                                                                                if (view3 != null) {
                                                                                                                                                                                    // The argument order must match the
                                                                                                                                                                                    // ActivitySpeedSettingsBinding constructor exactly;
                                                                                                                                                                                    // many arguments share the TextView type, so a swap
                                                                                                                                                                                    // still compiles but wires the wrong views. The root
                                                                                                                                                                                    // cast holds only while the layout's root is a
                                                                                                                                                                                    // ConstraintLayout.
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
                // Thrown when any required view is missing; the message names it through its
                // resource entry name rather than its numeric id.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i2)));
            default:
                int i3 = SpeedSettingsActivity.classInit;
                // Mode 0 is MODE_PRIVATE; every caller that reads or writes these settings must
                // use this same file name, or it will see a separate, empty store.
                return this.activity.getSharedPreferences("speed_meter_setting_prefs", 0);
        }
    }
}
