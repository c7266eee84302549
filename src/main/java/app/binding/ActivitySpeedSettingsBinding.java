/*
 * Holds the speed settings screen's views, already found, as public final fields. It does no
 * inflation or lookup itself, so whoever constructs it must find each view first. getRoot exposes
 * the ConstraintLayout passed in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding of activity_speed_settings, in SpeedSettingsSupplier's constructor order (kind 0 builds
 * it), under the layout's ids.
 */
public final class ActivitySpeedSettingsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * Five distance unit choices, one TextView each, with the suffixes FT, KM, M, Mi and YD.
     */
    @NonNull public final TextView btnDistanceUnitFT;
    @NonNull public final TextView btnDistanceUnitKM;
    @NonNull public final TextView btnDistanceUnitM;
    @NonNull public final TextView btnDistanceUnitMi;
    @NonNull public final TextView btnDistanceUnitYD;
    /**
     * Four speed unit choices, with the suffixes KM, KNOTS, MPH and MPS.
     */
    @NonNull public final TextView btnSpeedUnitKM;
    @NonNull public final TextView btnSpeedUnitKNOTS;
    @NonNull public final TextView btnSpeedUnitMPH;
    @NonNull public final TextView btnSpeedUnitMPS;
    /**
     * swDisplay and swSpeedAlert are SwitchMaterial, so their checked state is read and set on
     * them directly.
     */
    @NonNull public final SwitchMaterial swDisplay;
    @NonNull public final SwitchMaterial swSpeedAlert;
    /**
     * A nested binding for the included toolbar, built separately and passed in whole.
     */
    @NonNull public final SearchToolbarBinding toolbarIncluded;
    /**
     * Four sound choices, tvSound1 to tvSound4, followed by the speed limit text.
     */
    @NonNull public final TextView tvSound1;
    @NonNull public final TextView tvSound2;
    @NonNull public final TextView tvSound3;
    @NonNull public final TextView tvSound4;
    @NonNull public final TextView tvSpeedLimit;
    /**
     * view1 to view3 are plain View fields with no typed behavior.
     */
    @NonNull public final View view1;
    @NonNull public final View view2;
    @NonNull public final View view3;

    public ActivitySpeedSettingsBinding(@NonNull ConstraintLayout root, @NonNull TextView btnDistanceUnitFT, @NonNull TextView btnDistanceUnitKM, @NonNull TextView btnDistanceUnitM, @NonNull TextView btnDistanceUnitMi, @NonNull TextView btnDistanceUnitYD, @NonNull TextView btnSpeedUnitKM, @NonNull TextView btnSpeedUnitKNOTS, @NonNull TextView btnSpeedUnitMPH, @NonNull TextView btnSpeedUnitMPS, @NonNull SwitchMaterial swDisplay, @NonNull SwitchMaterial swSpeedAlert, @NonNull SearchToolbarBinding toolbarIncluded, @NonNull TextView tvSound1, @NonNull TextView tvSound2, @NonNull TextView tvSound3, @NonNull TextView tvSound4, @NonNull TextView tvSpeedLimit, @NonNull View view1, @NonNull View view2, @NonNull View view3) {
        this.root = root;
        this.btnDistanceUnitFT = btnDistanceUnitFT;
        this.btnDistanceUnitKM = btnDistanceUnitKM;
        this.btnDistanceUnitM = btnDistanceUnitM;
        this.btnDistanceUnitMi = btnDistanceUnitMi;
        this.btnDistanceUnitYD = btnDistanceUnitYD;
        this.btnSpeedUnitKM = btnSpeedUnitKM;
        this.btnSpeedUnitKNOTS = btnSpeedUnitKNOTS;
        this.btnSpeedUnitMPH = btnSpeedUnitMPH;
        this.btnSpeedUnitMPS = btnSpeedUnitMPS;
        this.swDisplay = swDisplay;
        this.swSpeedAlert = swSpeedAlert;
        this.toolbarIncluded = toolbarIncluded;
        this.tvSound1 = tvSound1;
        this.tvSound2 = tvSound2;
        this.tvSound3 = tvSound3;
        this.tvSound4 = tvSound4;
        this.tvSpeedLimit = tvSpeedLimit;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
