/*
 * Routes clicks on the speed settings screen to the owning activity. Each listener carries a fixed
 * position, set when it is built, and onClick switches on that position. Positions 0 to 9 trigger
 * back handling or set a speed or distance unit from a fixed string. Position 10 builds and shows
 * a speed-limit dialog prefilled with the activity's current limit. Every other position sets an
 * alert sound name and plays the matching raw resource. The listener keeps no state of its own
 * beyond the activity and the position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.applovin.impl.SpeedLimitDoneListener;

import app.core.DialogSpeedLimitBinding;
import app.ui.ViewUtils;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;

/**
 * One class serves every control on the screen, so the position given at construction is the only
 * thing that tells one button's listener from another's; a wrong number wires a button to another
 * action.
 */
public final class SpeedSettingsClickListener implements View.OnClickListener {
    public final SpeedSettingsActivity activity;
    /**
     * Read once per click and never changed. Positions 0 to 13 have their own cases, and any other
     * value falls to the default case.
     */
    public final int position;

    public SpeedSettingsClickListener(SpeedSettingsActivity speedSettingsActivity, int i) {
        this.position = i;
        this.activity = speedSettingsActivity;
    }

    /**
     * Each case ends in return, or in the throw for position 10, so exactly one action runs per
     * click.
     */
    @Override public final void onClick(View view) {
        int i = this.position;
        SpeedSettingsActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = SpeedSettingsActivity.classInit;
                activity.handleBackPress();
                return;
            case 1:
                int i3 = SpeedSettingsActivity.classInit;
                // Speed units go to setSpeedUnit as literal strings ("km/h", "mph", "m/s",
                // "knots"). Whatever reads them back has to match these exact spellings.
                activity.setSpeedUnit("km/h");
                return;
            case 2:
                int i4 = SpeedSettingsActivity.classInit;
                activity.setSpeedUnit("mph");
                return;
            case 3:
                int i5 = SpeedSettingsActivity.classInit;
                activity.setSpeedUnit("m/s");
                return;
            case 4:
                int i6 = SpeedSettingsActivity.classInit;
                activity.setSpeedUnit("knots");
                return;
            case 5:
                int i7 = SpeedSettingsActivity.classInit;
                // Distance units ("m", "km", "ft", "yd", "mi") use a separate setter, so speed and
                // distance choices are stored apart.
                activity.setDistanceUnit("m");
                return;
            case 6:
                int i8 = SpeedSettingsActivity.classInit;
                activity.setDistanceUnit("km");
                return;
            case 7:
                int i9 = SpeedSettingsActivity.classInit;
                activity.setDistanceUnit("ft");
                return;
            case 8:
                int i10 = SpeedSettingsActivity.classInit;
                activity.setDistanceUnit("yd");
                return;
            case 9:
                int i11 = SpeedSettingsActivity.classInit;
                activity.setDistanceUnit("mi");
                return;
            case 10:
                int i12 = SpeedSettingsActivity.classInit;
                // The layout is inflated with no parent and is not attached. The dialog takes it
                // as its content further down.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_speed_limit, null, false);
                // i13 is reassigned before each lookup, so when a lookup fails it holds the ID
                // that was missing. For example, if btnCancel is found but btnDone is not, i13 is
                // R.id.btnDone when the throw is reached.
                int i13 = R.id.btnCancel;
                Button button = (Button) ViewBindings.findChildViewById(dialogView, R.id.btnCancel);
                if (button != null) {
                    i13 = R.id.btnDone;
                    Button button2 = (Button) ViewBindings.findChildViewById(dialogView, R.id.btnDone);
                    if (button2 != null) {
                        i13 = R.id.etSpeed;
                        EditText editText = (EditText) ViewBindings.findChildViewById(dialogView, R.id.etSpeed);
                        if (editText != null) {
                            i13 = R.id.tvMessage;
                            // tvMessage and tvTitle are only checked for presence and are not
                            // kept. Removing either from the layout still makes this case throw.
                            if (((TextView) ViewBindings.findChildViewById(dialogView, R.id.tvMessage)) != null) {
                                i13 = R.id.tvTitle;
                                if (((TextView) ViewBindings.findChildViewById(dialogView, R.id.tvTitle)) != null) {
                                    // The cast assumes the layout's root is a ConstraintLayout.
                                    // Any other root type throws ClassCastException here.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) dialogView;
                                    DialogSpeedLimitBinding dialogSpeedLimitBinding = new DialogSpeedLimitBinding(constraintLayout, button, button2, editText);
                                    Dialog dialog = new Dialog(activity);
                                    dialog.setContentView(constraintLayout);
                                    // With setCancelable(false), the back key and touches outside
                                    // the dialog do not dismiss it.
                                    dialog.setCancelable(false);
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        // The width comes from ViewUtils with a 0.9 fraction of
                                        // the activity. A height of -2 is WRAP_CONTENT, so the
                                        // height follows the content.
                                        window.setLayout(ViewUtils.getScreenWidthFraction(activity, 0.9f), -2);
                                    }
                                    Window window2 = dialog.getWindow();
                                    if (window2 != null) {
                                        window2.setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_background));
                                    }
                                    // The field starts with the activity's current speedLimit as
                                    // text, so opening the dialog and pressing done without
                                    // editing passes the existing value back.
                                    editText.setText(String.valueOf(activity.speedLimit));
                                    // The done listener gets the binding, the activity and the
                                    // dialog, so it can read the field and act on the activity.
                                    // The trailing 1 is that listener's own case selector.
                                    button2.setOnClickListener(new SpeedLimitDoneListener(dialogSpeedLimitBinding, activity, dialog, 1));
                                    button.setOnClickListener(new DismissDialogListener(dialog, 1));
                                    // The show listener is set before show() so that it is in
                                    // place when the dialog first appears.
                                    dialog.setOnShowListener(new SpeedDialogShowListener(dialogSpeedLimitBinding));
                                    dialog.show();
                                    return;
                                }
                            }
                        }
                    }
                }
                // This is reached only when a required dialog view is missing. getResourceName
                // turns i13 into a readable "package:id/name" for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(i13)));
            case 11:
                int i14 = SpeedSettingsActivity.classInit;
                // Each sound case stores the name first and then plays the sound, so the stored
                // choice and the preview always agree.
                activity.setAlertSound("sound1");
                activity.playSound(R.raw.sound1);
                return;
            case 12:
                int i15 = SpeedSettingsActivity.classInit;
                activity.setAlertSound("sound2");
                activity.playSound(R.raw.sound2);
                return;
            case 13:
                int i16 = SpeedSettingsActivity.classInit;
                activity.setAlertSound("sound3");
                activity.playSound(R.raw.sound3);
                return;
            default:
                // Position 14, and any value outside 0 to 13 including negatives, lands here and
                // selects sound4.
                int i17 = SpeedSettingsActivity.classInit;
                activity.setAlertSound("sound4");
                activity.playSound(R.raw.sound4);
                return;
        }
    }
}
