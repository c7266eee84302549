/*
 * Binds the ad_medium layout to typed fields for a native ad view: app icon container, body,
 * call-to-action button, ad choices container, headline, icon image, media view, media container,
 * sponsored label and a container named view. inflate creates the tree unattached, optionally adds
 * it to the parent, then calls bind; bind resolves the ten children in field order and builds the
 * binding only if all are present, else throws a NullPointerException naming the first missing id.
 * The field set and lookup order match AdUnifiedNativeBinding, though each reads its own layout.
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

public final class AdMediumBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind casts the passed view to it rather than finding it by
     * id, so the layout root must be a ConstraintLayout.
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

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final ConstraintLayout mediaContainer;

    @NonNull
    public final TextView sponsored;

    @NonNull
    public final ConstraintLayout view;

    private AdMediumBinding(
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
    public static AdMediumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdMediumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToRoot false the call returns the layout root, which is what bind expects;
        // parent, if given, contributes layout parameters only, and addView below requires it
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.ad_medium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdMediumBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Assigning id before each lookup means a break leaves it on the view that failed; lookups
        // after the first miss are never made, so only one missing view is reported per call.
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
            // A view under ad_call_to_action that is not an AppCompatButton fails at this cast
            // with ClassCastException rather than with the missing-view message.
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
            // The last lookup; for example, if the other nine resolve and this one is absent, the
            // message ends with the name of R.id.view.
            ConstraintLayout view = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            // Every local here has passed its null check, so the annotated non-null fields hold.
            return new AdMediumBinding((ConstraintLayout) rootView, adAppIcon, adBody, adCallToAction,
                    adChoicesContainer, adHeadline, adIcon, adMedia, mediaContainer, sponsored, view);
        }
        // Only the missing-view path reaches here; the resource name, in package:type/entry form,
        // is appended to the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
