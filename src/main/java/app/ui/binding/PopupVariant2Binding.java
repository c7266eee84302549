/*
 * Maps an inflated popup layout with a ConstraintLayout root onto seventeen typed child views.
 * These are CTA slot containers with their labels and ad badges, a nested scroll container,
 * background and close images, headline, body, feature row, footer rows, and cancel-anytime, terms
 * and privacy text views. Its children match PopupVariant1Binding's except that scrollContent
 * replaces ivHero. Inflation always ends in bind, which checks each id in turn and either builds
 * the whole binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * View binding base de {@code R.layout.rewarded_vs_go_pro_popup_variant_2}.
 */
public final class PopupVariant2Binding implements ViewBinding {
    /**
     * The root, taken from bind's argument by a cast and handed back by getRoot.
     */
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout btnCtaSlot0;
    @NonNull
    public final FrameLayout btnCtaSlot1;
    @NonNull
    public final LinearLayout footerLinksRow;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout popupStickyFooter;
    @NonNull
    public final LinearLayout rowFeatures;
    /**
     * bind's cast requires the view under PaywallIds.scrollContent to be a NestedScrollView or a
     * subclass of it; a plain ScrollView there throws ClassCastException.
     */
    @NonNull
    public final NestedScrollView scrollContent;
    @NonNull
    public final TextView tvBody;
    @NonNull
    public final TextView tvCancelAnytime;
    @NonNull
    public final TextView tvCtaSlot0AdBadge;
    @NonNull
    public final AppCompatTextView tvCtaSlot0Label;
    @NonNull
    public final TextView tvCtaSlot1AdBadge;
    @NonNull
    public final AppCompatTextView tvCtaSlot1Label;
    @NonNull
    public final TextView tvHeadline;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvTerms;

    /**
     * Assigns each argument to its field with no null or type checks beyond the declared parameter
     * types. bind is the caller that guarantees all seventeen were found.
     */
    public PopupVariant2Binding(
        ConstraintLayout root,
        FrameLayout btnCtaSlot0,
        FrameLayout btnCtaSlot1,
        LinearLayout footerLinksRow,
        ImageView ivBg,
        ImageView ivClose,
        LinearLayout popupStickyFooter,
        LinearLayout rowFeatures,
        NestedScrollView scrollContent,
        TextView tvBody,
        TextView tvCancelAnytime,
        TextView tvCtaSlot0AdBadge,
        AppCompatTextView tvCtaSlot0Label,
        TextView tvCtaSlot1AdBadge,
        AppCompatTextView tvCtaSlot1Label,
        TextView tvHeadline,
        TextView tvPrivacyPolicy,
        TextView tvTerms
    ) {
        this.root = root;
        this.btnCtaSlot0 = btnCtaSlot0;
        this.btnCtaSlot1 = btnCtaSlot1;
        this.footerLinksRow = footerLinksRow;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.popupStickyFooter = popupStickyFooter;
        this.rowFeatures = rowFeatures;
        this.scrollContent = scrollContent;
        this.tvBody = tvBody;
        this.tvCancelAnytime = tvCancelAnytime;
        this.tvCtaSlot0AdBadge = tvCtaSlot0AdBadge;
        this.tvCtaSlot0Label = tvCtaSlot0Label;
        this.tvCtaSlot1AdBadge = tvCtaSlot1AdBadge;
        this.tvCtaSlot1Label = tvCtaSlot1Label;
        this.tvHeadline = tvHeadline;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTerms = tvTerms;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupVariant2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container for layout params and no attachment; the returned root
        // stands alone until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupVariant2Binding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated unattached so the return value is this layout's root, not the parent. addView
        // then attaches it when asked, and a null parent with attachToParent set to true fails
        // there with NullPointerException.
        View root = inflater.inflate(Layouts.rewarded_vs_go_pro_popup_variant_2, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static PopupVariant2Binding bind(@NonNull View root) {
        // Lookups run one after another, each overwriting id before searching, so a failure leaves
        // id pointing at that view. For example, if scrollContent is missing, the seven earlier
        // checks pass, id becomes PaywallIds.scrollContent, and tvBody onward are skipped.
        int id = PaywallIds.btnCtaSlot0;
        FrameLayout btnCtaSlot0 = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (btnCtaSlot0 != null) {
        id = PaywallIds.btnCtaSlot1;
        FrameLayout btnCtaSlot1 = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (btnCtaSlot1 != null) {
        id = PaywallIds.footerLinksRow;
        LinearLayout footerLinksRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (footerLinksRow != null) {
        // ivBg and ivClose come from the ids iv_bg and iv_close, whose names do not match the
        // fields.
        id = PaywallIds.iv_bg;
        ImageView ivBg = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivBg != null) {
        id = PaywallIds.iv_close;
        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivClose != null) {
        id = PaywallIds.popupStickyFooter;
        LinearLayout popupStickyFooter = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (popupStickyFooter != null) {
        id = PaywallIds.rowFeatures;
        LinearLayout rowFeatures = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (rowFeatures != null) {
        id = PaywallIds.scrollContent;
        NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(root, id);
        if (scrollContent != null) {
        id = PaywallIds.tvBody;
        TextView tvBody = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvBody != null) {
        id = PaywallIds.tvCancelAnytime;
        TextView tvCancelAnytime = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvCancelAnytime != null) {
        id = PaywallIds.tvCtaSlot0AdBadge;
        TextView tvCtaSlot0AdBadge = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvCtaSlot0AdBadge != null) {
        id = PaywallIds.tvCtaSlot0Label;
        // The label casts are to AppCompatTextView, so a view of another TextView class under this
        // id throws ClassCastException rather than the missing-view message.
        AppCompatTextView tvCtaSlot0Label = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
        if (tvCtaSlot0Label != null) {
        id = PaywallIds.tvCtaSlot1AdBadge;
        TextView tvCtaSlot1AdBadge = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvCtaSlot1AdBadge != null) {
        id = PaywallIds.tvCtaSlot1Label;
        AppCompatTextView tvCtaSlot1Label = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
        if (tvCtaSlot1Label != null) {
        id = PaywallIds.tvHeadline;
        TextView tvHeadline = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvHeadline != null) {
        id = PaywallIds.tvPrivacyPolicy;
        TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvPrivacyPolicy != null) {
        id = PaywallIds.tvTerms;
        TextView tvTerms = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvTerms != null) {
            // Only reached when every lookup found a view; the root must be a ConstraintLayout, or
            // this cast throws.
            return new PopupVariant2Binding(
                (ConstraintLayout) root, btnCtaSlot0, btnCtaSlot1, footerLinksRow,
                ivBg, ivClose, popupStickyFooter, rowFeatures, scrollContent,
                tvBody, tvCancelAnytime, tvCtaSlot0AdBadge, tvCtaSlot0Label,
                tvCtaSlot1AdBadge, tvCtaSlot1Label, tvHeadline, tvPrivacyPolicy,
                tvTerms
            );
}}}}}}}}}}}}}}}}}
        // Every failed check falls through to here with id set to the absent view's id. The
        // resource name in the message therefore identifies exactly one missing view, even if
        // several are absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
