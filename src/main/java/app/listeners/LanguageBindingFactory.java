/*
 * Builds the language dashboard lazily. With index 0 it inflates the dashboard layout without a
 * parent and checks each required child view in a fixed order. If every lookup succeeds, it
 * returns a SearchResultsBinding made from them. The first missing view stops the chain, and a
 * NullPointerException names that view's resource. Any other index runs
 * LanguageDashboard.handleCallback for the activity and returns the unit value. The return type is
 * Object because the two branches give different types.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.SearchResultsBinding;
import app.primitives.UnitValue;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard;

public final class LanguageBindingFactory implements Function0 {
    public final int index;
    public final LanguageDashboard activity;

    public LanguageBindingFactory(LanguageDashboard dashboard, int index) {
        this.index = index;
        this.activity = dashboard;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                // The view is inflated with a null parent and attachToRoot set to false, so the
                // layout returns it detached.
                View view = activity.getLayoutInflater().inflate(R.layout.activity_language_dashboard, null, false);
                // id of the view checked last, reported if it is missing
                int missingId = R.id.ad_container;
                FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_container);
                if (adContainer != null) {
                    // Each successful lookup moves missingId to the next id before that id is
                    // searched. When the chain stops, missingId therefore holds the id that
                    // failed.
                    missingId = R.id.btn_search;
                    ImageView btnSearch = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_search);
                    if (btnSearch != null) {
                        missingId = R.id.cl_itemsearch;
                        ConstraintLayout clItemsearch = (ConstraintLayout) ViewBindings.findChildViewById(view,
                                R.id.cl_itemsearch);
                        if (clItemsearch != null) {
                            missingId = R.id.clToolbar;
                            // clToolbar is only checked for presence. It is not passed to the
                            // binding.
                            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clToolbar) != null) {
                                missingId = R.id.etSearchView;
                                EditText etSearchView = (EditText) ViewBindings.findChildViewById(view, R.id.etSearchView);
                                if (etSearchView != null) {
                                    missingId = R.id.ivBack;
                                    // ivBack is also only checked for presence and is not part of
                                    // the binding.
                                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.ivBack) != null) {
                                        // The root is the inflated view itself, cast to
                                        // ConstraintLayout. This cast is reached only after all
                                        // the earlier lookups succeed.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        missingId = R.id.rv_languages;
                                        RecyclerView rvLanguages = (RecyclerView) ViewBindings.findChildViewById(view,
                                                R.id.rv_languages);
                                        if (rvLanguages != null) {
                                            missingId = R.id.select_language;
                                            ImageView selectLanguage = (ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.select_language);
                                            if (selectLanguage != null) {
                                                missingId = R.id.toolbar_close;
                                                ImageView toolbarClose = (ImageView) ViewBindings.findChildViewById(view,
                                                        R.id.toolbar_close);
                                                if (toolbarClose != null) {
                                                    missingId = R.id.tvTitle;
                                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view,
                                                            R.id.tvTitle);
                                                    if (tvTitle != null) {
                                                        // This is the only successful exit. All nine views
                                                        // are non-null here.
                                                        return new SearchResultsBinding(root, adContainer, btnSearch,
                                                                clItemsearch, etSearchView, rvLanguages, selectLanguage,
                                                                toolbarClose, tvTitle);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Example: if adContainer and btnSearch exist but cl_itemsearch is absent,
                // missingId is R.id.cl_itemsearch at this point. The message then names that
                // resource.
                String resourceName = view.getResources().getResourceName(missingId);
                // Any missing view ends in this exception. A binding with null fields is never
                // returned.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            default:
                // Indexes other than 0 run the dashboard's callback instead of building a binding.
                LanguageDashboard.handleCallback(activity);
                return UnitValue.INSTANCE;
        }
    }
}
