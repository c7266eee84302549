package obraro.liveearthcam.livestreetview.ui.activities.dashboard;

import app.binding.ParkingListBinding2;
import app.binding.SearchToolbarBinding;
import app.callbacks.ParkingListCallback;
import app.listeners.DispatchingTextWatcher;
import app.listeners.EmptyPlaceholderVisibility;
import app.listeners.SearchToggleListener;
import app.primitives.Lazy2;
import app.primitives.LazyMode;
import app.tasks.SwitchThunk;

import adapters.ParkingAdapter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.foundation.i0_2;
import androidx.compose.runtime.j2_2;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ek.CoroutineLauncher;

import lazyinit.LazyFactory;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;

/**
 * Lists saved parkings, sharing the list layout used for locations with its own strings and
 * handlers.
 */
public final class ParkingListActivity extends BaseLocationActivity {
   public static final int RESULT_CANCELED = 0;
   public ParkingAdapter adapter;
   public final Lazy2 binding = LazyFactory.lazy(new SwitchThunk(this, 25));
   public final Object viewModel = LazyFactory.lazyWithMode(LazyMode.NONE, new j2_2(this, 24));

   @Override
   public final void handleBackPress() {
      // Back press always reports cancel to the caller.
      setResult(RESULT_CANCELED);
      super.handleBackPress();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(((ParkingListBinding2)this.binding.getValue()).root);
      SearchToolbarBinding toolbar = ((ParkingListBinding2)this.binding.getValue()).toolbar;
      ((TextView)toolbar.title).setText(this.getString(R.string.saved_parkings));
      ((ImageView)toolbar.backButton).setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 22));
      // Zero is View.VISIBLE; search is turned on for this screen.
      toolbar.searchButton.setVisibility(0);
      // Re-read from the same lazy binding, so this is the same toolbar as above.
      toolbar = ((ParkingListBinding2)this.binding.getValue()).toolbar;
      ((ImageView)toolbar.searchCloseButton).setOnClickListener(new SearchToggleListener(toolbar, 10));
      toolbar.searchButton.setOnClickListener(new SearchToggleListener(toolbar, 11));
      ((EditText)toolbar.searchInput).addTextChangedListener(new DispatchingTextWatcher(this, 10));
      this.adapter = new ParkingAdapter(this, new ParkingListCallback(this, 0));
      ParkingListBinding2 content = (ParkingListBinding2)this.binding.getValue();
      ParkingAdapter parkingAdapter = this.adapter;
      // The adapter was just assigned, so these checks always hold here.
      if(parkingAdapter != null) {
         parkingAdapter.itemActionHandler = new ParkingListCallback(this, 1);
      }

      if(parkingAdapter != null) {
         // Variant 1 of the placeholder handler is used here, unlike the locations screen.
         parkingAdapter.emptyStateHandler = new EmptyPlaceholderVisibility(content, 1);
      }

      RecyclerView recyclerView = content.parkingList;
      recyclerView.setLayoutManager(new LinearLayoutManager());
      // Layout manager is already set, so the list can lay out items once data arrives.
      recyclerView.setAdapter(this.adapter);
      // Tied to this activity's lifecycle scope; the collection stops on destroy.
      CoroutineLauncher.launch(f1_2.d(this), null, null, new i0_2(this, null, 18), 3);
   }
}
