/*
 * Binds the banner_ad_loading_view layout (attribution, headline, body, icon and ad choices views
 * plus an inner ConstraintLayout) to typed fields. inflate builds the tree without attaching, adds
 * it to the parent on request and passes it to bind. bind checks six ids in field order and
 * returns the binding only if each is found, otherwise throwing a NullPointerException naming the
 * first one missing.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hm.admanagerx.R;

public final class BannerAdLoadingViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adAttribution;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final LinearLayout adChoicesContainer;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    /**
     * An inner layout found by the id constraintLayout, separate from the private root returned by
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    private BannerAdLoadingViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView adAttribution,
            @NonNull TextView adBody,
            @NonNull LinearLayout adChoicesContainer,
            @NonNull TextView adHeadline,
            @NonNull ImageView adIcon,
            @NonNull ConstraintLayout constraintLayout
    ) {
        this.rootView = rootView;
        this.adAttribution = adAttribution;
        this.adBody = adBody;
        this.adChoicesContainer = adChoicesContainer;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.constraintLayout = constraintLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerAdLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerAdLoadingViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot false makes inflate return the layout root for bind; the parent contributes
        // layout parameters only, and must be non-null when attachToParent is true because addView
        // is called on it.
        View root = inflater.inflate(R.layout.banner_ad_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerAdLoadingViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // id is set before each search so a break leaves it on the missing view; for example, if
        // ad_attribution is absent the method throws at once with its name and the other five ids
        // are not searched.
        missingId: {
            id = R.id.ad_attribution;
            TextView adAttribution = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adAttribution == null) {
                break missingId;
            }
            id = R.id.ad_body;
            TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }
            id = R.id.ad_choices_container;
            LinearLayout adChoicesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (adChoicesContainer == null) {
                break missingId;
            }
            id = R.id.ad_headline;
            TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }
            id = R.id.ad_icon;
            ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }
            id = R.id.constraintLayout;
            // The final lookup; once it succeeds, all six required views are known to be non-null.
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout only here; a different root class fails with
            // ClassCastException after all lookups succeed.
            return new BannerAdLoadingViewBinding((ConstraintLayout) rootView, adAttribution, adBody,
                    adChoicesContainer, adHeadline, adIcon, constraintLayout);
        }
        // getResourceName turns the remembered id into a package:type/entry string appended to the
        // fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
