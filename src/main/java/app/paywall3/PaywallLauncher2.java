/*
 * Single-method contract for opening a paywall for an Offering from a FragmentActivity. It takes
 * routing, a string, a LaunchOrigin, and two callbacks: one for the outcome and one for a
 * Throwable failure.
 */
package app.paywall3;

import androidx.fragment.app.FragmentActivity;

import app.paywall.config.SurfaceRouting;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.calnotec.revenuecat.sdk.api.PaywallOutcome;

import com.calnotec.revenuecat.sdk.api.LaunchOrigin;
import com.revenuecat.purchases.Offering;

public interface PaywallLauncher2 {
    void launch(FragmentActivity host, Offering offering, SurfaceRouting surfaceRouting, String str, LaunchOrigin launchOrigin, Function1<? super PaywallOutcome, Unit> outcomeNotifier, Function1<? super Throwable, Unit> failureHandler);
}
