package app.analytics;

import paywall3.Eligibility;
import paywall3.InterstitialGateDisabled;
import paywall3.PendingRemoveAdsQueued;

/**
 * Gate decision for the paywall that may follow an ad dismissal.
 */
public abstract class AdDismissGate {

    /**
     * A missing or non-positive [currentCount] disables the gate. A count from 1 up to
     * [atCount] queues the remove-ads paywall. Any larger count yields
     * [Eligibility.CountNotYetReached].
     */
    public static final Eligibility adDismissGateOutcome(Integer currentCount, int atCount) {
        // A null count is treated as zero, so it falls into the disabled branch below.
        int count = currentCount != null ? currentCount : 0;

        if (count <= 0) return InterstitialGateDisabled.INSTANCE;
        // The lower bound is already implied by the check above; with atCount below 1 this branch
        // can never match.
        if (count >= 1 && count <= atCount) return PendingRemoveAdsQueued.INSTANCE;
        return new Eligibility.CountNotYetReached(atCount, count);
    }
}
