/*
 * Builds the SDK's Koin definitions from one class: each instance keeps an index, and invoke,
 * called from a definition lambda with the resolving scope and parameters, returns the object for
 * that index. Some branches construct an object from dependencies resolved in the same scope, and
 * others only look up another binding so that one instance can be exposed under a second type.
 * Every lookup happens when invoke runs, so the types it reads must already be registered in the
 * scope's container, or Koin's get throws.
 */
package app.belsaren.wiring

import androidx.lifecycle.SavedStateHandle
import android.app.Activity
import app.resources.BelsaRen as Sdk
import com.calnotec.inapp.sdk.domain.usecase.PremiumStatusUseCase as BillingQueryUseCase
import com.calnotec.inapp.sdk.domain.usecase.PremiumStatusUseCase as BillingQueryUseCaseImpl
import com.calnotec.inapp.sdk.domain.usecase.PaywallRouteResolver as DefaultPlanSelector
import com.calnotec.inapp.sdk.domain.usecase.DefaultPlanSelector as DefaultPlanSelectorImpl
import com.calnotec.inapp.sdk.domain.usecase.GetSubscriptionInfoListUseCase as FetchConfigUseCaseImpl
import com.calnotec.inapp.sdk.domain.usecase.VariantFetcher as PaywallConfigUseCase
import com.calnotec.inapp.sdk.domain.usecase.ParseRemoveAdsPopupConfigUseCase as PaywallConfigUseCaseImpl
import com.calnotec.inapp.sdk.domain.usecase.PlanIdsResolver as PlanIdsResolverImpl
import com.calnotec.inapp.sdk.domain.usecase.DiscountEligibilityUseCase as PremiumStatusPollerImpl
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as PremiumStatusUseCase
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as PremiumStatusUseCaseImpl
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver as PurchaseFlowUseCase
import com.calnotec.inapp.sdk.domain.usecase.PurchaseLauncher as PurchaseLauncherImpl
import com.calnotec.inapp.sdk.domain.usecase.ResolveBannerPopupUseCase as RemoveAdsPopupConfigResolver
import com.calnotec.inapp.sdk.domain.usecase.VariantLookup
import app.premium.SubscriptionConfig
import app.billing2.RemoteConfigRepository as ConfigRepositoryImpl
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubExitPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.billing.BillingManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.paywall.ConfigRepo
import app.paywall.BrilaVioPriceResolver
import repository.BillingApi
import repository.ConfigRepository
import paywall3.SwitchFunction as IndexedLambda
import app.analytics.FrequencyPrefs as AppContextHolder
import app.analytics.DiscountGate as ContextProvider
import app.banner.DiscountPopupViewModel
import app.banner.WatchAdViewModel as PaywallArgsViewModel
import app.banner.RemoveAdsPopupViewModel as PaywallViewModel
import app.banner.DiscountFullScreenBannerViewModel as RemoveAdsPopupViewModel
import app.banner.SinglePlanTrialViewModel

/** Koin definitions, selected by [index]. */
internal class IndexedFactory(private val index: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * No branch reads the parameters holder, so the result depends only on index and on what
     * scopeHolder resolves; any index below 0 or above 28 falls to else and yields a
     * ContextProvider.
     */
    override fun invoke(scopeHolder: Scope, allocation: ParametersHolder): Any {
        return when (index) {
            // The first argument is a lambda, so the exit popup config is read from the SDK
            // singleton each time it is called, yielding null when there is no SDK instance or
            // config repository. The two ConfigRepo gates are told apart only by their qualifiers.
            0 -> ExitPopupOrchestrator(
                { Sdk.getInstanceOrNull()?.configRepository?.getExitPopupConfig() },
                scopeHolder.get<ConfigRepo>(exitPopupOfferGateQualifier),
                scopeHolder.get<ConfigRepo>(exitPopupFallbackGateQualifier),
                IndexedLambda(14) as (Activity) -> Boolean
            )
            // Reads the same config lazily but takes only the offer gate, plus the unqualified
            // BrilaVioPriceResolver and a different IndexedLambda index as its Activity predicate.
            1 -> SimpleSubExitPopup(
                { Sdk.getInstanceOrNull()?.configRepository?.getExitPopupConfig() },
                scopeHolder.get<ConfigRepo>(exitPopupOfferGateQualifier),
                scopeHolder.get<BrilaVioPriceResolver>(),
                IndexedLambda(13) as (Activity) -> Boolean
            )
            // Whether each dependency is shared or new depends on how its type is registered in a
            // module, not on this branch.
            2 -> PaywallViewModel(
                scopeHolder.get<PaywallConfigUseCase>(),
                scopeHolder.get<VariantLookup>(),
                scopeHolder.get<PremiumStatusUseCase>()
            )
            // The resolving scope must be able to supply a SavedStateHandle for this lookup to
            // succeed.
            3 -> PaywallArgsViewModel(scopeHolder.get<SavedStateHandle>())
            // Indexes 4 and 5 take identical dependencies, including Resources from the Android
            // context that BelsaRen.init registers; androidContext throws if none was registered.
            4 -> DiscountPopupViewModel(
                scopeHolder.get<PurchaseFlowUseCase>(),
                scopeHolder.get<PremiumStatusUseCase>(),
                scopeHolder.androidContext().resources
            )
            5 -> RemoveAdsPopupViewModel(
                scopeHolder.get<PurchaseFlowUseCase>(),
                scopeHolder.get<PremiumStatusUseCase>(),
                scopeHolder.androidContext().resources
            )
            // Index 7 returns whatever is registered for this same class, so the object it exposes
            // depends on how index 6's type is scoped, for example as a single.
            6 -> DefaultPlanSelectorImpl()
            // The following lookups bind an implementation to its interface
            7 -> scopeHolder.get<DefaultPlanSelectorImpl>()
            8 -> SinglePlanTrialViewModel(
                scopeHolder.get<DefaultPlanSelector>(),
                scopeHolder.get<PurchaseFlowUseCase>()
            )
            9 -> PlanIdsResolverImpl()
            // Builds a new scope on each call. SupervisorJob stops one failed child from
            // cancelling its siblings, and Dispatchers.Default runs the work on the shared CPU
            // pool.
            10 -> CoroutineScope(SupervisorJob() + Dispatchers.Default)
            // Only re-exposes the ConfigRepositoryImpl binding under another type.
            11 -> scopeHolder.get<ConfigRepositoryImpl>()
            // Combines the BillingApi with a BillingQueryUseCase lookup, and index 13 re-exposes
            // this type through a second lookup.
            12 -> PremiumStatusUseCaseImpl(
                scopeHolder.get<BillingApi>(),
                scopeHolder.get<BillingQueryUseCase>()
            )
            13 -> scopeHolder.get<PremiumStatusUseCaseImpl>()
            // Index 15 re-exposes this object in the same way.
            14 -> PremiumStatusPollerImpl(scopeHolder.get<PremiumStatusUseCase>())
            15 -> scopeHolder.get<PremiumStatusPollerImpl>()
            // Both lists are empty. subsConfigModule registers this as a single, so all lookups in
            // that container share one instance.
            16 -> SubscriptionConfig(emptyList(), emptyList())
            // Indexes 17 to 26 follow the same pattern: one branch builds an object from lookups,
            // and the next one re-exposes it.
            17 -> BillingQueryUseCaseImpl(scopeHolder.get<BillingApi>())
            18 -> scopeHolder.get<BillingQueryUseCaseImpl>()
            19 -> FetchConfigUseCaseImpl(scopeHolder.get<ConfigRepository>())
            20 -> scopeHolder.get<FetchConfigUseCaseImpl>()
            21 -> PurchaseLauncherImpl(scopeHolder.get<BillingApi>())
            // Takes the Android context itself, with no other lookups.
            22 -> BillingManager(scopeHolder.androidContext())
            23 -> scopeHolder.get<PurchaseLauncherImpl>()
            24 -> PaywallConfigUseCaseImpl(scopeHolder.get<ConfigRepository>())
            25 -> scopeHolder.get<PaywallConfigUseCaseImpl>()
            26 -> RemoveAdsPopupConfigResolver(scopeHolder.get<ConfigRepository>())
            // Returns the shared IO dispatcher object, not a new instance.
            27 -> Dispatchers.IO
            // Index 28 and the else branch both wrap the Android context, but into different
            // classes.
            28 -> AppContextHolder(scopeHolder.androidContext())
            else -> ContextProvider(scopeHolder.androidContext())
        }
    }
}
