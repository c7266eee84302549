package app.paywall.config

import com.google.gson.annotations.SerializedName

/**
 * Root config for RevenueCat offering routing.
 */
data class RevenueCatRoutingConfig(
    @SerializedName("provider")
    val provider: String = "revenuecat",
    @SerializedName("entitlements")
    val entitlements: EntitlementIds = EntitlementIds(),
    @SerializedName("surfaces")
    val surfaces: Map<String, SurfaceRouting> = emptyMap(),
    @SerializedName("feature_locks")
    val featureLocks: Map<String, String> = emptyMap(),
    @SerializedName("coin_packs")
    val coinPacks: List<CoinPackConfig> = emptyList(),
    @SerializedName("discount_banners")
    val discountBanners: Map<String, BannerVariantConfig> = emptyMap(),
    @SerializedName("pro_cards")
    val proCards: Map<String, BannerVariantConfig> = emptyMap(),
    @SerializedName("remove_ad_banners")
    val removeAdBanners: Map<String, BannerVariantConfig> = emptyMap(),
)
