package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Strategy interface for validating the floating banner plan.
 *
 * The default implementation is [ValidateFloatingPlanUseCase].
 */
interface FloatingPlanUseCase {
    /**
     * compareId is optional and defaults to null for single-plan validation.
     */
    operator fun invoke(planId: String?, compareId: String? = null): Flow<ValidationState>
}
