package app.belsaren.wiring

import app.premium.SubscriptionConfig
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.registry.ScopeRegistry
import sdk.IndexedLambda

/**
 * The module starts empty and is filled by IndexedLambda(11); nothing else is declared in it.
 */
val belsaRenDataModule: Module = Module().apply { IndexedLambda(11).invoke(this) }

internal val cacheReadDispatcherQualifier = StringQualifier("belsaRenCacheReadDispatcher")

// Qualifiers for the two gates used by the exit popup
internal val exitPopupOfferGateQualifier = StringQualifier("exit_popup_offer_gate")
/**
 * Qualifiers match by string value, so changing either text breaks the exit popup lookups that use
 * it.
 */
internal val exitPopupFallbackGateQualifier = StringQualifier("exit_popup_fallback_gate")

val belsaRenPresentationModule: Module = Module().apply { IndexedLambda(12).invoke(this) }

// A single SubscriptionConfig in the root scope
val subsConfigModule: Module = Module().apply {
    // Registered in the root scope with no qualifier; the singleton factory runs
    // IndexedFactory(16) once, on first lookup.
    indexPrimaryType(
        SingleInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                SubscriptionConfig::class,
                null,
                IndexedFactory(16),
                Kind.Singleton
            )
        )
    )
}
