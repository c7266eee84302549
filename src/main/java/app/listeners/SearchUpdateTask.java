/*
 * Runs one of two modes, chosen by the order of the constructor arguments. The (owner, text,
 * views) constructor sets mode 0: it shows the spinner, hides the results and launches an address
 * search. It stores the returned job on the owner so SearchTextWatcher can cancel it. The (owner,
 * views, text) constructor sets mode 1: it writes the text into the search field and moves the
 * cursor to the end. The owner's text watcher is detached during this, so the change starts no
 * search.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SearchViewBinding;

public final class SearchUpdateTask implements Runnable {
    public final int index;
    public final MapActivityBase owner;
    public final SearchViewBinding views;
    public final String text;

    public SearchUpdateTask(MapActivityBase owner, SearchViewBinding views, String text) {
        this.index = 1;
        this.owner = owner;
        this.views = views;
        this.text = text;
    }

    public SearchUpdateTask(MapActivityBase owner, String text, SearchViewBinding views) {
        this.index = 0;
        this.owner = owner;
        this.text = text;
        this.views = views;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                ((ProgressBar) views.progressBar).setVisibility(View.VISIBLE);
                ((RecyclerView) views.resultList).setVisibility(View.GONE);

                // The job is saved so a later keystroke can cancel this search while it is still
                // running.
                owner.mapTypeState = AddressSearchKt.launchAddressSearch(owner, text, views);

                break;
            default:

                AppCompatEditText searchInput;
                searchInput = (AppCompatEditText) views.searchInput;

                if (owner.addressTextWatcher != null) {
                    // The watcher is removed before setText. Otherwise it would react to this
                    // change and post a new search task.
                    searchInput.removeTextChangedListener(owner.addressTextWatcher);
                }

                TextView.BufferType type = TextView.BufferType.EDITABLE;
                CharSequence text1 = text;
                searchInput.setText(text1, type);
                CharSequence charSequence2 = searchInput.getText();

                int length;
                // getText can return null, so the cursor then falls back to position 0.
                if (charSequence2 != null) {
                    length = charSequence2.length();
                } else {
                    length = 0;
                }

                searchInput.setSelection(length);

                if (owner.addressTextWatcher != null) {
                    // The watcher is attached again so that typing afterwards still searches.
                    searchInput.addTextChangedListener(owner.addressTextWatcher);
                }
        }
    }
}
