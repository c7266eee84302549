/*
 * Binds the ad_loading_view layout, a loading text and a progress bar under a ConstraintLayout
 * root, to typed fields. inflate builds the tree without attaching it, adds it to the parent if
 * asked, then delegates to bind, which is also the entry point for a tree inflated elsewhere.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hm.admanagerx.R;

public final class AdLoadingViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView loadingTxt;

    @NonNull
    public final ProgressBar progress;

    private AdLoadingViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView loadingTxt,
            @NonNull ProgressBar progress
    ) {
        this.rootView = rootView;
        this.loadingTxt = loadingTxt;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdLoadingViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false keeps the returned view the layout root rather than the parent, so bind
        // receives the right view; a true attachToParent therefore requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.ad_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdLoadingViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first miss, so if both views are absent
            // the message names loadingTxt.
            id = R.id.loadingTxt;
            TextView loadingTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingTxt == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // The cast to ConstraintLayout happens only after both children are found.
            return new AdLoadingViewBinding((ConstraintLayout) rootView, loadingTxt, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
