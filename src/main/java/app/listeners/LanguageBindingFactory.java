package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SearchResultsBinding;
import app.primitives.UnitValue;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard;

/**
 * Index 0 builds the language screen binding and checks each view in turn; any other index runs
 * the screen's callback.
 */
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
                View view = activity.getLayoutInflater().inflate(R.layout.activity_language_dashboard, null, false);
                // id of the view checked last, reported if it is missing
                int missingId = R.id.ad_container;
                FrameLayout adContainer = (FrameLayout) com.bumptech.glide.d_2.j(R.id.ad_container, view);
                if (adContainer != null) {
                    missingId = R.id.btn_search;
                    ImageView btnSearch = (ImageView) com.bumptech.glide.d_2.j(R.id.btn_search, view);
                    if (btnSearch != null) {
                        missingId = R.id.cl_itemsearch;
                        ConstraintLayout clItemsearch = (ConstraintLayout) com.bumptech.glide.d_2.j(R.id.cl_itemsearch,
                                view);
                        if (clItemsearch != null) {
                            missingId = R.id.clToolbar;
                            // The toolbar and back views are required here, but they are not
                            // passed into the binding.
                            if ((ConstraintLayout) com.bumptech.glide.d_2.j(R.id.clToolbar, view) != null) {
                                missingId = R.id.etSearchView;
                                EditText etSearchView = (EditText) com.bumptech.glide.d_2.j(R.id.etSearchView, view);
                                if (etSearchView != null) {
                                    missingId = R.id.ivBack;
                                    if ((ImageView) com.bumptech.glide.d_2.j(R.id.ivBack, view) != null) {
                                        // The inflated root is cast to ConstraintLayout, so the
                                        // layout's root must be that type.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        missingId = R.id.rv_languages;
                                        RecyclerView rvLanguages = (RecyclerView) com.bumptech.glide.d_2.j(R.id.rv_languages,
                                                view);
                                        if (rvLanguages != null) {
                                            missingId = R.id.select_language;
                                            ImageView selectLanguage = (ImageView) com.bumptech.glide.d_2.j(R.id.select_language,
                                                    view);
                                            if (selectLanguage != null) {
                                                missingId = R.id.toolbar_close;
                                                ImageView toolbarClose = (ImageView) com.bumptech.glide.d_2.j(R.id.toolbar_close,
                                                        view);
                                                if (toolbarClose != null) {
                                                    missingId = R.id.tvTitle;
                                                    TextView tvTitle = (TextView) com.bumptech.glide.d_2.j(R.id.tvTitle,
                                                            view);
                                                    if (tvTitle != null) {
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
                // Reached only when a lookup returns null; the exception message gives the
                // resource name, not the raw id.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            default:
                LanguageDashboard.handleCallback(activity);
                return UnitValue.INSTANCE;
        }
    }
}
