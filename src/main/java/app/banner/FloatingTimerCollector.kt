/*
 * Turns each plan-validation result into the floating timer's UI state by writing straight into
 * the view model's _uiState, so the latest emission always wins. FloatingTimerLoader.load collects
 * the validation flow into a new instance of this collector. Idle leaves the state untouched and
 * Invalid sets Cancel. Valid either sets Cancel, when the action needs the main paywall and it is
 * not allowed, or publishes a Visible state built from the config.
 */
package app.banner

import app.paywall6.BannerState2
import app.paywall6.Cancel
import app.premium.FloatingTimerConfig
import com.calnotec.inapp.sdk.domain.usecase.ValidationState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collector for the plan-validation flow — shows or hides the floating timer
 * of [FloatingTimerViewModel] depending on the received [ValidationState].
 */
internal class FloatingTimerCollector(
    private val planConfig: FloatingTimerConfig,
    private val viewModel: FloatingTimerViewModel,
) : FlowCollector<ValidationState> {

    /**
     * Every emission is logged first, including Idle, with "none" when there is no compare plan
     * id.
     */
    override suspend fun emit(value: ValidationState) {
        // Timber.tag sets a tag for the next log call only, so each log call below is paired with
        // its own tag call.
        Timber.tag(LOG_TAG)
        Timber.d(
            "init: validatePlan('%s', compareId=%s) -> %s",
            planConfig.planId,
            planConfig.comparePlanId ?: "none",
            value,
        )
        when (value) {
            ValidationState.Idle -> { /* nothing to do yet */ }
            ValidationState.Invalid -> {
                Timber.tag(LOG_TAG)
                Timber.i("init: planId='%s' invalid — hiding", planConfig.planId)
                // Cancel hides the timer, but a later Valid emission from the same flow would
                // overwrite it.
                viewModel._uiState.value = Cancel
            }
            ValidationState.Valid -> {
                // Main-paywall gate: open_revenue_cat floating timers require
                // the main paywall to be shown. Hide if not.
                val isOpenRevenueCat =
                    planConfig.action.trim().lowercase() == "open_revenue_cat"
                // Trimming and lowercasing mean that " Open_Revenue_Cat " also matches. The
                // main-paywall check is made only for that action, so any other action is shown
                // whatever the check would return.
                if (isOpenRevenueCat && !viewModel.shouldShowMainPaywallUseCase()) {
                    Timber.tag(LOG_TAG)
                    Timber.d(
                        "init: main paywall gated — hiding floating timer configKey='%s'",
                        planConfig.configKey,
                    )
                    viewModel._uiState.value = Cancel
                    // Returning here keeps the Visible assignment below from replacing Cancel.
                    return
                }
                Timber.tag(LOG_TAG)
                Timber.d("init: planId='%s' valid — showing", planConfig.planId)
                // The config fields are copied as they are; the action is not normalised the way
                // the comparison above normalises it.
                viewModel._uiState.value =
                    BannerState2.Visible(
                        configKey = planConfig.configKey,
                        layoutVariant = planConfig.layoutVariant,
                        action = planConfig.action,
                        planId = planConfig.planId,
                        dismissOnAction = planConfig.dismissOnAction,
                        timerConfig = planConfig.timerConfig,
                        variantConfig = planConfig.variantConfig,
                        badgeAppearance = planConfig.badgeAppearance,
                    )
            }
        }
    }

    companion object {
        private const val LOG_TAG = "FloatingTimerFlow"
    }
}
