package obraro.liveearthcam.livestreetview.ui.activities;

import app.binding.SearchToolbarBinding;
import app.binding.ToolbarContainerBinding;
import lazyinit.LazyFactory;
import app.primitives.Lazy2;
import app.primitives.LazyMode;
import app.tasks.SwitchThunk;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.j2_2;

import obraro.liveearthcam.livestreetview.R;

/**
 * Screen that shows the level meter under a toolbar titled from the level_meter string.
 */
public final class LevelMeterInfo extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    /**
     * Built on first getValue(); onCreate reads it before anything else so the view exists for
     * setContentView.
     */
    public final Lazy2 binding = LazyFactory.lazy(new SwitchThunk(this, 15));

    public LevelMeterInfo() {
        // the lazy holder built here is not kept
        LazyFactory.lazyWithMode(LazyMode.NONE, new j2_2(this, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base activity must set up first, before the content view is installed.
        super.onCreate(savedInstanceState);

        setContentView(((ToolbarContainerBinding) binding.getValue()).root);
        SearchToolbarBinding toolbar = ((ToolbarContainerBinding) binding.getValue()).toolbar;
        ((TextView) toolbar.title).setText(getString(R.string.level_meter));
        ((ImageView) toolbar.backButton).setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 7));
    }
}
