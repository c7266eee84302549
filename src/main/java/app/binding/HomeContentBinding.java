/*
 * Binds the home dashboard content, whose root is a ScrollView, and fails at once if the layout
 * lacks any view the screen needs. inflate always inflates without attaching. If asked, it then
 * adds the root to the parent itself before passing it to bind. bind looks up each required child
 * in a fixed order and binds the two included dashboard sections through their own bind methods.
 * It constructs the object only once all of them are found; the first missing view ends the lookup
 * with an exception naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.databinding.DashboardLiveCamsBinding;
import obraro.liveearthcam.livestreetview.databinding.DashboardToolsBinding;

/** View binding of layout dashboard_home_content.xml. */
public final class HomeContentBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers reach the root through getRoot, which returns it
     * typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView ivDrawer;

    @NonNull
    public final ImageView premiumIcon;

    @NonNull
    public final TextView clHomeLocation;

    @NonNull
    public final ImageView ivEditHomeLocation;

    /**
     * An included layout, stored as its own binding so its children are reached through it.
     */
    @NonNull
    public final DashboardLiveCamsBinding liveCamsLayout;

    @NonNull
    public final DashboardToolsBinding layoutAttached;

    @NonNull
    public final FrameLayout homeNativeAdContainer;

    @NonNull
    public final TextView bottomLeftTreatment;

    @NonNull
    public final TextView bottomRightTreatment;

    @NonNull
    public final TextView badgeText;

    /**
     * Private, so the only way to build an instance is through bind, which has already found every
     * argument.
     */
    private HomeContentBinding(@NonNull ScrollView rootView, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView ivDrawer, @NonNull ImageView premiumIcon, @NonNull TextView clHomeLocation, @NonNull ImageView ivEditHomeLocation, @NonNull DashboardLiveCamsBinding liveCamsLayout, @NonNull DashboardToolsBinding layoutAttached, @NonNull FrameLayout homeNativeAdContainer, @NonNull TextView bottomLeftTreatment, @NonNull TextView bottomRightTreatment, @NonNull TextView badgeText) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.ivDrawer = ivDrawer;
        this.premiumIcon = premiumIcon;
        this.clHomeLocation = clHomeLocation;
        this.ivEditHomeLocation = ivEditHomeLocation;
        this.liveCamsLayout = liveCamsLayout;
        this.layoutAttached = layoutAttached;
        this.homeNativeAdContainer = homeNativeAdContainer;
        this.bottomLeftTreatment = bottomLeftTreatment;
        this.bottomRightTreatment = bottomRightTreatment;
        this.badgeText = badgeText;
    }

    /**
     * Overrides with the narrower ScrollView return type, so callers can scroll the root without a
     * cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout attributes from the XML are not applied until it is
     * added to a container.
     */
    @NonNull
    public static HomeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true. The returned
        // view is therefore the layout's root and not the parent, while the parent is still used
        // to build its layout params.
        View root = inflater.inflate(R.layout.dashboard_home_content, parent, false);
        // Attaching by hand after inflation keeps the value passed to bind as the layout's root.
        // Passing attachToParent as true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeContentBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so that when a lookup fails, the code after the block knows
        // which view was missing.
        int id;
        // A labelled block: any failed lookup breaks out of it to the exception below, and
        // reaching the return at its end means every view was found.
        missingId: {
            id = R.id.appBarLayout;
            // findChildViewById looks through the views under rootView for the id; a null result
            // means the layout does not have that view.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.ivDrawer;
            ImageView ivDrawer = ViewBindings.findChildViewById(rootView, id);
            if (ivDrawer == null) {
                break missingId;
            }
            id = R.id.premiumIcon;
            ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
            if (premiumIcon == null) {
                break missingId;
            }
            id = R.id.clHomeLocation;
            TextView clHomeLocation = ViewBindings.findChildViewById(rootView, id);
            if (clHomeLocation == null) {
                break missingId;
            }
            id = R.id.ivEditHomeLocation;
            ImageView ivEditHomeLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivEditHomeLocation == null) {
                break missingId;
            }
            id = R.id.liveCamsLayout;
            // Only the root of the included live cams layout is found here; its own children are
            // looked up by DashboardLiveCamsBinding.bind on the next step.
            View liveCamsLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (liveCamsLayoutView == null) {
                break missingId;
            }
            DashboardLiveCamsBinding liveCamsLayout = DashboardLiveCamsBinding.bind(liveCamsLayoutView);
            id = R.id.layoutAttached;
            View layoutAttachedView = ViewBindings.findChildViewById(rootView, id);
            if (layoutAttachedView == null) {
                break missingId;
            }
            // The tools section is bound the same way, from its included root.
            DashboardToolsBinding layoutAttached = DashboardToolsBinding.bind(layoutAttachedView);
            id = R.id.homeNativeAdContainer;
            FrameLayout homeNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (homeNativeAdContainer == null) {
                break missingId;
            }
            id = R.id.bottomLeftTreatment;
            TextView bottomLeftTreatment = ViewBindings.findChildViewById(rootView, id);
            if (bottomLeftTreatment == null) {
                break missingId;
            }
            id = R.id.bottomRightTreatment;
            TextView bottomRightTreatment = ViewBindings.findChildViewById(rootView, id);
            if (bottomRightTreatment == null) {
                break missingId;
            }
            id = R.id.badgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a ScrollView; a root of any other type
            // throws ClassCastException here even though every child was found.
            return new HomeContentBinding((ScrollView) rootView, appBarLayout, collapsingToolbar, ivDrawer, premiumIcon, clHomeLocation, ivEditHomeLocation, liveCamsLayout, layoutAttached, homeNativeAdContainer, bottomLeftTreatment, bottomRightTreatment, badgeText);
        }
        // getResourceName gives the full package:type/entry name of the id. For example, a missing
        // badge gives a name ending in id/badgeText, so the message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // One missing view stops binding entirely; no partially filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
