/*
 * A Function0 whose invoke behaviour is picked by the mode given at construction, so one class
 * serves several PremiumActivity callbacks. Modes 0, 2, 3, 4, 5 and 7 only call
 * navigateToNextScreen; modes 1 and 8 first store true under treamCondition; mode 6 and the
 * default call SplashAdCarryover.markShown and store that flag without navigating. Mode 9 inflates
 * activity_premium, looks up the required child views in a fixed order and returns a new
 * ActivityPremiumBinding, or throws NullPointerException naming the first missing view. Every
 * other mode returns UnitValue.INSTANCE, so the caller must cast the Object result according to
 * the mode it chose.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding.ActivityPremiumBinding;
import app.data.viewmodel.FeedbackViewModel;
import app.primitives.Lazy;
import app.primitives.UnitValue;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover;
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity;

public final class PremiumPageInitializer implements Function0 {
    /**
     * Picks the branch of invoke. Values 0 to 9 have their own cases, and anything else takes the
     * default branch, which acts like mode 6.
     */
    public final int mode;
    /**
     * Activity that every branch works on: mode 9 uses only its layout inflater, the others its
     * navigation or its remoteConfig.
     */
    public final PremiumActivity activity;

    public PremiumPageInitializer(PremiumActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final Object invoke() {
        // invoke reads its fields into locals and writes no state, so one instance can be invoked
        // again; each call simply repeats the side effects of its mode.
        int mode = this.mode;
        UnitValue unit = UnitValue.INSTANCE;
        PremiumActivity activity = this.activity;
        switch (mode) {
            // Modes 0, 2, 3, 4, 5 and 7 have identical bodies: they call navigateToNextScreen and
            // return UnitValue.INSTANCE.
            case 0: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            // Mode 1 writes a preference before navigating, and mode 8 does exactly the same.
            case 1: {
                // The FeedbackViewModel is reached through the activity's remoteConfig Lazy, and
                // true is stored under treamCondition in its updateStore.iPrefs. This happens
                // before navigateToNextScreen runs, so the value is already written when
                // navigation starts.
                int requestCode = PremiumActivity.requestCode;
                ((FeedbackViewModel) ((Lazy) activity.remoteConfig).getValue()).updateStore.iPrefs.putBoolean("treamCondition", true);
                activity.navigateToNextScreen();
                return unit;
            }
            case 2: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            case 3: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            case 4: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            case 5: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            // Mode 6 has the same body as the default branch, so values outside 0 to 9 behave
            // exactly like 6.
            case 6: {
                // Calls SplashAdCarryover.markShown, then stores the same treamCondition flag as
                // modes 1 and 8. Unlike those modes, it never calls navigateToNextScreen and
                // returns with the activity unchanged.
                int requestCode = PremiumActivity.requestCode;
                SplashAdCarryover.INSTANCE.markShown();
                ((FeedbackViewModel) ((Lazy) activity.remoteConfig).getValue()).updateStore.iPrefs.putBoolean("treamCondition", true);
                return unit;
            }
            case 7: {
                int requestCode = PremiumActivity.requestCode;
                activity.navigateToNextScreen();
                return unit;
            }
            // Same body as mode 1: the flag is written first, then navigation starts.
            case 8: {
                int requestCode = PremiumActivity.requestCode;
                ((FeedbackViewModel) ((Lazy) activity.remoteConfig).getValue()).updateStore.iPrefs.putBoolean("treamCondition", true);
                activity.navigateToNextScreen();
                return unit;
            }
            case 9: {
                // Mode 9 returns an ActivityPremiumBinding instead of a unit, or throws. The
                // inflater is given a null parent and attachToRoot false, so the root comes back
                // detached, and the layout_ attributes on the root tag are not turned into layout
                // params until a parent adopts it.
                int requestCode = PremiumActivity.requestCode;
                // Inflates the premium layout into its binding; a missing view fails with its resource name
                View root = activity.getLayoutInflater().inflate(R.layout.activity_premium, null, false);

                // resourceId always holds the ID currently being looked up. When a lookup returns
                // null, every enclosing if falls through with resourceId unchanged, and the code
                // after the nest reports that ID. Each assignment must therefore come before its
                // lookup, or a failure would be reported under the previous view's name.
                int resourceId = R.id.btnContinue;
                // ViewBindings.findChildViewById searches the views below root, not root itself,
                // and returns null when none has the ID. The explicit cast throws
                // ClassCastException if a view with the ID exists but is not a MaterialButton, a
                // separate failure from the missing-view message.
                MaterialButton btnContinue = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);

                // Each if guards one view. Control reaches the return only when every lookup in
                // the chain is non-null, so the binding is never built with a null argument.
                if (btnContinue != null) {
                    // IDs are checked in alphabetical order of their names, from btnContinue to
                    // tvYearlyPurchaseLabel. When several views are missing, only the first in
                    // that order is reported: with btnSeeAll and tvTitle both absent, the message
                    // names btnSeeAll.
                    resourceId = R.id.btnSeeAll;
                    // Declared as TextView, so any TextView subclass with this ID passes the cast,
                    // including a Button or a MaterialButton.
                    TextView btnSeeAll = (TextView) ViewBindings.findChildViewById(root, resourceId);
                    if (btnSeeAll != null) {
                        resourceId = R.id.btnTrial;
                        // btnTrial must be a Button: a MaterialButton passes, while a plain
                        // TextView with this ID would throw ClassCastException here instead of
                        // reaching the missing-view message.
                        Button btnTrial = (Button) ViewBindings.findChildViewById(root, resourceId);
                        if (btnTrial != null) {
                            resourceId = R.id.clLifeTime;
                            // The five cl containers, clLifeTime through clYearly, must each be a
                            // ConstraintLayout or a subclass of it. A FrameLayout or LinearLayout
                            // with one of these IDs fails the cast.
                            ConstraintLayout clLifeTime = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                            if (clLifeTime != null) {
                                resourceId = R.id.clMonthly;
                                ConstraintLayout clMonthly = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                                if (clMonthly != null) {
                                    resourceId = R.id.clPremium;
                                    ConstraintLayout clPremium = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                                    if (clPremium != null) {
                                        resourceId = R.id.clTrialPremium;
                                        ConstraintLayout clTrialPremium = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                                        if (clTrialPremium != null) {
                                            resourceId = R.id.clYearly;
                                            // clYearly is the last container. In the constructor
                                            // call, the containers follow the root and the three
                                            // buttons in the same order in which they are looked
                                            // up here.
                                            ConstraintLayout clYearly = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                                            if (clYearly != null) {
                                                resourceId = R.id.guideLine;
                                                // Guideline is ConstraintLayout's guide view class,
                                                // so a view of any other type with this ID fails the
                                                // cast. Like every check in the chain, its absence
                                                // also stops the binding from being built.
                                                Guideline guideLine = (Guideline) ViewBindings.findChildViewById(root, resourceId);
                                                if (guideLine != null) {
                                                    resourceId = R.id.iv50;
                                                    // If iv50 is missing, resourceId stays R.id.iv50,
                                                    // and the message ends with the entry name iv50 that
                                                    // getResourceName resolves from it.
                                                    ImageView iv50 = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                    if (iv50 != null) {
                                                        resourceId = R.id.ivBack;
                                                        // ivBack and ivCancel, followed later by ivInfo, are
                                                        // the image views passed to the binding right after
                                                        // clYearly.
                                                        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                        if (ivBack != null) {
                                                            resourceId = R.id.ivCancel;
                                                            ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                            if (ivCancel != null) {
                                                                resourceId = R.id.ivEnd;
                                                                // ivEnd through ivTick4 are ImageView lookups, so a
                                                                // subclass such as ImageButton with one of these IDs
                                                                // also satisfies the cast.
                                                                ImageView ivEnd = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                if (ivEnd != null) {
                                                                    resourceId = R.id.ivInfo;
                                                                    ImageView ivInfo = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                    if (ivInfo != null) {
                                                                        resourceId = R.id.ivLock;
                                                                        // Suppose the layout lacks ivLock: this call returns
                                                                        // null, the if is skipped, and resourceId keeps
                                                                        // R.id.ivLock. The thrown NullPointerException then
                                                                        // reads "Missing required view with ID: " followed
                                                                        // by the full resource name ending in :id/ivLock.
                                                                        ImageView ivLock = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                        if (ivLock != null) {
                                                                            resourceId = R.id.ivMarker;
                                                                            ImageView ivMarker = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                            if (ivMarker != null) {
                                                                                resourceId = R.id.ivPremiumIconLarge;
                                                                                ImageView ivPremiumIconLarge = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                if (ivPremiumIconLarge != null) {
                                                                                    resourceId = R.id.ivTick1;
                                                                                    ImageView ivTick1 = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                    if (ivTick1 != null) {
                                                                                        resourceId = R.id.ivTick2;
                                                                                        // Each lookup is an independent search from root, so
                                                                                        // the order of the chain only decides which missing
                                                                                        // ID is reported first, never which views are found.
                                                                                        ImageView ivTick2 = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                        if (ivTick2 != null) {
                                                                                            resourceId = R.id.ivTick3;
                                                                                            ImageView ivTick3 = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                            if (ivTick3 != null) {
                                                                                                resourceId = R.id.ivTick4;
                                                                                                ImageView ivTick4 = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                if (ivTick4 != null) {
                                                                                                    resourceId = R.id.llLifeTimePrice;
                                                                                                    // The three price rows, llLifeTimePrice,
                                                                                                    // llMonthlyPrice and llYearlyPrice, must be
                                                                                                    // LinearLayout or a subclass. A row declared as
                                                                                                    // another layout type with the same ID fails the
                                                                                                    // cast rather than the null check.
                                                                                                    LinearLayout llLifeTimePrice = (LinearLayout) ViewBindings.findChildViewById(root, resourceId);
                                                                                                    if (llLifeTimePrice != null) {
                                                                                                        resourceId = R.id.llMonthlyPrice;
                                                                                                        LinearLayout llMonthlyPrice = (LinearLayout) ViewBindings.findChildViewById(root, resourceId);
                                                                                                        if (llMonthlyPrice != null) {
                                                                                                            resourceId = R.id.llYearlyPrice;
                                                                                                            LinearLayout llYearlyPrice = (LinearLayout) ViewBindings.findChildViewById(root, resourceId);
                                                                                                            if (llYearlyPrice != null) {
                                                                                                                resourceId = R.id.rbLifeTime;
                                                                                                                // The rb views are matched as ImageView, so a
                                                                                                                // RadioButton with these IDs would fail the cast
                                                                                                                // because it does not extend ImageView. rbLifeTime,
                                                                                                                // rbMonthly and rbYearly go to the binding in this
                                                                                                                // order.
                                                                                                                ImageView rbLifeTime = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                if (rbLifeTime != null) {
                                                                                                                    resourceId = R.id.rbMonthly;
                                                                                                                    ImageView rbMonthly = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                    if (rbMonthly != null) {
                                                                                                                        resourceId = R.id.rbYearly;
                                                                                                                        ImageView rbYearly = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                        if (rbYearly != null) {
                                                                                                                            resourceId = R.id.rlSelection;
                                                                                                                            // rlSelection must be a RelativeLayout or a
                                                                                                                            // subclass. It is the last non-text view in the
                                                                                                                            // chain; every lookup after it is cast to TextView.
                                                                                                                            RelativeLayout rlSelection = (RelativeLayout) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                            if (rlSelection != null) {
                                                                                                                                resourceId = R.id.tvAfterTrial;
                                                                                                                                // From tvAfterTrial on, each view only has to be a
                                                                                                                                // TextView, so Button-derived views with these IDs
                                                                                                                                // also pass.
                                                                                                                                TextView tvAfterTrial = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                if (tvAfterTrial != null) {
                                                                                                                                    resourceId = R.id.tvBenefits;
                                                                                                                                    // tvBenefits, tvBenefits1, tvBenefits2, tvBenefits3
                                                                                                                                    // and tvBenefitsDescription are distinct IDs, each
                                                                                                                                    // checked separately. The numbered ones sort after
                                                                                                                                    // the bare name and before Description, which
                                                                                                                                    // matches the order of lookup here.
                                                                                                                                    TextView tvBenefits = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                    if (tvBenefits != null) {
                                                                                                                                        resourceId = R.id.tvBenefits1;
                                                                                                                                        TextView tvBenefits1 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                        if (tvBenefits1 != null) {
                                                                                                                                            resourceId = R.id.tvBenefits2;
                                                                                                                                            TextView tvBenefits2 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                            if (tvBenefits2 != null) {
                                                                                                                                                resourceId = R.id.tvBenefits3;
                                                                                                                                                TextView tvBenefits3 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                if (tvBenefits3 != null) {
                                                                                                                                                    resourceId = R.id.tvBenefitsDescription;
                                                                                                                                                    TextView tvBenefitsDescription = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                    if (tvBenefitsDescription != null) {
                                                                                                                                                        resourceId = R.id.tvCancelAnyTime;
                                                                                                                                                        // tvCancelAnyTime is the first TextView handed to
                                                                                                                                                        // the binding, placed right after rbYearly, and
                                                                                                                                                        // tvDesc and tvDetails follow it.
                                                                                                                                                        TextView tvCancelAnyTime = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                        if (tvCancelAnyTime != null) {
                                                                                                                                                            resourceId = R.id.tvDesc;
                                                                                                                                                            // tvDesc and tvDescription are separate IDs, and
                                                                                                                                                            // each must be present on its own; finding one does
                                                                                                                                                            // not satisfy the other.
                                                                                                                                                            TextView tvDesc = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                            if (tvDesc != null) {
                                                                                                                                                                resourceId = R.id.tvDescription;
                                                                                                                                                                // tvDescription sorts between tvDesc and tvDetails,
                                                                                                                                                                // so a layout missing both tvDescription and
                                                                                                                                                                // tvDetails reports tvDescription.
                                                                                                                                                                TextView tvDescription = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                if (tvDescription != null) {
                                                                                                                                                                    resourceId = R.id.tvDetails;
                                                                                                                                                                    TextView tvDetails = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                    if (tvDetails != null) {
                                                                                                                                                                        resourceId = R.id.tvFeature1;
                                                                                                                                                                        // The four feature texts are checked in numeric
                                                                                                                                                                        // order, and then tvFeaturesLabel, because the
                                                                                                                                                                        // digits sort before the letter s.
                                                                                                                                                                        TextView tvFeature1 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                        if (tvFeature1 != null) {
                                                                                                                                                                            resourceId = R.id.tvFeature2;
                                                                                                                                                                            TextView tvFeature2 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                            if (tvFeature2 != null) {
                                                                                                                                                                                resourceId = R.id.tvFeature3;
                                                                                                                                                                                TextView tvFeature3 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                if (tvFeature3 != null) {
                                                                                                                                                                                    resourceId = R.id.tvFeature4;
                                                                                                                                                                                    TextView tvFeature4 = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                    if (tvFeature4 != null) {
                                                                                                                                                                                        resourceId = R.id.tvFeaturesLabel;
                                                                                                                                                                                        // tvFeaturesLabel and tvHeading come before the plan
                                                                                                                                                                                        // groups because F and H sort before L, M and Y.
                                                                                                                                                                                        TextView tvFeaturesLabel = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                        if (tvFeaturesLabel != null) {
                                                                                                                                                                                            resourceId = R.id.tvHeading;
                                                                                                                                                                                            TextView tvHeading = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                            if (tvHeading != null) {
                                                                                                                                                                                                resourceId = R.id.tvLifeTimePlan;
                                                                                                                                                                                                // The lifetime group (plan, price, price unit,
                                                                                                                                                                                                // purchase label) is passed to the binding as four
                                                                                                                                                                                                // consecutive arguments in this lookup order, and
                                                                                                                                                                                                // the monthly and yearly groups follow the same
                                                                                                                                                                                                // pattern.
                                                                                                                                                                                                TextView tvLifeTimePlan = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                if (tvLifeTimePlan != null) {
                                                                                                                                                                                                    resourceId = R.id.tvLifeTimePrice;
                                                                                                                                                                                                    TextView tvLifeTimePrice = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                    if (tvLifeTimePrice != null) {
                                                                                                                                                                                                        resourceId = R.id.tvLifeTimePriceUnit;
                                                                                                                                                                                                        TextView tvLifeTimePriceUnit = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                        if (tvLifeTimePriceUnit != null) {
                                                                                                                                                                                                            resourceId = R.id.tvLifetimePurchaseLabel;
                                                                                                                                                                                                            TextView tvLifetimePurchaseLabel = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                            if (tvLifetimePurchaseLabel != null) {
                                                                                                                                                                                                                resourceId = R.id.tvMonthly;
                                                                                                                                                                                                                // tvMonthly and tvYearly are the two plan tabs.
                                                                                                                                                                                                                // PlanToggleClickListener swaps their text colors
                                                                                                                                                                                                                // and backgrounds through the binding fields with
                                                                                                                                                                                                                // the same names.
                                                                                                                                                                                                                TextView tvMonthly = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                if (tvMonthly != null) {
                                                                                                                                                                                                                    resourceId = R.id.tvMonthlyPlan;
                                                                                                                                                                                                                    // The monthly group mirrors the lifetime and yearly
                                                                                                                                                                                                                    // groups. A missing member is reported by its own
                                                                                                                                                                                                                    // ID, so a missing tvMonthlyPriceUnit gives a
                                                                                                                                                                                                                    // message ending in :id/tvMonthlyPriceUnit.
                                                                                                                                                                                                                    TextView tvMonthlyPlan = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                    if (tvMonthlyPlan != null) {
                                                                                                                                                                                                                        resourceId = R.id.tvMonthlyPrice;
                                                                                                                                                                                                                        TextView tvMonthlyPrice = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                        if (tvMonthlyPrice != null) {
                                                                                                                                                                                                                            resourceId = R.id.tvMonthlyPriceUnit;
                                                                                                                                                                                                                            TextView tvMonthlyPriceUnit = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                            if (tvMonthlyPriceUnit != null) {
                                                                                                                                                                                                                                resourceId = R.id.tvMonthlyPurchaseLabel;
                                                                                                                                                                                                                                TextView tvMonthlyPurchaseLabel = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                if (tvMonthlyPurchaseLabel != null) {
                                                                                                                                                                                                                                    resourceId = R.id.tvOffer;
                                                                                                                                                                                                                                    // tvOffer, tvSubscription, tvTrial and tvTrialEnds
                                                                                                                                                                                                                                    // hold the texts that PlanToggleClickListener
                                                                                                                                                                                                                                    // rewrites on each plan switch, using the binding
                                                                                                                                                                                                                                    // fields of the same names.
                                                                                                                                                                                                                                    TextView tvOffer = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                    if (tvOffer != null) {
                                                                                                                                                                                                                                        resourceId = R.id.tvPremiumLabel;
                                                                                                                                                                                                                                        // tvPremiumLabel and tvTitle fall between tvOffer
                                                                                                                                                                                                                                        // and tvTrial only because of the alphabetical
                                                                                                                                                                                                                                        // order, and a missing one stops the build the same
                                                                                                                                                                                                                                        // way.
                                                                                                                                                                                                                                        TextView tvPremiumLabel = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                        if (tvPremiumLabel != null) {
                                                                                                                                                                                                                                            resourceId = R.id.tvSubscription;
                                                                                                                                                                                                                                            TextView tvSubscription = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                            if (tvSubscription != null) {
                                                                                                                                                                                                                                                resourceId = R.id.tvTitle;
                                                                                                                                                                                                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                if (tvTitle != null) {
                                                                                                                                                                                                                                                    resourceId = R.id.tvTrial;
                                                                                                                                                                                                                                                    // tvTrial is checked before tvTrialEnds because it
                                                                                                                                                                                                                                                    // is a prefix of that name.
                                                                                                                                                                                                                                                    TextView tvTrial = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                    if (tvTrial != null) {
                                                                                                                                                                                                                                                        resourceId = R.id.tvTrialEnds;
                                                                                                                                                                                                                                                        // tvTrialEnds receives the formatted trial-end text
                                                                                                                                                                                                                                                        // from PlanToggleClickListener in both plan
                                                                                                                                                                                                                                                        // branches.
                                                                                                                                                                                                                                                        TextView tvTrialEnds = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                        if (tvTrialEnds != null) {
                                                                                                                                                                                                                                                            resourceId = R.id.tvYearly;
                                                                                                                                                                                                                                                            TextView tvYearly = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                            if (tvYearly != null) {
                                                                                                                                                                                                                                                                resourceId = R.id.tvYearlyPlan;
                                                                                                                                                                                                                                                                // The yearly group is checked last. Its four views
                                                                                                                                                                                                                                                                // are also the last four constructor arguments.
                                                                                                                                                                                                                                                                TextView tvYearlyPlan = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                                if (tvYearlyPlan != null) {
                                                                                                                                                                                                                                                                    resourceId = R.id.tvYearlyPrice;
                                                                                                                                                                                                                                                                    TextView tvYearlyPrice = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                                    if (tvYearlyPrice != null) {
                                                                                                                                                                                                                                                                        resourceId = R.id.tvYearlyPriceUnit;
                                                                                                                                                                                                                                                                        TextView tvYearlyPriceUnit = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                                        if (tvYearlyPriceUnit != null) {
                                                                                                                                                                                                                                                                            resourceId = R.id.tvYearlyPurchaseLabel;
                                                                                                                                                                                                                                                                            // tvYearlyPurchaseLabel is the final ID checked, so
                                                                                                                                                                                                                                                                            // reaching the return means every lookup above
                                                                                                                                                                                                                                                                            // succeeded.
                                                                                                                                                                                                                                                                            TextView tvYearlyPurchaseLabel = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                                                                                                                                                                                                            if (tvYearlyPurchaseLabel != null) {
                                                                                                                                                                                                                                                                                // The root is cast to ConstraintLayout only at this
                                                                                                                                                                                                                                                                                // point, so a layout whose root tag is another type
                                                                                                                                                                                                                                                                                // fails with ClassCastException after all child
                                                                                                                                                                                                                                                                                // views have been found. The constructor takes the
                                                                                                                                                                                                                                                                                // root first, then the found views in lookup order.
                                                                                                                                                                                                                                                                                return new ActivityPremiumBinding((ConstraintLayout) root, btnContinue, btnSeeAll, btnTrial, clLifeTime, clMonthly, clPremium, clTrialPremium, clYearly, ivBack, ivCancel, ivInfo, rbLifeTime, rbMonthly, rbYearly, tvCancelAnyTime, tvDesc, tvDetails, tvLifeTimePlan, tvLifeTimePrice, tvLifeTimePriceUnit, tvLifetimePurchaseLabel, tvMonthly, tvMonthlyPlan, tvMonthlyPrice, tvMonthlyPriceUnit, tvMonthlyPurchaseLabel, tvOffer, tvSubscription, tvTrial, tvTrialEnds, tvYearly, tvYearlyPlan, tvYearlyPrice, tvYearlyPriceUnit, tvYearlyPurchaseLabel);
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
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the numeric ID
                // into a package:type/entry string, so the message names the missing view, for
                // example one ending in :id/btnTrial.
                String resourceName = root.getResources().getResourceName(resourceId);
                // The exception propagates out of invoke, so the caller gets no binding, and the
                // inflated root is not returned either.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Handles every mode below 0 or above 9, with exactly the same steps as mode 6:
            // markShown, then the treamCondition flag, and no navigation.
            default: {
                int requestCode = PremiumActivity.requestCode;
                SplashAdCarryover.INSTANCE.markShown();
                ((FeedbackViewModel) ((Lazy) activity.remoteConfig).getValue()).updateStore.iPrefs.putBoolean("treamCondition", true);
                return unit;
            }
        }
    }
}
