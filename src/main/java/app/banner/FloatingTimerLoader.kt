package app.banner

import app.premium.FloatingTimerConfig

/**
 * Collects the plan-validation flow for the floating timer into a
 * [FloatingTimerCollector].
 */
internal class FloatingTimerLoader(
    private val viewModel: FloatingTimerViewModel,
    private val planConfig: FloatingTimerConfig,
) {

    /** Validates the planId (and the optional compare plan id) and collects the result. */
    suspend fun load() {
        // Collection suspends until the validation flow completes, so load() returns only then or
        // when the caller's coroutine is cancelled.
        viewModel.validatePlanUseCase(
            planId = planConfig.planId,
            compareId = planConfig.comparePlanId,
        ).collect(FloatingTimerCollector(planConfig, viewModel))
    }
}
