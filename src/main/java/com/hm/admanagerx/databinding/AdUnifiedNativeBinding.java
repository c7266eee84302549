/*
 * Binds the ad_unified_native layout to typed fields for showing a native ad: headline, body,
 * call-to-action button, icon, media view, ad choices and sponsored views plus their containers.
 * bind is the single point where views are resolved: both inflate overloads end in it, and it
 * checks ten ids in field order, returning a binding only when all exist and otherwise throwing a
 * NullPointerException that carries the first missing id's resource name. Fields are final and set
 * once in the private constructor, so a binding never changes after bind returns.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

public final class AdUnifiedNativeBinding implements ViewBinding {
    /**
     * The ConstraintLayout handed to bind, kept private and exposed through getRoot; the lookups
     * in bind search beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final AppCompatButton adCallToAction;

    @NonNull
    public final LinearLayout adChoicesContainer;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    /**
     * MediaView is the Google Mobile Ads class for native ad media, so the layout's ad_media entry
     * must be of that class for the cast in bind to pass.
     */
    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final ConstraintLayout mediaContainer;

    @NonNull
    public final TextView sponsored;

    @NonNull
    public final ConstraintLayout view;

    private AdUnifiedNativeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout adAppIcon,
            @NonNull TextView adBody,
            @NonNull AppCompatButton adCallToAction,
            @NonNull LinearLayout adChoicesContainer,
            @NonNull TextView adHeadline,
            @NonNull ImageView adIcon,
            @NonNull MediaView adMedia,
            @NonNull ConstraintLayout mediaContainer,
            @NonNull TextView sponsored,
            @NonNull ConstraintLayout view
    ) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adChoicesContainer = adChoicesContainer;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.mediaContainer = mediaContainer;
        this.sponsored = sponsored;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdUnifiedNativeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent: the result is unattached and gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdUnifiedNativeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false keeps the returned view the layout root, so bind gets the tree it searches;
        // addView then attaches it, which requires a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.ad_unified_native, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdUnifiedNativeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each step sets id before searching, so a break leaves id on the failing view; for
        // example, with ad_app_icon and ad_body found but ad_call_to_action absent, the message
        // ends in that id's resource name and the later seven ids are never searched.
        missingId: {
            id = R.id.ad_app_icon;
            ConstraintLayout adAppIcon = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (adAppIcon == null) {
                break missingId;
            }
            id = R.id.ad_body;
            TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }
            id = R.id.ad_call_to_action;
            // A found view that is not an AppCompatButton fails here with ClassCastException, not
            // with the missing-view message.
            AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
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
            id = R.id.ad_media;
            MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }
            id = R.id.media_container;
            ConstraintLayout mediaContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (mediaContainer == null) {
                break missingId;
            }
            id = R.id.sponsored;
            TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sponsored == null) {
                break missingId;
            }
            id = R.id.view;
            ConstraintLayout view = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            // All ten checks passed; rootView is cast only now, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException after the lookups.
            return new AdUnifiedNativeBinding((ConstraintLayout) rootView, adAppIcon, adBody,
                    adCallToAction, adChoicesContainer, adHeadline, adIcon, adMedia, mediaContainer,
                    sponsored, view);
        }
        // Reached only through break; getResourceName returns a package:type/entry name for id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
