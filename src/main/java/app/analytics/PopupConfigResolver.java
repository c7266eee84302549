/*
 * Reads plan ids and timer or variant settings for one banner from the shared BelsaRen config.
 * Every method first picks a banner, and a null key or a blank one such as "  " counts as no key.
 * The methods keep no state and read the singleton on each call, so results follow whatever config
 * it holds at that moment. With a key, most methods never fall back to the home discount banner.
 */
package app.analytics;

import app.resources.BelsaRen;
import com.calnotec.inapp.sdk.data.model.BannerConfig;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.TimerConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import kotlin.text.StringsKt;

/**
 * Resolves banner and popup settings either for the banner registered under a key or,
 * when no key is given, for [ConfigModel.getHomeDiscountBanner].
 */
public final class PopupConfigResolver {
    /**
     * Shared instance. Every method here is static, so it carries no state.
     */
    public static final PopupConfigResolver INSTANCE = new PopupConfigResolver();

    public static String resolveComparePlanId(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        // Whitespace-only keys take the no-key path to the home discount banner, exactly like
        // null.
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            BannerConfig banner = sdk.getBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (banner != null) {
                String comparePlanId = banner.getComparePlanId();
                if (comparePlanId != null && !StringsKt.isBlank(comparePlanId)) {
                    return comparePlanId;
                }
            }
            // A keyed lookup stops here with null when the banner is missing or its id is null or
            // blank. The home discount banner is not tried.
            return null;
        }
        ConfigModel config = sdk.getConfig();
        if (config != null) {
            BannerConfig homeDiscountBanner = config.getHomeDiscountBanner();
            if (homeDiscountBanner != null) {
                String comparePlanId = homeDiscountBanner.getComparePlanId();
                // Blank ids are reported as null, so callers only ever get null or a non-blank id.
                if (comparePlanId != null && !StringsKt.isBlank(comparePlanId)) {
                    return comparePlanId;
                }
            }
        }
        return null;
    }

    /**
     * Same banner choice as resolveComparePlanId but reads the plan id. For example, a key whose
     * banner has plan id " " yields null, not the home banner's id.
     */
    public static String resolvePlanId(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            BannerConfig banner = sdk.getBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (banner != null) {
                String planId = banner.getPlanId();
                if (planId != null && !StringsKt.isBlank(planId)) {
                    return planId;
                }
            }
            return null;
        }
        ConfigModel config = sdk.getConfig();
        if (config != null) {
            BannerConfig homeDiscountBanner = config.getHomeDiscountBanner();
            if (homeDiscountBanner != null) {
                String planId = homeDiscountBanner.getPlanId();
                if (planId != null && !StringsKt.isBlank(planId)) {
                    return planId;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same banner choice, then returns the popup variant's timer. The result is null when
     * the banner, its popup or the timer is missing. There is no fallback to the regular variant's
     * timer.
     */
    public static TimerConfig resolvePopupTimer(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        BannerConfig banner;
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            banner = sdk.getBannerConfigByKey$livestreetview(nonCanonicalKey);
        } else {
            ConfigModel config = sdk.getConfig();
            banner = config != null ? config.getHomeDiscountBanner() : null;
        }
        if (banner == null) return null;
        VariantConfig popup = banner.getPopup();
        return popup != null ? popup.getTimer() : null;
    }

    /**
     * Returns the timer of the regular variant, not the popup. A keyed miss returns null without
     * trying the home discount banner.
     */
    public static TimerConfig resolveTimer(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            BannerConfig banner = sdk.getBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (banner != null) {
                VariantConfig variant = banner.getVariant();
                if (variant != null) {
                    return variant.getTimer();
                }
            }
            return null;
        }
        ConfigModel config = sdk.getConfig();
        if (config != null) {
            BannerConfig homeDiscountBanner = config.getHomeDiscountBanner();
            if (homeDiscountBanner != null) {
                VariantConfig variant = homeDiscountBanner.getVariant();
                if (variant != null) {
                    return variant.getTimer();
                }
            }
        }
        return null;
    }

    /** Returns the banner's popup variant when present, else its regular variant. */
    public static VariantConfig resolveVariantConfig(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        BannerConfig banner;
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            banner = sdk.getBannerConfigByKey$livestreetview(nonCanonicalKey);
        } else {
            ConfigModel config = sdk.getConfig();
            banner = config != null ? config.getHomeDiscountBanner() : null;
        }
        // When a key was given but no banner is registered under it, the result is null rather
        // than the home banner's variant.
        if (banner == null) return null;
        VariantConfig popupVariant = banner.getPopup();
        if (popupVariant != null) return popupVariant;
        // The result is null when the banner has neither a popup nor a regular variant.
        return banner.getVariant();
    }
}
