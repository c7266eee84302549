/*
 * Shows the level meter info screen: onCreate inflates its layout, sets the toolbar title and
 * sends the back button to the shared back handling.
 */
package obraro.liveearthcam.livestreetview.ui.activities;

import app.binding.SearchToolbarBinding;
import app.binding.ToolbarContainerBinding;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import obraro.liveearthcam.livestreetview.R;

public final class LevelMeterInfo extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    /**
     * Inflated without a parent on the first getValue; every later getValue returns this same
     * binding, so the toolbar edited in onCreate is the one on screen.
     */
    public final Lazy<ToolbarContainerBinding> binding = LazyKt.lazy(() -> ToolbarContainerBinding.bind(
            getLayoutInflater().inflate(R.layout.activity_level_meter_info, null, false)));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(binding.getValue().getRoot());
        SearchToolbarBinding toolbar = binding.getValue().toolbar;
        ((TextView) toolbar.titleText).setText(getString(R.string.level_meter));
        ((ImageView) toolbar.backButton).setOnClickListener(v -> handleBackPress());
    }
}
