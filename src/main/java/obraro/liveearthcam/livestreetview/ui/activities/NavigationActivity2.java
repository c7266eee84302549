/*
 * Inflates the activity_navigation2 layout as the whole screen after the base setup, adding no
 * listeners or state of its own.
 */
package obraro.liveearthcam.livestreetview.ui.activities;

import android.os.Bundle;

import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity;

import obraro.liveearthcam.livestreetview.R;

public final class NavigationActivity2 extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation2);
    }
}
