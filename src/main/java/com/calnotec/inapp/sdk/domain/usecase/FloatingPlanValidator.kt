package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Validates the floating banner plan using the discount eligibility lookup.
 *
 * Returns Flow<ValidationState>; an empty planId yields Invalid right away.
 */
/** The name the Koin module builds it under. */
internal typealias FloatingPlanValidator = ValidateFloatingPlanUseCase

/** The discount lookup's answer, as the validator tells it apart. */
internal sealed interface DiscountEligibility {
    object Eligible : DiscountEligibility
    object NoDiscount : DiscountEligibility
    object DataUnavailable : DiscountEligibility
    object Error : DiscountEligibility
    object Loading : DiscountEligibility
}

internal class ValidateFloatingPlanUseCase(
    private val getDiscountEligibility: SuspendStringPairUseCase
) : FloatingPlanUseCase {

    override operator fun invoke(planId: String?, compareId: String?): Flow<ValidationState> {
        // Blank or null plans are rejected without consulting eligibility, so no lookup is
        // started.
        if (planId.isNullOrBlank()) {
            Timber.tag(TAG)
            Timber.w("planId is empty — invalid")
            return flowOf(ValidationState.Invalid)
        }

        // Wrapped in flow so the eligibility lookup starts only when the result is collected.
        return flow {
            // Only Error makes the plan invalid; missing data and no discount still count as valid
            // so the banner can show.
            // The lookup answers whether the plan is priced as a discount.
            val eligible = getDiscountEligibility(planId, compareId)
            emitAll(flowOf<DiscountEligibility>(if (eligible) DiscountEligibility.Eligible else DiscountEligibility.NoDiscount).map { state ->
                when (state) {
                    is DiscountEligibility.Eligible,
                    is DiscountEligibility.NoDiscount,
                    is DiscountEligibility.DataUnavailable -> ValidationState.Valid
                    is DiscountEligibility.Error -> {
                        Timber.tag(TAG)
                        Timber.e("discount eligibility failed")
                        ValidationState.Invalid
                    }
                    is DiscountEligibility.Loading -> ValidationState.Idle
                }
            })
        }
    }

    companion object {
        private const val TAG = "ValidateFloatingPlan"
    }
}
