/*
 * Routes a view click to one of ten actions, chosen by kind, on a target object that is stored as
 * Object and cast inside the matching case. Most kinds open an InfoBottomSheetFragment on the
 * target's parent fragment manager. Kind 1 asks the hosting BaseLocationActivity to request
 * location permissions, kind 4 invokes a Function0, kind 5 tracks a cross click and calls
 * onPaywallDismissed on the paywall host, and any other kind throws. Kind and target are fixed at
 * construction and must agree, since a mismatched target fails with ClassCastException on click.
 */
package paywall2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ads.InfoBottomSheetFragment;
import ads.PaywallResultListener;

import app.analytics.PaywallAnalytics;
import app.paywall7.DefaultCardStyle;
import app.paywall7.PaywallFragment2;

import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which action this listener performs on its target
    public final int kind;
    public final Object target;

    public ActionClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final SurfaceFragmentJE surfaceFragment = (SurfaceFragmentJE) this.target;
                SurfaceFragmentJE.Companion companion = SurfaceFragmentJE.Companion;
                // Kinds 0, 2, 3, 6, 7, 8 and 9 each show a new InfoBottomSheetFragment tagged
                // InfoBottomSheetDialog, and only the target type differs.
                new InfoBottomSheetFragment().show(surfaceFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 1:
                final CamsMap camsMap = (CamsMap) this.target;
                final int i = CamsMap.DEFAULT_INDEX;
                FragmentActivity activity = camsMap.getActivity();
                // The permission request runs only when the hosting activity is a
                // BaseLocationActivity. A null activity also passes this test, but the null check
                // below then skips it, and any other activity type does nothing.
                if (activity == null || activity instanceof BaseLocationActivity) {
                    BaseLocationActivity locationActivity = (BaseLocationActivity) camsMap.getActivity();
                    if (locationActivity != null) {
                        locationActivity.requestLocationPermissions();
                    }
                }
                break;
            case 2:
                final app.paywall4.PaywallFragment3 paywallFragment3 = (app.paywall4.PaywallFragment3) this.target;
                app.paywall4.PaywallFragment3.Companion factory = app.paywall4.PaywallFragment3.Companion;
                new InfoBottomSheetFragment().show(paywallFragment3.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 3:
                final app.paywall4.PaywallFragment paywallFragment = (app.paywall4.PaywallFragment) this.target;
                app.paywall4.PaywallFragment.Companion companion2 = app.paywall4.PaywallFragment.Companion;
                new InfoBottomSheetFragment().show(paywallFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            // Kind 4 wraps an arbitrary callback: the target is taken as a Function0 and its
            // result is ignored.
            case 4:
                ((kotlin.jvm.functions.Function0<?>) this.target).invoke();
                break;
            case 5:
                final app.paywall5.PaywallFragment<?> paywallFragment2 = (app.paywall5.PaywallFragment<?>) this.target;
                app.paywall5.PaywallFragment.Companion companion3 = app.paywall5.PaywallFragment.Companion;
                // Only a fragment still added to its activity records the cross click through
                // PaywallAnalytics with its surface and notifies the host. The host may be null,
                // in which case only the event is tracked.
                if (paywallFragment2.isAdded()) {
                    PaywallAnalytics.INSTANCE.trackCrossClick(paywallFragment2.getSurface());
                    final PaywallResultListener paywallResultListener = paywallFragment2.host;
                    if (paywallResultListener != null) {
                        paywallResultListener.onPaywallDismissed();
                    }
                }
                break;
            case 6:
                final PaywallFragment2 paywallFragment22 = (PaywallFragment2) this.target;
                PaywallFragment2.Companion factory2 = PaywallFragment2.Companion;
                new InfoBottomSheetFragment().show(paywallFragment22.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 7:
                final app.paywall7.PaywallFragment3 paywallFragment32 = (app.paywall7.PaywallFragment3) this.target;
                app.paywall7.PaywallFragment3.Companion factory3 = app.paywall7.PaywallFragment3.Companion;
                new InfoBottomSheetFragment().show(paywallFragment32.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 8:
                final app.paywall7.PaywallFragment paywallFragment4 = (app.paywall7.PaywallFragment) this.target;
                app.paywall7.PaywallFragment.Companion companion4 = app.paywall7.PaywallFragment.Companion;
                new InfoBottomSheetFragment().show(paywallFragment4.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 9:
                final DefaultCardStyle defaultCardStyle = (DefaultCardStyle) this.target;
                DefaultCardStyle.Companion factory4 = DefaultCardStyle.Companion;
                new InfoBottomSheetFragment().show(defaultCardStyle.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            default:
                // A kind outside 0 to 9 is only detected here, on the first click, not in the
                // constructor.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
