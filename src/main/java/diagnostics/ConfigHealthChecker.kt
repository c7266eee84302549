package diagnostics

import app.config3.getStringPref
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import paywall3.ConfigFinding
import paywall3.ConfigHealthReport

/**
 * Config preflight: every plan id the config refers to must be a product the store returned
 * (the catalog billing saved under "subscription_info_list"). With no catalog yet, nothing can be
 * checked and offeringsResolved is false.
 */
object ConfigHealthChecker {
    fun check(config: ConfigModel, rules: ConfigHealthRules): ConfigHealthReport {
        val context = BelsaRen.instanceOrNull?.application
        val catalogJson = context?.getStringPref("subscription_info_list", "[]") ?: "[]"
        val catalog: List<SubscriptionInfo> =
            SdkGson.fromJson<List<SubscriptionInfo>?>(catalogJson, SdkGson.getSubscriptionInfoListType()).orEmpty()
        if (catalog.isEmpty()) return ConfigHealthReport(emptyList(), offeringsResolved = false)
        val known = catalog.map { it.productId }.toSet()
        val findings = rules.referencedPlanIds(config)
            .filter { (id, _) -> id !in known }
            .map { (id, place) -> ConfigFinding.MissingProduct(id, place) }
        return ConfigHealthReport(findings, offeringsResolved = true)
    }
}
