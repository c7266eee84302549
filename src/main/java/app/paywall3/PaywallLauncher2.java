package app.paywall3;

import androidx.fragment.app.FragmentActivity;

import app.paywall.config.SurfaceRouting;
import app.paywall2.FailureHandler;
import app.paywall2.OutcomeNotifier;

import com.calnotec.revenuecat.sdk.api.LaunchOrigin;
import com.revenuecat.purchases.Offering;

/**
 * Launches a paywall for an offering from a fragment host, reporting outcome and failure through
 * the two callbacks.
 */
public interface PaywallLauncher2 {
    void launch(FragmentActivity host, Offering offering, SurfaceRouting surfaceRouting, String str, LaunchOrigin launchOrigin, OutcomeNotifier outcomeNotifier, FailureHandler failureHandler);
}
