package di

import billing.BillingViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import remote.SubscriptionHelper

/**
 * Definitions of the Dashboard's billing view model (also the language screen's) and its offer
 * helper, which the app's decompiled modules do not hold.
 */
val dashboardModule = module {
    viewModel { BillingViewModel(androidApplication()) }
    single { SubscriptionHelper() }
}
