package app.resources;

import android.os.Bundle;

import androidx.fragment.app.n1_2;
import sj.a_2;
import sj.c_2;

/**
 * Result callback that forwards its two captured functions together with the
 * received key and bundle to one of several {@code BelsaRen.Companion} methods,
 * chosen by {@code kind}.
 *
 * <ul>
 *   <li>kind 0 — {@code BelsaRen.Companion.onRemoveAdsBannerResult}</li>
 *   <li>kind 1 — {@code BelsaRen.Companion.onTrackAdDismissed}</li>
 *   <li>kind 2 — {@code BelsaRen.Companion.onPendingRemoveAdsPopupResult}</li>
 *   <li>kind 3 — {@code BelsaRen.Companion.onDiscountPopupResult}</li>
 *   <li>kind 4 — {@code BelsaRen.Companion.onCheckPendingRemoveAds}</li>
 *   <li>any other kind — {@code BelsaRen.Companion.onRemoveAdsFloatingResult}</li>
 * </ul>
 */
public final class BundleCallback implements n1_2 {

    /** Captured function passed through to the target method */
    public final a_2 action;

    /** Captured function passed through to the target method */
    public final c_2 transform;

    /** Selects the target method */
    public final int kind;

    /**
     * All fields are final, so each instance always dispatches to the same target with the same
     * captured functions.
     */
    public BundleCallback(a_2 action, c_2 transform, int kind) {
        this.kind = kind;
        this.action = action;
        this.transform = transform;
    }

    /**
     * Note that the interface supplies the bundle first and the key second. The targets receive
     * them in swapped order, with the key before the bundle.
     */
    @Override
    public final void d(Bundle p0, String p1) {
        // Kinds 0 to 4 each select a named handler. Every other value, including negative ones,
        // goes to the floating result handler, so an unexpected kind is routed silently instead of
        // raising an error.
        switch (kind) {
            case 0 -> BelsaRen.Companion.onRemoveAdsBannerResult(action, transform, p1, p0);
            case 1 -> BelsaRen.Companion.onTrackAdDismissed(action, transform, p1, p0);
            case 2 -> BelsaRen.Companion.onPendingRemoveAdsPopupResult(action, transform, p1, p0);
            case 3 -> BelsaRen.Companion.onDiscountPopupResult(action, transform, p1, p0);
            case 4 -> BelsaRen.Companion.onCheckPendingRemoveAds(action, transform, p1, p0);
            default -> BelsaRen.Companion.onRemoveAdsFloatingResult(action, transform, p1, p0);
        }
    }
}
