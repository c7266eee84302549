/*
 * Collects two billing flows for the splash screen, chosen by index. Index 0 takes the purchase
 * list. The first non-empty list marks subscriptions as checked and restores premium based on
 * whether any purchase includes the remove-ads product. An empty list that arrives after that
 * check resets premium. Any other index takes the product-details map. It stores the monthly
 * subscription on the lazily obtained billing manager and uses it for display if nothing is set
 * there. It marks a trial as pending when an offer has pricing and the trial-shown preference is
 * absent.
 */
package app.listeners;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.billing3.OfferDetail;
import app.billing3.ProductDetails;
import app.billing3.Purchase;
import app.coroutines.CollectionUtils;
import app.primitives.Lazy;
import app.primitives.UnitValue;
import app.ui.ViewUtils;
import billing.BillingManager;
import continuations.Continuation2;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

public final class SubscriptionCollector implements FlowCollector {
    public final int index;
    public final SplashActivity activity;

    public SubscriptionCollector(SplashActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Object emit( Object value, Continuation2 continuation) {

        switch (index) {
            case 0:
                List<Purchase> purchases = (List<Purchase>) value;
                // The else branch runs only for a non-null, empty list after subscriptions were
                // checked. A null list, an empty list before the check, or a non-empty list after
                // it falls in here and changes nothing.
                if (purchases == null || !purchases.isEmpty() || !activity.subscriptionsChecked) {
                    if (purchases != null) {

                        if (!purchases.isEmpty()) {
                            if (!activity.subscriptionsChecked) {
                                // The flag is set before the scan, so later non-empty lists skip
                                // the restore while it stays true.
                                activity.subscriptionsChecked = true;
                                boolean unlocked;
                                unlocked = false;
                                for (Object element : purchases) {
                                    Purchase purchase = (Purchase) element;
                                    // The scan stops at the first purchase whose products include
                                    // the remove-ads id. Example: purchases with [A] and then [B,
                                    // new_removeads] give unlocked true on the second one.
                                    if(purchase.getProducts().contains("new_removeads")){
                                        unlocked = true;
                                        break;
                                    }

                                }

                                if (unlocked) {
                                    // Both branches pass the current billing state value. Only the
                                    // unlocked flag differs between them.
                                    ViewUtils.restorePurchase( activity, true, activity.getBillingState().state.value);
                                } else {
                                    ViewUtils.restorePurchase( activity, false, activity.getBillingState().state.value);
                                }
                            }
                        }
                    }

                } else {
                    // Premium is reset only for an empty list after a completed check.
                    ViewUtils.resetPremium( activity, activity.getBillingState().state.value);
                }

                return UnitValue.INSTANCE;
            default:

                ProductDetails monthly;
                Map<String, ProductDetails> map = (Map<String, ProductDetails>) value;
                // If the map has no monthly entry, nothing else in this branch runs.
                monthly = (ProductDetails) ((Map) map).get("month_sub_exp");
                if (monthly != null) {
                    Object billingLazy = activity.billingLazy;
                    ((BillingManager)((Lazy) billingLazy).getValue()).monthlyDetails = monthly;
                    // Existing display details are kept. The monthly details only fill a null
                    // slot.
                    if (((BillingManager)((Lazy) billingLazy).getValue()).displayDetails == null) {
                        ((BillingManager)((Lazy) billingLazy).getValue()).displayDetails = ((BillingManager)((Lazy) billingLazy).getValue()).monthlyDetails;
                    }

                    Collection collection = monthly.offers;
                    Integer originalVal = null;
                    // Counts only offers that have pricing. Example: three offers, two of them
                    // priced, give a count of 2.
                    int oCount = 0;
                    if (collection != null) {
                        if (!collection.isEmpty()) {
                            for (Object offerElement : collection) {
                                OfferDetail offer1 = (OfferDetail) offerElement;
                                if (offer1.pricing != null) {
                                    if (++oCount < 0) {
                                        CollectionUtils.throwIndexOverflow();
                                    }
                                }
                            }
                        }
                        // A count is produced only for a non-null offers collection, and an empty
                        // one gives 0. A null collection leaves originalVal null, so no trial is
                        // flagged.
                        originalVal = new Integer(oCount);
                    }


                    // Needs at least one priced offer and no is_trial_shown key in the prefs
                    // store. Example: a count of 0 leaves trialPending unchanged.
                    if(originalVal!= null && originalVal > 0 && !activity.getPrefs().store.contains("is_trial_shown")){
                        activity.trialPending = true;
                    }


                }

                return UnitValue.INSTANCE;
        }

    }
}
