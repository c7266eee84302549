/*
 * Reads remove-ads plan ids and variant settings from the shared BelsaRen config. For plan ids, a
 * non-blank key is tried first, and any miss on that path falls through to the config-level banner
 * and then the popup. Blank strings count as absent at every step. resolveVariantConfig is
 * stricter: it needs a loaded config and, with a key, uses only the keyed experience's variant.
 */
package app.analytics;

import app.resources.BelsaRen;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig;
import com.calnotec.inapp.sdk.data.model.RemoveAdsExperienceConfig;
import com.calnotec.inapp.sdk.data.model.RemoveAdsPopupConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import kotlin.text.StringsKt;

/**
 * Resolves remove-ads settings. Plan ids come from the keyed remove-ads banner (its
 * experience first), then from [ConfigModel.getRemoveAdsBanner], then from
 * [ConfigModel.getRemoveAdsPopup].
 */
public final class RemoveAdsConfigResolver {
    /**
     * Shared instance. Every method here is static, so it carries no state.
     */
    public static final RemoveAdsConfigResolver INSTANCE = new RemoveAdsConfigResolver();

    public static String resolveComparePlanId(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        // The config is fetched up front for the fallback after a keyed miss. When it is null,
        // only the keyed path can produce a result.
        ConfigModel config = sdk.getConfig();
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            RemoveAdsBannerConfig banner = sdk.getRemoveAdsBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (banner != null) {
                RemoveAdsExperienceConfig experience = banner.getExperience();

                String removeAdsPlanId;
                if (experience != null) {
                    removeAdsPlanId = experience.getComparePlanId();
                } else {
                    removeAdsPlanId = null;
                }
                // An experience with a null or blank id falls back to the banner's own compare
                // plan id. A blank value there is turned into null so it cannot be returned.
                if (removeAdsPlanId == null || StringsKt.isBlank(removeAdsPlanId)) {
                    removeAdsPlanId = banner.getComparePlanId();
                    if (removeAdsPlanId != null && StringsKt.isBlank(removeAdsPlanId)) {
                        removeAdsPlanId = null;
                    }
                }
                // Unlike PopupConfigResolver, a keyed miss does not end the lookup; it continues
                // to the config-level entries below.
                if (removeAdsPlanId != null) {
                    return removeAdsPlanId;
                }
            }
        }
        if (config != null) {
            RemoveAdsBannerConfig removeAdsBanner = config.getRemoveAdsBanner();
            if (removeAdsBanner != null) {
                String comparePlanId = removeAdsBanner.getComparePlanId();
                if (comparePlanId != null && !StringsKt.isBlank(comparePlanId)) {
                    return comparePlanId;
                }
            }
            // This is reached when the config-level banner is missing or has no usable id. For
            // example, a banner id of "" with a popup id set returns the popup id.
            RemoveAdsPopupConfig removeAdsPopup = config.getRemoveAdsPopup();
            if (removeAdsPopup != null) {
                String comparePlanId = removeAdsPopup.getComparePlanId();
                if (comparePlanId != null && !StringsKt.isBlank(comparePlanId)) {
                    return comparePlanId;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same order as resolveComparePlanId but with plan ids: keyed experience, keyed
     * banner, config banner, config popup. The first non-blank id wins.
     */
    public static String resolvePlanId(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        ConfigModel config = sdk.getConfig();
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            RemoveAdsBannerConfig bannerConfig = sdk.getRemoveAdsBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (bannerConfig != null) {
                RemoveAdsExperienceConfig experience = bannerConfig.getExperience();

                String removeAdsPlanId;
                if (experience != null) {
                    removeAdsPlanId = experience.getPlanId();
                } else {
                    removeAdsPlanId = null;
                }
                if (removeAdsPlanId == null || StringsKt.isBlank(removeAdsPlanId)) {
                    removeAdsPlanId = bannerConfig.getPlanId();
                    if (removeAdsPlanId != null && StringsKt.isBlank(removeAdsPlanId)) {
                        removeAdsPlanId = null;
                    }
                }
                if (removeAdsPlanId != null) {
                    return removeAdsPlanId;
                }
            }
        }
        if (config != null) {
            RemoveAdsBannerConfig removeAdsBanner = config.getRemoveAdsBanner();
            if (removeAdsBanner != null) {
                String planId = removeAdsBanner.getPlanId();
                if (planId != null && !StringsKt.isBlank(planId)) {
                    return planId;
                }
            }
            RemoveAdsPopupConfig removeAdsPopup = config.getRemoveAdsPopup();
            if (removeAdsPopup != null) {
                String planId = removeAdsPopup.getPlanId();
                if (planId != null && !StringsKt.isBlank(planId)) {
                    return planId;
                }
            }
        }
        return null;
    }

    public static VariantConfig resolveVariantConfig(String nonCanonicalKey) {
        BelsaRen sdk = BelsaRen.Companion.getInstance();
        ConfigModel config = sdk.getConfig();
        // Without a loaded config nothing is returned, even when a key is given.
        if (config == null) {
            return null;
        }
        if (nonCanonicalKey != null && !StringsKt.isBlank(nonCanonicalKey)) {
            RemoveAdsBannerConfig bannerConfig = sdk.getRemoveAdsBannerConfigByKey$livestreetview(nonCanonicalKey);
            if (bannerConfig != null) {
                RemoveAdsExperienceConfig experience = bannerConfig.getExperience();
                if (experience != null) {
                    return experience.getVariant();
                }
            }
            // A keyed banner with no experience gives null. Neither the banner's other fields nor
            // the remove-ads popup are consulted.
            return null;
        }
        // With no key, this returns the remove-ads popup's variant. It calls getVariant on the
        // popup directly, so this path requires the config to carry a remove-ads popup.
        return config.getRemoveAdsPopup().getVariant();
    }
}
