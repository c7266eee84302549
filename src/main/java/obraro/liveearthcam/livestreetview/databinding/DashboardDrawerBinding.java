/*
 * Binds the drawer menu layout. bind looks up the back button, the pro card container, the premium
 * item, the share, feedback, language, rate and privacy rows, and the selected language text under
 * the root. It throws naming the first id it cannot find. Only the premium item is bound through a
 * nested binding; the rest are kept as plain views.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.databinding.DrawerPremiumItemBinding;

/** View binding of layout dashboard_drawer.xml. */
public final class DashboardDrawerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * The container the pro card goes into; this binding only holds the reference.
     */
    @NonNull
    public final FrameLayout settingProCardContainer;

    /**
     * The binding of the included premium item, rather than a bare view.
     */
    @NonNull
    public final DrawerPremiumItemBinding clPremium;

    @NonNull
    public final TextView clShareUs;

    @NonNull
    public final TextView clFeedback;

    @NonNull
    public final TextView clLanguage;

    @NonNull
    public final TextView tvSelectedLanguage;

    @NonNull
    public final TextView clRateUs;

    @NonNull
    public final TextView clPrivacyPolicy;

    private DashboardDrawerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull FrameLayout settingProCardContainer, @NonNull DrawerPremiumItemBinding clPremium, @NonNull TextView clShareUs, @NonNull TextView clFeedback, @NonNull TextView clLanguage, @NonNull TextView tvSelectedLanguage, @NonNull TextView clRateUs, @NonNull TextView clPrivacyPolicy) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.settingProCardContainer = settingProCardContainer;
        this.clPremium = clPremium;
        this.clShareUs = clShareUs;
        this.clFeedback = clFeedback;
        this.clLanguage = clLanguage;
        this.tvSelectedLanguage = tvSelectedLanguage;
        this.clRateUs = clRateUs;
        this.clPrivacyPolicy = clPrivacyPolicy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the addView below attaches it only when asked, and bind
        // always runs on the new root.
        View root = inflater.inflate(R.layout.dashboard_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardDrawerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the message naming the missing view;
        // lookups run in field order and stop at the first miss.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.settingProCardContainer;
            FrameLayout settingProCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingProCardContainer == null) {
                break missingId;
            }
            id = R.id.clPremium;
            // Found as a plain View and then handed to DrawerPremiumItemBinding.bind, which checks
            // its own children.
            View clPremiumView = ViewBindings.findChildViewById(rootView, id);
            if (clPremiumView == null) {
                break missingId;
            }
            DrawerPremiumItemBinding clPremium = DrawerPremiumItemBinding.bind(clPremiumView);
            id = R.id.clShareUs;
            TextView clShareUs = ViewBindings.findChildViewById(rootView, id);
            if (clShareUs == null) {
                break missingId;
            }
            id = R.id.clFeedback;
            TextView clFeedback = ViewBindings.findChildViewById(rootView, id);
            if (clFeedback == null) {
                break missingId;
            }
            id = R.id.clLanguage;
            TextView clLanguage = ViewBindings.findChildViewById(rootView, id);
            if (clLanguage == null) {
                break missingId;
            }
            id = R.id.tvSelectedLanguage;
            TextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedLanguage == null) {
                break missingId;
            }
            id = R.id.clRateUs;
            TextView clRateUs = ViewBindings.findChildViewById(rootView, id);
            if (clRateUs == null) {
                break missingId;
            }
            id = R.id.clPrivacyPolicy;
            TextView clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (clPrivacyPolicy == null) {
                break missingId;
            }
            // Reached only when all nine children were found; the root must be a LinearLayout, or
            // this cast throws.
            return new DashboardDrawerBinding((LinearLayout) rootView, ivBack, settingProCardContainer, clPremium, clShareUs, clFeedback, clLanguage, tvSelectedLanguage, clRateUs, clPrivacyPolicy);
        }
        // For example, if clRateUs is missing, every earlier lookup succeeded and the error names
        // clRateUs's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
