/*
 * Overriding getKoin sends every KoinComponent get() and inject() here to that container instead
 * of the global one.
 */
package app.paywall3

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves SDK definitions from the SDK's own Koin (started by BelsaRen.Builder.build()). */
object KoinLocator : KoinComponent {
    override fun getKoin(): Koin = app.belsaren.wiring.BelsaRen.koin
}
