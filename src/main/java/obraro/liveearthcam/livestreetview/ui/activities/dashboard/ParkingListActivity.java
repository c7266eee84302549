/*
 * Lists saved parkings with search. onCreate sets the toolbar, wires an inline search open/close
 * toggle, feeds trimmed search text to the view model's filterParkings, and binds a ParkingAdapter
 * to the RecyclerView. The view model's parking flow is observed as LiveData, and each emission
 * goes to a fresh ParkingListStatusCollector. deleteParking removes one item through the view
 * model, and back handling sets a cancelled result first.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard;

import app.binding.ParkingListBinding2;
import app.binding.SearchToolbarBinding;
import app.callbacks.ParkingListCallback;
import app.callbacks.ParkingListStatusCollector;
import app.listeners.EmptyPlaceholderVisibility;
import app.data.viewmodel.MainViewModel;
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;
import org.koin.java.KoinJavaComponent;

import adapters.ParkingAdapter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;

public final class ParkingListActivity extends BaseLocationActivity {
   public static final int RESULT_CANCELED = 0;
   /**
    * Created in onCreate; null before then.
    */
   public ParkingAdapter adapter;
   public final kotlin.Lazy<ParkingListBinding2> binding = kotlin.LazyKt.lazy(() -> ParkingListBinding2.inflate(getLayoutInflater()));
   public final kotlin.Lazy<MainViewModel> viewModel = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE,
         () -> new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
               return KoinJavaComponent.get(modelClass);
            }
         }).get(MainViewModel.class));

   /** Deletes the parking (after the list's confirmation). */
   public final void deleteParking(ParkingModel parking) {
      // Only forwards the model to MainViewModel.deleteParking; nothing in this class edits the
      // adapter's list directly.
      viewModel.getValue().deleteParking(parking);
   }

   @Override
   public final void handleBackPress() {
      // The cancelled code is set before the base back handling, so it is the result returned if
      // the activity finishes there.
      setResult(RESULT_CANCELED);
      super.handleBackPress();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(((ParkingListBinding2)this.binding.getValue()).rootView);
      SearchToolbarBinding toolbar = ((ParkingListBinding2)this.binding.getValue()).toolbarIncluded;
      ((TextView)toolbar.titleText).setText(this.getString(R.string.saved_parkings));
      toolbar.backButton.setOnClickListener(v -> handleBackPress());
      // 0 is View.VISIBLE, so the search button shows on this screen.
      toolbar.searchButton.setVisibility(0);
      toolbar = ((ParkingListBinding2)this.binding.getValue()).toolbarIncluded;
      // As SearchToggleListener kinds 10 and 11 (app/listeners, out of the build): close and open the search.
      final SearchToolbarBinding views = toolbar;
      toolbar.toolbarCloseButton.setOnClickListener(v -> {
         views.searchContainer.setVisibility(android.view.View.GONE);
         views.toolbar.setVisibility(android.view.View.VISIBLE);
         ((EditText)views.searchInput).setText("");
         app.ui.ViewUtils.hideKeyboard(views.searchInput);
      });
      toolbar.searchButton.setOnClickListener(v -> {
         views.toolbar.setVisibility(android.view.View.GONE);
         views.searchContainer.setVisibility(android.view.View.VISIBLE);
         // Focus is requested before showKeyboard so that the keyboard opens for the search field.
         views.searchInput.requestFocus();
         app.ui.ViewUtils.showKeyboard(views.searchInput);
      });
      // As DispatchingTextWatcher kind 10 (app/listeners, out of the build): the typed text filters the list.
      ((EditText)toolbar.searchInput).addTextChangedListener(new android.text.TextWatcher() {
         @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
         @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
         @Override public void afterTextChanged(android.text.Editable s) {
            // Runs after each edit with the text trimmed, e.g. "  lot 3 " filters with "lot 3".
            viewModel.getValue().filterParkings(s.toString().trim());
         }
      });
      // The adapter gets ParkingListCallback kind 1 at construction and kind 0 as its
      // item-selected hook; both hold this activity.
      this.adapter = new ParkingAdapter(this, new ParkingListCallback(this, 1));
      ParkingListBinding2 content = (ParkingListBinding2)this.binding.getValue();
      ParkingAdapter parkingAdapter = this.adapter;
      if(parkingAdapter != null) {
         parkingAdapter.setOnItemSelected(new ParkingListCallback(this, 0));
      }

      if(parkingAdapter != null) {
         parkingAdapter.setOnCurrentListChanged(new EmptyPlaceholderVisibility(content, 1));
      }

      RecyclerView recyclerView = content.rvParking;
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setAdapter(this.adapter);
      // Tied to this activity's lifecycle scope; the collection stops on destroy.
      // As i0_2 kind 18 does (that hub is out of the build): the saved parkings, or a read failure, go to ParkingListStatusCollector.
      FlowLiveDataConversions.asLiveData(viewModel.getValue().getParkingFlow()).observe(this, status -> new ParkingListStatusCollector(this).emit(status, null));
   }
}
