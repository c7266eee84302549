/*
 * Builds the SDK's fallback paywall content: three free-vs-paid comparison rows, four feature
 * entries and a list of hero image ids. Only the rows resolve strings, through the given
 * Application, so their text is fixed in the locale active at call time. The features and images
 * keep raw resource ids and resolve nothing here.
 */
package paywall3

import android.app.Application
import app.resources.DrawableIds
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig

/**
 * Default free-vs-paid comparison rows bundled with the SDK.
 */
fun defaultSdkFreeVsPaidRows(application: Application): List<FreeVsPaidRowConfig> {
    // Only the first row passes true as its third argument, and the other two pass false. The
    // second row reuses the no-ads strings that the features list also uses.
    return listOf(
        FreeVsPaidRowConfig(
            application.getString(PaywallStrings.basic_features),
            application.getString(PaywallStrings.basic_features_desc),
            true
        ),
        FreeVsPaidRowConfig(
            application.getString(PaywallStrings.feature_no_ads),
            application.getString(PaywallStrings.feature_no_ads_desc),
            false
        ),
        FreeVsPaidRowConfig(
            application.getString(PaywallStrings.get_unlimited_access),
            application.getString(PaywallStrings.unlock_premium_feature),
            false
        )
    )
}

/**
 * Each call builds a new list of four features, with titles and descriptions left as string
 * resource ids.
 */
fun defaultSdkPaywallFeatures(): List<PaywallFeature> = listOf(
    PaywallFeature(
        iconRes = DrawableIds.ic_unlimited_scans,
        titleRes = PaywallStrings.unlimited_scans,
        descriptionRes = PaywallStrings.unlimited_scans_desc
    ),
    PaywallFeature(
        iconRes = DrawableIds.ic_diamond,
        titleRes = PaywallStrings.premium_feature,
        descriptionRes = PaywallStrings.unlock_premium_feature
    ),
    PaywallFeature(
        iconRes = DrawableIds.ic_no_ads,
        titleRes = PaywallStrings.feature_no_ads,
        descriptionRes = PaywallStrings.feature_no_ads_desc
    ),
    PaywallFeature(
        iconRes = DrawableIds.ic_support,
        titleRes = PaywallStrings.full_support,
        descriptionRes = PaywallStrings.get_exclusive_support
    )
)

/**
 * freetrial_img is both first and last, so the list has four entries but only three distinct
 * images.
 */
fun defaultSliderHeroImageResIds(): List<Int> = listOf(
    DrawableIds.freetrial_img,
    DrawableIds.img_paywall_image,
    DrawableIds.img_app_icon_variant,
    DrawableIds.freetrial_img
)
