/*
 * Turns store subscription data into paywall plan cards and pricing copy. A product's plan kind
 * comes from the billing period of its first non-trial pricing phase. When that phase is missing
 * or gives UNKNOWN, the kind is inferred from the product id instead. The kind then selects titles
 * and period labels, per-month or per-week equivalents, and savings badges. The discount path
 * separates the intro price in the first paid phase from the regular price in the last one, and
 * builds headline, strikethrough and summary strings. The object keeps no state, and each
 * formatter call creates its own NumberFormat.
 */
package app.analytics

import android.content.res.Resources
import app.config3.formatTrialDuration
import app.paywall.PlanKind
import app.paywall.PlanKindInferrer
import app.paywall.PlanVisibility
import app.paywall.ProductTypes
import app.paywall6.PlanUiModel
import app.premium.ProductType2 as ProductType
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import timber.log.Timber
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

internal object PlanPricing {
    /**
     * Picks the first phase not flagged as a free trial, whatever its price, and wraps its raw
     * period. Returns null when every phase is a trial or that phase has no billingPeriod.
     */
    fun findPaidPeriod(info: SubscriptionInfo): BillingPeriod? {
        return info.pricingPhases.firstOrNull { !it.isFreeTrial }?.billingPeriod?.let { BillingPeriod(it) }
    }

    /**
     * The store period takes priority over the product id. For example, an id that reads as
     * monthly but whose paid phase bills yearly resolves to ANNUAL.
     */
    internal fun resolvePlanKindForDisplay(productId: String, allProducts: List<SubscriptionInfo>): PlanKind {
        val info = allProducts.find { it.productId == productId }
        val fromPeriod = info?.let { findPaidPeriod(it) }?.let { PlanKindInferrer.inferPlanKindFromPeriod(it) }
            ?.takeIf { it != PlanKind.UNKNOWN }
        return fromPeriod ?: PlanKindInferrer.inferPlanKind(productId)
    }

    /**
     * LIFETIME and UNKNOWN give an empty string, and so does OTHER without a period, so callers
     * must treat a blank label as no period line. Only OTHER reads the period argument; every
     * fixed kind uses a fixed resource.
     */
    fun planKindLabel(kind: PlanKind, resources: Resources, period: BillingPeriod?): String {
        return when (kind) {
            PlanKind.ANNUAL -> resources.getString(PaywallStrings.per_year)
            PlanKind.MONTHLY -> resources.getString(PaywallStrings.per_month)
            PlanKind.WEEKLY -> resources.getString(PaywallStrings.per_week)
            PlanKind.BI_WEEKLY -> resources.getString(PaywallStrings.per_n_weeks, 2)
            PlanKind.QUARTERLY -> resources.getString(PaywallStrings.per_n_months, 3)
            PlanKind.SEMI_ANNUAL -> resources.getString(PaywallStrings.per_n_months, 6)
            PlanKind.OTHER -> period?.let { BillingPeriodLabels.perLabel(it, resources) } ?: ""
            PlanKind.LIFETIME -> ""
            PlanKind.UNKNOWN -> ""
        }
    }

    /**
     * Uses only the product id, so an OTHER kind always yields an empty label here because no
     * period is available.
     */
    @JvmStatic
    fun periodLabelForProduct(productId: String, resources: Resources): String {
        return planKindLabel(PlanKindInferrer.inferPlanKind(productId), resources, period = null)
    }

    /**
     * Looks the product up twice, once for the kind and once for the raw period. The period is
     * only consulted when the kind turns out to be OTHER.
     */
    @JvmStatic
    fun periodLabelForProduct(productId: String, allProducts: List<SubscriptionInfo>, resources: Resources): String {
        val kind = resolvePlanKindForDisplay(productId, allProducts)
        val period = allProducts.find { it.productId == productId }?.let { findPaidPeriod(it) }
        return planKindLabel(kind, resources, period)
    }

    /**
     * Builds up to three cards in config order. Blank ids are dropped before the cut to three, and
     * entries with no matching store product are dropped after it, so nothing is backfilled. For
     * example, ids [a, "", b, c, d] become [a, b, c]; if b has no product, the result is [a, c].
     * Savings are computed once across the matched cards, then each card is mapped independently.
     */
    @JvmStatic
    fun buildPlanUiModelsFromConfigIds(
        planEntries: List<PlanIdEntry>,
        allProducts: List<SubscriptionInfo>,
        resources: Resources
    ): List<PlanUiModel> {
        // Either list being empty means no product can match, so no cards are built.
        if (planEntries.isEmpty() || allProducts.isEmpty()) return emptyList()
        val orderedMatches = planEntries
            .filter { it.id.isNotBlank() }
            .take(3)
            .mapNotNull { entry ->
                val info = allProducts.find { it.productId == entry.id } ?: return@mapNotNull null
                // Same resolution as resolvePlanKindForDisplay, but the period is kept on the
                // PlanSelection so the mapping pass below can reuse it for labels and per-month
                // math.
                val period = findPaidPeriod(info)
                val kind = period?.let { PlanKindInferrer.inferPlanKindFromPeriod(it) }
                    ?.takeIf { it != PlanKind.UNKNOWN }
                    ?: PlanKindInferrer.inferPlanKind(entry.id)
                PlanSelection(entry = entry, info = info, kind = kind, period = period)
            }
        if (orderedMatches.isEmpty()) return emptyList()

        // Only the first card of each kind takes part in the savings comparisons; later cards of
        // the same kind still render, but get their badge from these same values.
        val annual = orderedMatches.find { it.kind == PlanKind.ANNUAL }?.info
        val monthly = orderedMatches.find { it.kind == PlanKind.MONTHLY }?.info
        val weekly = orderedMatches.find { it.kind == PlanKind.WEEKLY }?.info
        val annualVsMonthly = savePercentAnnualVsMonthly(annual, monthly)
        // The annual badge falls back to the weekly comparison whenever the monthly one yields
        // null. That happens when monthly is absent, currencies differ, a price is not positive,
        // or the percent falls outside 1..99.
        val saveAnnualFromMonthly = annualVsMonthly ?: savePercentAnnualVsWeekly(annual, weekly)
        // This value is computed regardless of whether an annual card exists, so a monthly card
        // can carry a badge next to a weekly-only lineup.
        val saveMonthlyFromWeekly = savePercentMonthlyVsWeekly(monthly, weekly)

        return orderedMatches.map { selection ->
            val entry = selection.entry
            val info = selection.info
            val kind = selection.kind
            val period = selection.period
            // Fixed kinds use localized names. OTHER and UNKNOWN can fall back to the raw product
            // id, so the title is never empty.
            val titleName = when (kind) {
                PlanKind.ANNUAL -> resources.getString(PaywallStrings.annual)
                PlanKind.MONTHLY -> resources.getString(PaywallStrings.monthly)
                PlanKind.WEEKLY -> resources.getString(PaywallStrings.weekly)
                PlanKind.BI_WEEKLY -> resources.getString(PaywallStrings.bi_weekly)
                PlanKind.QUARTERLY -> resources.getString(PaywallStrings.quarterly)
                PlanKind.SEMI_ANNUAL -> resources.getString(PaywallStrings.semi_annual)
                // A blank display label counts as missing, so ifBlank turns it into null and the
                // product id is used.
                PlanKind.OTHER -> period
                    ?.let { BillingPeriodLabels.displayLabel(it, resources) }
                    ?.ifBlank { null }
                    ?: entry.id
                // LIFETIME reuses the discount popup's lifetime label, since no dedicated card
                // title is referenced here.
                PlanKind.LIFETIME -> resources.getString(PaywallStrings.discount_popup_plan_lifetime)
                PlanKind.UNKNOWN -> entry.id
            }
            val periodLabel = planKindLabel(kind, resources, period)
            // Despite its name, this line holds a per-week figure for MONTHLY cards and a
            // per-month figure for the longer kinds. WEEKLY, BI_WEEKLY, LIFETIME and UNKNOWN get
            // none.
            val equivalentMonthly = when {
                kind == PlanKind.ANNUAL ->
                    formatPerMonthFromAnnual(info.numericPrice, info.currencyCode)
                kind == PlanKind.QUARTERLY ->
                    formatPerMonthFromQuarterly(info.numericPrice, info.currencyCode)
                kind == PlanKind.SEMI_ANNUAL ->
                    formatPerMonthFromSemiAnnual(info.numericPrice, info.currencyCode)
                // The generic formatter can still return null for an unrecognized unit or a
                // zero-length cycle.
                kind == PlanKind.OTHER && period != null ->
                    formatPerMonthGeneric(info.numericPrice, info.currencyCode, period)
                // The monthly per-week line needs a weekly card in the same non-blank currency and
                // both prices positive, matching the guards of savePercentMonthlyVsWeekly. For
                // example, monthly 12.00 shows 3.00 per week.
                kind == PlanKind.MONTHLY && weekly != null &&
                    !info.currencyCode.isBlank() &&
                    info.currencyCode == weekly.currencyCode &&
                    info.numericPrice > 0.0 &&
                    weekly.numericPrice > 0.0 -> formatPerWeekFromMonthly(info.numericPrice, info.currencyCode)
                else -> null
            }
            // Only ANNUAL and MONTHLY cards can carry a badge. Other kinds, or a null percent,
            // leave saveBadgeText null.
            val badge = when (kind) {
                PlanKind.ANNUAL -> saveAnnualFromMonthly
                PlanKind.MONTHLY -> saveMonthlyFromWeekly
                else -> null
            }?.let { saveValue ->
                val tag = entry.tagText
                    ?.trim()
                    ?: ""
                // A non-blank config tag replaces the localized save string. For example, tag "
                // BEST " with a 40 percent saving becomes "BEST 40%".
                if (tag.isNotBlank()) {
                    "${tag} $saveValue%"
                } else {
                    resources.getString(PaywallStrings.save_dynamic, saveValue)
                }
            }
            // The highlighted flag comes from the config entry, so zero, one or several cards may
            // be primary.
            PlanUiModel(
                productId = info.productId,
                isPrimary = entry.highlight,
                displayName = titleName,
                formattedPrice = info.formattedPrice,
                periodLabel = periodLabel,
                perMonthLine = equivalentMonthly,
                saveBadgeText = badge,
                hasFreeTrial = info.hasFreeTrial,
                trialDurationLabel = info.trialDuration
            )
        }
    }

    /**
     * Divides the yearly price by 12; 120.00 becomes 10.00 per month. The currency is taken from
     * the product when Currency.getInstance accepts the code. Otherwise runCatching swallows the
     * exception and the formatter keeps the default locale's currency. The wrapper text is fixed
     * English, not a resource.
     */
    @JvmStatic
    fun formatPerMonthFromAnnual(annualPrice: Double, currencyCode: String): String =
        (annualPrice / 12.0).let { perMonth ->
            val fmt = NumberFormat.getCurrencyInstance().apply {
                runCatching { currency = Currency.getInstance(currencyCode) }
                maximumFractionDigits = 2
            }
            "( ${fmt.format(perMonth)} / month )"
        }

    /**
     * Treats a month as exactly four weeks, so 10.00 per month shows as 2.50 per week.
     */
    @JvmStatic
    fun formatPerWeekFromMonthly(monthlyPrice: Double, currencyCode: String): String =
        (monthlyPrice / 4.0).let { perWeek ->
            val fmt = NumberFormat.getCurrencyInstance().apply {
                runCatching { currency = Currency.getInstance(currencyCode) }
                maximumFractionDigits = 2
            }
            "( ${fmt.format(perWeek)} / week )"
        }

    /**
     * Uses four weekly payments as the monthly baseline. For example, weekly 3.00 gives a baseline
     * of 12.00, and monthly 9.00 gives (1 - 0.75) * 100 = 25. toInt truncates toward zero, and
     * results outside 1..99 become null, including any case where monthly costs as much as four
     * weeks or more.
     */
    @JvmStatic
    fun savePercentMonthlyVsWeekly(monthly: SubscriptionInfo?, weekly: SubscriptionInfo?): Int? {
        if (monthly == null || weekly == null) return null
        if (monthly.currencyCode.isBlank() || monthly.currencyCode != weekly.currencyCode) return null
        if (monthly.numericPrice <= 0 || weekly.numericPrice <= 0) return null
        val monthlyFromWeekly = weekly.numericPrice * 4.0
        val percent = ((1.0 - (monthly.numericPrice / monthlyFromWeekly)) * 100.0).toInt()
        return percent.takeIf { it in 1..99 }
    }

    /**
     * A quarter counts as three months, so 30.00 shows as 10.00 per month. Currency handling
     * matches formatPerMonthFromAnnual.
     */
    fun formatPerMonthFromQuarterly(quarterlyPrice: Double, currencyCode: String): String =
        (quarterlyPrice / 3.0).let { perMonth ->
            val fmt = NumberFormat.getCurrencyInstance().apply {
                runCatching { currency = Currency.getInstance(currencyCode) }
                maximumFractionDigits = 2
            }
            "( ${fmt.format(perMonth)} / month )"
        }

    /**
     * A half year counts as six months, so 60.00 shows as 10.00 per month. Currency handling
     * matches formatPerMonthFromAnnual.
     */
    fun formatPerMonthFromSemiAnnual(semiAnnualPrice: Double, currencyCode: String): String =
        (semiAnnualPrice / 6.0).let { perMonth ->
            val fmt = NumberFormat.getCurrencyInstance().apply {
                runCatching { currency = Currency.getInstance(currencyCode) }
                maximumFractionDigits = 2
            }
            "( ${fmt.format(perMonth)} / month )"
        }

    /**
     * Converts any period to months using 30.44 days per month. For example, 14 days is about 0.46
     * months, so a 5.00 price shows about 10.87 per month.
     */
    fun formatPerMonthGeneric(price: Double, currencyCode: String, period: BillingPeriod): String? {
        val monthsPerCycle: Double? = when (period.unit) {
            "day" -> period.unitCount / 30.44
            "week" -> (period.unitCount * 7.0) / 30.44
            "month" -> period.unitCount.toDouble()
            "year" -> period.unitCount * 12.0
            else -> null
        }?.takeIf { it > 0.0 }

        // A unit outside day, week, month and year, or a cycle that is not positive, gives null,
        // and the caller then shows no per-month line.
        if (monthsPerCycle == null) return null
        val perMonth = price / monthsPerCycle
        val fmt = NumberFormat.getCurrencyInstance().apply {
            runCatching { currency = Currency.getInstance(currencyCode) }
            maximumFractionDigits = 2
        }
        return "( ${fmt.format(perMonth)} / month )"
    }

    /**
     * Compares the yearly price spread over 12 months with the monthly price. For example, annual
     * 60 and monthly 10 give 5 / 10, so 50 percent. Annual 120 against monthly 10 gives 0, which
     * becomes null. Every null guard, currency guard and positive-price guard must pass first.
     */
    @JvmStatic
    fun savePercentAnnualVsMonthly(annual: SubscriptionInfo?, monthly: SubscriptionInfo?): Int? {
        if (annual == null || monthly == null) return null
        if (annual.currencyCode.isBlank() || annual.currencyCode != monthly.currencyCode) return null
        if (annual.numericPrice <= 0 || monthly.numericPrice <= 0) return null
        val percent = ((1.0 - (annual.numericPrice / 12.0 / monthly.numericPrice)) * 100.0).toInt()
        return percent.takeIf { it in 1..99 }
    }

    /**
     * Uses 52 weekly payments as the yearly baseline. For example, weekly 2.00 gives 104.00, and
     * annual 52.00 gives 50 percent. The percent is truncated and kept only within 1..99.
     */
    @JvmStatic
    fun savePercentAnnualVsWeekly(annual: SubscriptionInfo?, weekly: SubscriptionInfo?): Int? {
        if (annual == null || weekly == null) return null
        if (annual.currencyCode.isBlank() || annual.currencyCode != weekly.currencyCode) return null
        if (annual.numericPrice <= 0 || weekly.numericPrice <= 0) return null
        val annualFromWeekly = weekly.numericPrice * 52.0
        val percent = ((1.0 - (annual.numericPrice / annualFromWeekly)) * 100.0).toInt()
        return percent.takeIf { it in 1..99 }
    }

    /**
     * Builds cards in a fixed order: annual, monthly, weekly. Each card appears only when its
     * product exists and PlanVisibility allows it for the given source. This path reads no config,
     * so titles and period labels are always the fixed localized strings.
     */
    @JvmStatic
    @JvmOverloads
    @Suppress("UNUSED_PARAMETER")
    fun buildPlanUiModels(
        annual: SubscriptionInfo?,
        monthly: SubscriptionInfo?,
        weekly: SubscriptionInfo?,
        source: String?,
        resources: Resources,
        lifetime: SubscriptionInfo? = null
    ): List<PlanUiModel> {
        // Visibility needs both a product and an allowance from the source, so a hidden product
        // affects neither the badges nor the count below.
        val showAnnual = annual != null && PlanVisibility.showAnnual(source)
        val showMonthly = monthly != null && PlanVisibility.showMonthly(source)
        val showWeekly = weekly != null && PlanVisibility.showWeekly(source)

        val visibleCount = listOf(showAnnual, showMonthly, showWeekly).count { it }
        // Savings badges only make sense when at least two plans are shown side by side.
        val multiplePlans = visibleCount >= 2

        // The annual badge compares against monthly whenever monthly is shown. It only uses weekly
        // when monthly is hidden, so a null monthly comparison does not fall back to weekly here.
        val savePercent = if (multiplePlans && showAnnual) {
            when {
                showMonthly -> savePercentAnnualVsMonthly(annual, monthly)
                showWeekly -> savePercentAnnualVsWeekly(annual, weekly)
                else -> null
            }
        } else {
            null
        }

        // The monthly badge requires both the monthly and weekly cards to be visible, not just
        // present.
        val savePercentMonthly = if (multiplePlans && showMonthly && showWeekly) {
            savePercentMonthlyVsWeekly(monthly, weekly)
        } else {
            null
        }

        // Both badges use the same localized template, filled with only the percent.
        val savePercentText = savePercent?.let { resources.getString(PaywallStrings.save_dynamic, it) }
        val savePercentMonthlyText = savePercentMonthly?.let { resources.getString(PaywallStrings.save_dynamic, it) }

        return buildList {
            // The annual card is always primary, and its per-month line is formatted without any
            // currency check.
            if (showAnnual && annual != null) {
                val equivalentMonthly = formatPerMonthFromAnnual(annual.numericPrice, annual.currencyCode)
                add(
                    PlanUiModel(
                        productId = annual.productId,
                        isPrimary = true,
                        displayName = resources.getString(PaywallStrings.annual),
                        formattedPrice = annual.formattedPrice,
                        periodLabel = resources.getString(PaywallStrings.per_year),
                        perMonthLine = equivalentMonthly,
                        saveBadgeText = savePercentText,
                        hasFreeTrial = annual.hasFreeTrial,
                        trialDurationLabel = annual.trialDuration
                    )
                )
            }
            if (showMonthly && monthly != null) {
                // The per-week line appears only when the weekly card is also visible, both
                // currencies match and are non-blank, and both prices are positive.
                val equivalentWeekly = if (showWeekly && weekly != null &&
                    !weekly.currencyCode.isBlank() &&
                    weekly.currencyCode == monthly.currencyCode &&
                    monthly.numericPrice > 0 &&
                    weekly.numericPrice > 0
                ) {
                    formatPerWeekFromMonthly(monthly.numericPrice, monthly.currencyCode)
                } else {
                    null
                }
                add(
                    PlanUiModel(
                        productId = monthly.productId,
                        isPrimary = false,
                        displayName = resources.getString(PaywallStrings.monthly),
                        formattedPrice = monthly.formattedPrice,
                        periodLabel = resources.getString(PaywallStrings.per_month),
                        perMonthLine = equivalentWeekly,
                        saveBadgeText = savePercentMonthlyText,
                        hasFreeTrial = monthly.hasFreeTrial,
                        trialDurationLabel = monthly.trialDuration
                    )
                )
            }
            // The weekly card passes no per-line or badge, since nothing cheaper exists to compare
            // it with.
            if (showWeekly && weekly != null) {
                add(
                    PlanUiModel(
                        productId = weekly.productId,
                        isPrimary = false,
                        displayName = resources.getString(PaywallStrings.weekly),
                        formattedPrice = weekly.formattedPrice,
                        periodLabel = resources.getString(PaywallStrings.per_week),
                        hasFreeTrial = weekly.hasFreeTrial,
                        trialDurationLabel = weekly.trialDuration
                    )
                )
            }
        }
    }

    /**
     * The heading appears only for two or more cards; a single card or an empty list hides it.
     */
    @JvmStatic
    fun shouldShowChoosePlanHeading(plans: List<PlanUiModel>): Boolean =
        plans.size > 1

    @JvmStatic
    fun planTypeBadgeLabelForSubscription(info: SubscriptionInfo, resources: Resources): String {
        // Prefers the last positively priced paid phase, which is the recurring price after any
        // intro. It falls back to the first non-trial phase, so a free-only recurring phase still
        // yields a period.
        val billingPeriod = info.pricingPhases.lastOrNull { !it.isFreeTrial && it.priceAmountMicros > 0 }?.billingPeriod
            ?: info.pricingPhases.firstOrNull { !it.isFreeTrial }?.billingPeriod
        // When the period gives an empty badge (no period, or a LIFETIME or UNKNOWN kind), the
        // name is derived from the product's period label instead.
        return billingPeriod?.let { planTypeBadgeLabel(BillingPeriod(it), resources) }.orEmpty().ifBlank {
            planNameLabelFromPeriodLabel(
                periodLabelForProduct(info.productId, listOf(info), resources),
                resources
            )
        }
    }

    /**
     * Compares a one-time lifetime price against a single weekly payment. It only yields a value
     * when lifetime is cheaper than one week; for example, lifetime 7 against weekly 10 gives 30.
     */
    @JvmStatic
    fun lifetimeSavePercent(lifetime: SubscriptionInfo?, weekly: SubscriptionInfo?): Int? {
        if (lifetime == null || weekly == null) return null
        if (lifetime.currencyCode.isBlank() || lifetime.currencyCode != weekly.currencyCode) return null
        if (weekly.numericPrice <= 0) return null
        if (lifetime.numericPrice >= weekly.numericPrice) return null
        val percent = ((1.0 - (lifetime.numericPrice / weekly.numericPrice)) * 100.0).toInt()
        return percent.takeIf { it in 1..99 }
    }

    @JvmStatic
    fun purchaseTypeForProductId(productId: String): ProductType {
        // Product type comes only from the id, not from store data.
        return app.paywall.ProductTypes.inferProductType(productId)
    }

    @JvmStatic
    fun hasIntroductoryOffer(info: SubscriptionInfo): Boolean {
        // A free trial phase does not count, so a trial followed by one paid phase is not an intro
        // offer. Two or more positively priced phases are.
        val paidPhaseCount = info.pricingPhases.count { !it.isFreeTrial && it.priceAmountMicros > 0 }
        return paidPhaseCount >= 2
    }

    @JvmStatic
    fun extractDiscountPercentFromProductId(productId: String?): Int? {
        if (productId.isNullOrBlank()) return null
        // Only 20, 30 or 50 directly before "percent" are recognized, and the number must sit at
        // the start or after "_" or "-". "annual_50percent" gives 50; "annual_150percent" gives
        // null because "1" precedes the 50.
        val regex = Regex("""(?:^|[_-])(20|30|50)\s*percent(?:$|[_-])""", RegexOption.IGNORE_CASE)
        val match = regex.find(productId) ?: return null
        return match.groupValues.getOrNull(1)?.toIntOrNull()
    }

    @JvmStatic
    fun extractDiscountPercentFromText(text: String?): Int? {
        if (text.isNullOrBlank()) return null
        // The "%" form is tried first, and the word form only when no "%" match exists. The
        // leading word boundary rejects "150%", while "Save 30% now" gives 30.
        val compactRadio = Regex("""\b(20|30|50)\s*%""").find(text)?.groupValues?.getOrNull(1)?.toIntOrNull()
        if (compactRadio != null) return compactRadio
        val compactRadioWord = Regex("""\b(20|30|50)\s*percent\b""", RegexOption.IGNORE_CASE)
            .find(text)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
        return compactRadioWord
    }

    @JvmStatic
    fun extractDiscountPercentFromSubscriptionInfo(info: SubscriptionInfo?): Int? {
        if (info == null) return null
        val phases = info.pricingPhases ?: return null
        val paid = phases.filter { !it.isFreeTrial && it.priceAmountMicros > 0 }
        if (paid.size < 2) return null
        // The first paid phase is read as the intro price and the last as the regular price;
        // phases in between are ignored.
        val introPrice = paid.first().priceAmountMicros
        val regularPrice = paid.last().priceAmountMicros
        if (introPrice <= 0L || regularPrice <= 0L) return null
        if (introPrice >= regularPrice) return null
        // The exact percent is rounded, then snapped to the nearest of 20, 30 or 50. For example,
        // intro 6,990,000 micros against regular 9,990,000 gives 30.03, which rounds to 30. A tie
        // such as 40 resolves to 30, because minByOrNull keeps the first minimum.
        val percent = (((regularPrice - introPrice).toDouble() * 100.0) / regularPrice.toDouble()).roundToInt()
        val allowed = listOf(20, 30, 50)
        return allowed.minByOrNull { abs(it - percent) }
    }

    @JvmStatic
    fun formatDiscountOffLabel(percent: Int?): String {
        // Null, zero and negative percents all produce an empty label rather than "0% OFF".
        if (percent == null || percent <= 0) return ""
        return "${formatDiscountPercentNumber(percent)}% OFF"
    }

    @JvmStatic
    fun formatDiscountPercentNumber(percent: Int): String {
        // Pads single digits to two places, so 5 becomes "05" and 30 stays "30".
        return percent.toString().padStart(2, '0')
    }

    @JvmStatic
    fun trialSuffixForTitle(info: SubscriptionInfo): String? {
        if (!info.hasFreeTrial) return null
        // Returns null when the formatted duration is missing or a single word. A formatted value
        // like "7 days" yields "+7-day free trial".
        val trialLabel = durationToHyphenLabel(app.config3.formatTrialDuration(info.trialDuration)) ?: return null
        return "+$trialLabel free trial"
    }

    @JvmStatic
    fun trialStep1Description(info: SubscriptionInfo, trialDays: Int, resources: Resources): String {
        // When no plan name can be derived, the annual name is used.
        val planName = planTypeBadgeLabelForSubscription(info, resources).ifBlank { resources.getString(PaywallStrings.annual) }
        return resources.getString(PaywallStrings.freetrial_step1_desc_dynamic, trialDays, planName)
    }

    /**
     * Chooses copy in priority order: an intro-offer summary (with an optional trial prefix), then
     * trial-then-price, then lifetime access, then auto-renew with a period, then plain
     * auto-renew.
     */
    @JvmStatic
    fun billingSummaryLine(info: SubscriptionInfo, periodLabel: String, resources: Resources): String {
        if (hasIntroductoryOffer(info)) {
            // Uses the same paid-phase filter as hasIntroductoryOffer, so this list holds at least
            // two phases here.
            val paidPhases = info.pricingPhases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
            val firstPhase = paidPhases.firstOrNull()
            var introSummary = ""
            if (firstPhase != null) {
                val lastPhase = paidPhases.lastOrNull()
                if (lastPhase != null) {
                    val firstPeriod = firstPhase.billingPeriod?.let { BillingPeriod(it) }
                    val restPeriod = lastPhase.billingPeriod?.let { BillingPeriod(it) }
                    // A blank intro phase price falls back to the product's main formatted price.
                    var firstFragment = firstPhase.formattedPrice.ifBlank { info.formattedPrice }
                    val restPrice = lastPhase.formattedPrice.takeIf { !it.isBlank() && paidPhases.size >= 2 }
                    // Without a parseable first period, the bare price is used as the first
                    // fragment.
                    if (firstPeriod != null) {
                        firstFragment = BillingCopy.priceForFirstPeriod(
                            firstFragment,
                            BillingPeriodLabels.perLabel(firstPeriod, resources),
                            BillingPeriodLabels.firstLabel(firstPeriod, resources),
                            resources
                        )
                    }
                    // The second fragment gets a per-period suffix only when the last phase has a
                    // period; otherwise the price stands alone after "then".
                    val secondFragment = if (restPrice != null && restPeriod != null) {
                        BillingCopy.thenPrice("$restPrice${BillingPeriodLabels.perLabel(restPeriod, resources)}", resources)
                    } else if (restPrice != null) {
                        BillingCopy.thenPrice(restPrice, resources)
                    } else {
                        null
                    }
                    introSummary = if (secondFragment != null) "$firstFragment, $secondFragment" else firstFragment
                }
            }
            // A blank intro summary falls through to the trial and plain paths below instead of
            // returning empty copy.
            if (!introSummary.isBlank()) {
                // A trial prefix is added only when hasFreeTrial is set and a trial duration
                // exists.
                val trialPeriod = info.trialDuration?.takeIf { info.hasFreeTrial }?.let { BillingPeriod(it) }
                if (trialPeriod != null) {
                    return BillingCopy.trialCommaSummary(
                        BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(trialPeriod, resources), resources),
                        introSummary,
                        resources
                    )
                }
                return introSummary
            }
        }

        // Trial copy takes priority over lifetime and auto-renew copy, and depends on
        // durationToHyphenLabel producing a value.
        val trialShort = if (info.hasFreeTrial) durationToHyphenLabel(formatTrialDuration(info.trialDuration)) else null
        val price = info.formattedPrice
        if (!trialShort.isNullOrBlank()) {
            return BillingCopy.trialThenPricePeriod(trialShort, price, periodLabel, resources)
        }

        // Takes the text after "/", for example "/month" becomes "month". A label without "/" is
        // kept whole, because substringAfter returns the original string when the delimiter is
        // missing.
        val period = periodLabel.substringAfter("/").trim()
        val kind = resolvePlanKindForDisplay(info.productId, listOf(info))
        // The kind is resolved against this product alone, and a lifetime kind wins over any
        // period text.
        if (kind == PlanKind.LIFETIME) {
            return BillingCopy.lifetimeAccess(price, resources)
        }
        if (period.isNotBlank()) {
            return BillingCopy.autoRenewableWithPeriod(price, period, resources)
        }
        return BillingCopy.autoRenewable(price, resources)
    }

    /**
     * Splits a discounted product into an intro headline price and a regular strikethrough price,
     * plus localized lines around them. One-time in-app products and products without phases get
     * reduced presentations. Every branch logs its result under the DiscountBilling tag.
     */
    @JvmStatic
    fun buildDiscountOfferPresentation(info: SubscriptionInfo, resources: Resources): DiscountOfferPresentation {
        // One-time in-app products have no pricing phases and are presented as a lifetime plan.
        if (info.pricingPhases.isEmpty() && purchaseTypeForProductId(info.productId) == ProductType.INAPP) {
            // Timber.tag applies only to the next log call on this thread, so it must come
            // directly before Timber.d.
            Timber.tag("DiscountBilling")
            Timber.d("productId=%s in-app one-time headline=%s", info.productId, info.formattedPrice)
            return DiscountOfferPresentation(
                headlineFormattedPrice = info.formattedPrice,
                strikethroughFormattedPrice = null,
                periodLabel = "",
                planNameLabel = resources.getString(PaywallStrings.discount_popup_plan_lifetime),
                billingSummaryText = "",
                forFirstPeriodThenPerPeriodText = null,
                nowThenAfterText = null
            )
        }

        val phases = info.pricingPhases
        // A subscription without phases has no intro or regular split. It gets only the main price
        // and a summary built with an empty period label.
        if (phases.isEmpty()) {
            Timber.tag("DiscountBilling")
            Timber.d("productId=%s no pricingPhases fallback headline=%s", info.productId, info.formattedPrice)
            var summary = billingSummaryLine(info, "", resources)
            if (summary.isNotEmpty()) {
                // Capitalizes only a lowercase first character, using the default locale's title
                // case.
                summary = summary.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }
            return DiscountOfferPresentation(
                headlineFormattedPrice = info.formattedPrice,
                strikethroughFormattedPrice = null,
                periodLabel = "",
                planNameLabel = "",
                billingSummaryText = summary,
                forFirstPeriodThenPerPeriodText = null,
                nowThenAfterText = null
            )
        }

        // With a single paid phase, the first and last entries are the same phase, so no
        // strikethrough is produced.
        val paidPhases = phases.filter { !it.isFreeTrial && it.priceAmountMicros > 0 }
        val firstPaidPhase = paidPhases.firstOrNull()
        val postPhase = paidPhases.lastOrNull()
        val postBillingPeriodRaw = postPhase?.billingPeriod

        // Multi-month periods use the numbered month string; other multi-unit periods use the
        // generic per label. An unrecognized unit or a missing period gives an empty label.
        val periodLabel = if (!postBillingPeriodRaw.isNullOrBlank()) {
            val built = BillingPeriod(postBillingPeriodRaw)
            when {
                built.count > 1 && built.unit == "month" -> resources.getString(PaywallStrings.per_n_months, built.count)
                built.count > 1 -> BillingPeriodLabels.perLabel(built, resources)
                built.unit == "year" -> resources.getString(PaywallStrings.per_year)
                built.unit == "month" -> resources.getString(PaywallStrings.per_month)
                built.unit == "week" -> resources.getString(PaywallStrings.per_week)
                built.unit == "day" -> resources.getString(PaywallStrings.per_week)
                else -> ""
            }
        } else {
            ""
        }
        // Empty when the last paid phase has no period, or when its kind is LIFETIME or UNKNOWN.
        val planNameLabel = postBillingPeriodRaw?.takeIf { it.isNotBlank() }?.let { raw ->
            planTypeBadgeLabel(BillingPeriod(raw), resources)
        }.orEmpty()

        // The headline shows the intro price when a non-blank one exists, and otherwise the
        // product's main price.
        val headlinePrice = firstPaidPhase?.formattedPrice?.takeIf { it.isNotBlank() } ?: info.formattedPrice
        // A strikethrough requires two or more paid phases, and its price is the regular recurring
        // price.
        val strikethroughPrice = if (paidPhases.size >= 2 && firstPaidPhase != null && postPhase != null) {
            postPhase.formattedPrice.takeIf { it.isNotBlank() }
        } else {
            null
        }

        // The summary reuses the period label computed above, so it matches the headline area.
        var billingSummary = billingSummaryLine(info, periodLabel, resources)
        if (billingSummary.isNotEmpty()) {
            billingSummary = billingSummary.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        }

        // Built only when a strikethrough price exists. For a count of 3 in months, the template
        // receives headline, 3, regular price, 3. Other multi-count units pass their "first" label
        // twice. Single units pick the year, month or week template, and anything else uses the
        // year template.
        val forFirstPeriodLine = strikethroughPrice?.takeIf { it.isNotBlank() }?.let { price ->
            if (!postBillingPeriodRaw.isNullOrBlank()) {
                val bp = BillingPeriod(postBillingPeriodRaw)
                if (bp.count > 1 && bp.unit == "month") {
                    resources.getString(PaywallStrings.discount_fullscreen_first_n_months_then_per_n_months, headlinePrice, bp.count, price, bp.count)
                } else if (bp.count > 1) {
                    val firstPart = BillingPeriodLabels.firstLabel(bp, resources)
                    resources.getString(PaywallStrings.discount_fullscreen_first_n_periods_then_per_n_periods, headlinePrice, firstPart, price, firstPart)
                } else when (bp.unit) {
                    "year" -> resources.getString(PaywallStrings.discount_fullscreen_first_year_then_per_year, headlinePrice, price)
                    "month" -> resources.getString(PaywallStrings.discount_fullscreen_first_month_then_per_month, headlinePrice, price)
                    "week" -> resources.getString(PaywallStrings.discount_fullscreen_first_week_then_per_week, headlinePrice, price)
                    else -> resources.getString(PaywallStrings.discount_fullscreen_first_year_then_per_year, headlinePrice, price)
                }
            } else {
                resources.getString(PaywallStrings.discount_fullscreen_first_year_then_per_year, headlinePrice, price)
            }
        }

        // Gives a "now X, then Y per period" line only alongside a strikethrough price; the period
        // label may be empty here.
        val nowAfterLine = if (!strikethroughPrice.isNullOrBlank()) {
            resources.getString(PaywallStrings.discount_fullscreen_now_then_after, headlinePrice, strikethroughPrice, periodLabel)
        } else {
            null
        }

        val presentation = DiscountOfferPresentation(
            headlineFormattedPrice = headlinePrice,
            strikethroughFormattedPrice = strikethroughPrice,
            periodLabel = periodLabel,
            planNameLabel = planNameLabel,
            billingSummaryText = billingSummary,
            forFirstPeriodThenPerPeriodText = forFirstPeriodLine,
            nowThenAfterText = nowAfterLine
        )
        // Logs the final values together with the paid phase count, to help explain which branch
        // produced them.
        Timber.tag("DiscountBilling")
        Timber.d(
            "productId=%s headline=%s strike=%s period=%s plan=%s summary=%s firstThen=%s paidPhases=%d",
            info.productId,
            presentation.headlineFormattedPrice,
            presentation.strikethroughFormattedPrice,
            presentation.periodLabel,
            presentation.planNameLabel,
            presentation.billingSummaryText,
            presentation.forFirstPeriodThenPerPeriodText,
            paidPhases.size
        )
        return presentation
    }

    /**
     * Returns the truncated percent by which current undercuts compare. For example, 7 against 10
     * gives 30. Currencies must match and be non-blank, and current must be cheaper.
     */
    @JvmStatic
    fun computeDiscountPercent(current: SubscriptionInfo, compare: SubscriptionInfo): Int? {
        if (current.currencyCode.isBlank() || current.currencyCode != compare.currencyCode) return null
        if (compare.numericPrice <= 0 || current.numericPrice >= compare.numericPrice) return null
        val percent = (((compare.numericPrice - current.numericPrice) / compare.numericPrice) * 100.0).toInt()
        return percent.takeIf { it in 1..99 }
    }

    @JvmStatic
    fun durationToHyphenLabel(duration: String?): String? {
        // Returns null when the input has no second word; otherwise the unit loses one trailing
        // "s".
        if (duration.isNullOrBlank()) return null
        // duration like "7 days", "14 days" -> "7-day", "14-day"
        val parts = duration.trim().split(" ")
        if (parts.size >= 2) {
            val num = parts[0]
            val unit = parts[1].removeSuffix("s")
            return "$num-$unit"
        }
        return null
    }

    /**
     * Reads the text after "/" (or the whole label if "/" is missing), lowercased. Year, month,
     * week and day words map to the annual, monthly and weekly names, with day sharing the weekly
     * name. Any other text is returned with its first letter uppercased.
     */
    fun planNameLabelFromPeriodLabel(periodLabel: String, resources: Resources): String {
        val p = periodLabel.substringAfter("/").trim().lowercase()
        if (p.isBlank()) return ""
        return when {
            "year" in p -> resources.getString(PaywallStrings.annual)
            "month" in p -> resources.getString(PaywallStrings.monthly)
            "week" in p || "day" in p -> resources.getString(PaywallStrings.weekly)
            else -> p.replaceFirstChar { ch -> ch.uppercaseChar() }
        }
    }

    /**
     * Mirrors the titles used by buildPlanUiModelsFromConfigIds, but works from the period alone.
     * Kinds that have no name give an empty string.
     */
    fun planTypeBadgeLabel(period: BillingPeriod?, resources: Resources): String {
        if (period == null) return ""
        return when (PlanKindInferrer.inferPlanKindFromPeriod(period)) {
            PlanKind.ANNUAL -> resources.getString(PaywallStrings.annual)
            PlanKind.MONTHLY -> resources.getString(PaywallStrings.monthly)
            PlanKind.WEEKLY -> resources.getString(PaywallStrings.weekly)
            PlanKind.BI_WEEKLY -> resources.getString(PaywallStrings.bi_weekly)
            PlanKind.QUARTERLY -> resources.getString(PaywallStrings.quarterly)
            PlanKind.SEMI_ANNUAL -> resources.getString(PaywallStrings.semi_annual)
            PlanKind.OTHER -> BillingPeriodLabels.displayLabel(period, resources)
            PlanKind.LIFETIME, PlanKind.UNKNOWN -> ""
        }
    }

    /**
     * Returns the first annual product in list order other than the excluded id. Each candidate's
     * kind is resolved against the full list.
     */
    @JvmStatic
    fun resolveYearlyProduct(allProducts: List<SubscriptionInfo>, excludeProductId: String): SubscriptionInfo? {
        return allProducts.find { info ->
            val kind = resolvePlanKindForDisplay(info.productId, allProducts)
            kind == PlanKind.ANNUAL && info.productId != excludeProductId
        }
    }

}

/**
 * Holds a matched config entry together with its store product, resolved kind and paid period.
 * This lets the mapping pass in buildPlanUiModelsFromConfigIds reuse them instead of looking up
 * the product or resolving the kind again.
 */
internal data class PlanSelection(
    val entry: PlanIdEntry,
    val info: SubscriptionInfo,
    val kind: PlanKind,
    val period: BillingPeriod?
)

/**
 * Nullable fields are null when there is no intro/regular split. Label and summary fields use
 * empty strings when there is nothing to show.
 */
data class DiscountOfferPresentation(
    val headlineFormattedPrice: String?,
    val strikethroughFormattedPrice: String?,
    val periodLabel: String,
    val planNameLabel: String,
    val billingSummaryText: String,
    val forFirstPeriodThenPerPeriodText: String?,
    val nowThenAfterText: String?
)
