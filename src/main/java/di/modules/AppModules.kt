package di.modules

import org.koin.core.module.Module
import org.koin.dsl.module
import paywall3.SwitchFunction

/**
 * The app's Koin modules, loaded by the Application's startKoin: app singletons (kind 9) and view
 * models (10); their definitions stand in paywall3.SwitchFunction. Billing (11) and paywall (12)
 * are the SDK's own modules (belsaRenDataModule, belsaRenPresentationModule), loaded into the
 * SDK's Koin by BelsaRen.Builder.build().
 */
val appModules: List<Module> = listOf(9, 10).map { kind -> module { SwitchFunction(kind).invoke(this) } }
