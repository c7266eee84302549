/*
 * Binds the ad_media_medium layout, the pieces of a native ad (headline, body, call to action,
 * icon, media, ad choices container, sponsored label) and three card containers, to typed fields.
 * Callers either inflate the layout, which creates the tree and passes it to bind, or call bind
 * directly on an existing tree. bind looks up all ten children in a fixed order and builds the
 * binding only when every one exists; otherwise it throws a NullPointerException carrying the
 * resource name of the first id not found.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

public final class AdMediaMediumBinding implements ViewBinding {
    /**
     * The layout root, exposed only through getRoot; it is not looked up but cast from the view
     * given to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final TextView adCallToAction;

    @NonNull
    public final LinearLayout adChoicesContainer;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final AppCompatImageView adIcon;

    /**
     * Its type comes from the Google Mobile Ads native ad library, so the layout must declare
     * ad_media as that class or bind fails with a ClassCastException.
     */
    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final CardView cvLogoOuter;

    @NonNull
    public final CardView parentLayout2;

    @NonNull
    public final CardView parentLayoutMediaViewLanguage;

    @NonNull
    public final TextView sponsored;

    private AdMediaMediumBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView adBody,
            @NonNull TextView adCallToAction,
            @NonNull LinearLayout adChoicesContainer,
            @NonNull TextView adHeadline,
            @NonNull AppCompatImageView adIcon,
            @NonNull MediaView adMedia,
            @NonNull CardView cvLogoOuter,
            @NonNull CardView parentLayout2,
            @NonNull CardView parentLayoutMediaViewLanguage,
            @NonNull TextView sponsored
    ) {
        this.rootView = rootView;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adChoicesContainer = adChoicesContainer;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.cvLogoOuter = cvLogoOuter;
        this.parentLayout2 = parentLayout2;
        this.parentLayoutMediaViewLanguage = parentLayoutMediaViewLanguage;
        this.sponsored = sponsored;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdMediaMediumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdMediaMediumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the inflater returns the layout root itself, which bind needs;
        // the parent still supplies layout parameters. When attachToParent is true the parent must
        // be non-null.
        View root = inflater.inflate(R.layout.ad_media_medium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdMediaMediumBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every lookup writes its id first, so on break the variable names the view that was
        // missing. Example: if ad_body and ad_call_to_action resolve but ad_choices_container does
        // not, the block exits with id equal to R.id.ad_choices_container and the message ends in
        // that resource's name.
        missingId: {
            id = R.id.ad_body;
            // findChildViewById searches beneath rootView and returns null when nothing matches; a
            // match of the wrong class fails at the cast instead of reaching the missing-view
            // path.
            TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }
            id = R.id.ad_call_to_action;
            TextView adCallToAction = (TextView) ViewBindings.findChildViewById(rootView, id);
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
            AppCompatImageView adIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }
            id = R.id.ad_media;
            MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }
            id = R.id.cvLogoOuter;
            CardView cvLogoOuter = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvLogoOuter == null) {
                break missingId;
            }
            id = R.id.parentLayout2;
            CardView parentLayout2 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (parentLayout2 == null) {
                break missingId;
            }
            id = R.id.parentLayout_media_view_language;
            CardView parentLayoutMediaViewLanguage = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (parentLayoutMediaViewLanguage == null) {
                break missingId;
            }
            id = R.id.sponsored;
            TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sponsored == null) {
                break missingId;
            }
            // Only reached when all ten lookups succeeded, so every field is non-null as
            // annotated.
            return new AdMediaMediumBinding((ConstraintLayout) rootView, adBody, adCallToAction,
                    adChoicesContainer, adHeadline, adIcon, adMedia, cvLogoOuter, parentLayout2,
                    parentLayoutMediaViewLanguage, sponsored);
        }
        // getResourceName gives a package:type/entry string, which is appended to the fixed prefix
        // of the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
