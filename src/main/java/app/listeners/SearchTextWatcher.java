/*
 * Debounces the address search box. On each text change it shows the clear icon whenever there is
 * text. It cancels the running search job and removes any pending search task from the owner's
 * main handler. A blank query then hides the spinner and the results; otherwise a new
 * SearchUpdateTask is posted after the owner's delay. The job and task fields live on the owner
 * and are shared with SearchUpdateTask, which stores the job it launches.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SearchViewBinding;
import kotlinx.coroutines.Job;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchViewBinding views;
    public final MapActivityBase owner;

    public SearchTextWatcher(SearchViewBinding views, MapActivityBase owner) {
        this.views = views;
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((ImageView) this.views.closeIcon).setVisibility(String.valueOf(s).length() > 0 ? View.VISIBLE : View.GONE);
        // The icon follows the raw text, but the query is trimmed. So a field holding only spaces
        // shows the icon yet takes the blank-query path.
        String query = StringsKt.trim((CharSequence) String.valueOf(s)).toString();
        Handler handler = this.owner.mainHandler;

        Job mapTypeState = this.owner.mapTypeState;
        if (mapTypeState != null) {
            // The cancel and removal happen on every keystroke, so only the latest query can still
            // run.
            mapTypeState.cancel(null);
        }

        SearchUpdateTask mapTypeDialog = this.owner.mapTypeDialog;
        if (mapTypeDialog != null) {
            handler.removeCallbacks(mapTypeDialog);
        }

        if (query.length() == 0) {
            ((ProgressBar) views.progressBar).setVisibility(View.GONE);
            ((RecyclerView) views.resultList).setVisibility(View.GONE);
        } else {

            SearchUpdateTask task;

            task = new SearchUpdateTask(this.owner, query, this.views);
            // The task is stored so the next keystroke can remove it before it runs.
            owner.mapTypeDialog = task;

            handler.postDelayed(task, owner.cameraIdleDelayMs);
        }
    }
}
