package di.modules

import org.koin.core.module.Module
import org.koin.dsl.module
import paywall3.SwitchFunction

/**
 * The app's Koin modules, loaded by the Application's startKoin: app singletons (kind 9), view
 * models (10), billing (11) and paywall (12); their definitions stand in paywall3.SwitchFunction.
 */
val appModules: List<Module> = listOf(9, 10, 11, 12).map { kind -> module { SwitchFunction(kind).invoke(this) } }
