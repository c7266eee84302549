package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.StateFlow
import repository.BillingApi

/**
 * Observes purchase subscription status from the Repository.
 *
 * A pass-through that returns repository.premiumStatus.
 */
internal class PremiumStatusUseCase(
    private val subscriptionRepository: BillingApi
) : ObservePremiumStatusUseCase {
    /**
     * Returns the repository's own StateFlow, so every caller shares one stream and sees its
     * current value at once.
     */
    override suspend operator fun invoke(params: Unit): StateFlow<PremiumStatus> = subscriptionRepository.premiumStatus
}
