package app.belsaren.wiring

import app.premium.SubscriptionConfig
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import paywall3.SwitchFunction as IndexedLambda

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
    single<SubscriptionConfig> { IndexedFactory(16)(this, it) as SubscriptionConfig }
}

/** The SDK's Koin qualifiers, under the names the module definitions read them by. */
object IapModules {
    val cacheReadDispatcherQualifier: StringQualifier get() = app.belsaren.wiring.cacheReadDispatcherQualifier
    val dispatcherQualifier: StringQualifier get() = app.belsaren.wiring.cacheReadDispatcherQualifier
    val exitPopupOfferGateQualifier: StringQualifier get() = app.belsaren.wiring.exitPopupOfferGateQualifier
    val exitPopupFallbackGateQualifier: StringQualifier get() = app.belsaren.wiring.exitPopupFallbackGateQualifier

    /** The exit popup's offer gate: the first of the two ConfigRepo bindings. */
    val primaryConfigQualifier: StringQualifier get() = app.belsaren.wiring.exitPopupOfferGateQualifier

    /** The exit popup's fallback gate: the second ConfigRepo binding. */
    val secondaryConfigQualifier: StringQualifier get() = app.belsaren.wiring.exitPopupFallbackGateQualifier
}
