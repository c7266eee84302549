/*
 * Order matters in the handler: the activity field is set before the preference write and
 * updateViews, so the refreshed views and the saved value both carry the new limit. The dialog
 * closes only after a limit has been applied.
 */
package com.applovin.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.core.DialogSpeedLimitBinding;
import app.ui.ViewUtils;
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;

/**
 * The speed-limit dialog's Done button (SpeedSettingsClickListener position 10 builds it with kind
 * 1): the typed limit, in km/h, becomes the screen's speed limit and is saved under "max_speed",
 * where the speed meter reads it; then the keyboard goes and the dialog closes. An empty field
 * keeps the dialog open.
 */
public final class SpeedLimitDoneListener implements View.OnClickListener {
    public final DialogSpeedLimitBinding binding;
    public final SpeedSettingsActivity activity;
    public final Dialog dialog;
    public final int kind;

    public SpeedLimitDoneListener(DialogSpeedLimitBinding binding, SpeedSettingsActivity activity, Dialog dialog, int kind) {
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The binding's extra view is the limit field; the cast requires it to be an EditText.
        EditText editText = (EditText) this.binding.extra;
        // Trimming means " 80 " parses as 80, and a field holding only spaces counts as empty.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // For example, typing 120 sets speedLimit to 120 and saves 120 under max_speed.
        this.activity.speedLimit = Integer.parseInt(text);
        // apply writes to disk in the background; the new value can be read from the preferences
        // at once.
        this.activity.getPreferences2().edit().putInt("max_speed", this.activity.speedLimit).apply();
        this.activity.updateViews();
        ViewUtils.hideKeyboard(editText);
        this.dialog.dismiss();
    }
}
