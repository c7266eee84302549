/*
 * Binds an inflated hero slide, rooted in a ConstraintLayout, to typed fields for its card, Lottie
 * animation, shaped image and pill label. Inflation through either overload funnels into bind.
 * bind resolves the four children in a fixed order and returns a binding only when none is
 * missing, so a returned instance never carries a partial set of views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding base de {@code R.layout.item_slider_hero_slide}.
 */
public final class HeroSlideBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout heroCard;
    @NonNull
    public final LottieAnimationView heroLottie;
    @NonNull
    public final ShapeableImageView ivHeroImage;
    @NonNull
    public final TextView tvHeroPill;

    /**
     * Plain assignment of views that are already resolved. A caller constructing this directly
     * takes on the non-null contract that bind otherwise checks.
     */
    public HeroSlideBinding(
        ConstraintLayout root,
        FrameLayout heroCard,
        LottieAnimationView heroLottie,
        ShapeableImageView ivHeroImage,
        TextView tvHeroPill
    ) {
        this.root = root;
        this.heroCard = heroCard;
        this.heroLottie = heroLottie;
        this.ivHeroImage = ivHeroImage;
        this.tvHeroPill = tvHeroPill;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeroSlideBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build the root's layout params
        // against, and nothing is attached; the caller adds getRoot to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeroSlideBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(Layouts.item_slider_hero_slide, parent, false);
        // The view was inflated unattached, so attaching happens here. A null parent with
        // attachToParent set to true throws NullPointerException at this call.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static HeroSlideBinding bind(@NonNull View root) {
        // Each lookup stores its id in the shared variable first, so when a later check fails, the
        // fall-through below reports exactly that id. For example, with heroLottie absent,
        // heroCard passes, id becomes PaywallIds.heroLottie, and the remaining two lookups are
        // skipped.
        int id = PaywallIds.heroCard;
        FrameLayout heroCard = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (heroCard != null) {
        id = PaywallIds.heroLottie;
        LottieAnimationView heroLottie = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
        if (heroLottie != null) {
        id = PaywallIds.ivHeroImage;
        ShapeableImageView ivHeroImage = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (ivHeroImage != null) {
        id = PaywallIds.tvHeroPill;
        TextView tvHeroPill = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvHeroPill != null) {
            return new HeroSlideBinding(
                (ConstraintLayout) root, heroCard, heroLottie, ivHeroImage,
                tvHeroPill
            );
}}}}
        // getResourceName turns the numeric id into its full resource name for the message. The
        // throw ends binding without returning a partial instance.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
