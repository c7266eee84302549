package com.calnotec.inapp.sdk.domain.usecase

import app.paywall.QueryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import paywall3.PremiumStatus
import repository.BillingApi

/**
 * Observes purchase subscription status from the Repository.
 *
 * The repository's owned-purchases query, read as premium or not premium; loading states are
 * skipped and a failed query reads as not premium.
 */
internal class PremiumStatusUseCase(
    private val subscriptionRepository: BillingApi
) : GetPremiumStatusUseCase {
    override suspend operator fun invoke(request: Unit): Flow<PremiumStatus> =
        subscriptionRepository.getPremiumStatus().mapNotNull { state ->
            when (state) {
                is QueryState.Success<*> -> if (state.data == true) PremiumStatus.Premium(null) else PremiumStatus.NotPremium
                is QueryState.Error -> PremiumStatus.NotPremium
                else -> null
            }
        }
}
