/*
 * Passes every query state through to the wrapped collector unchanged, and on each success state
 * also runs a premium-status lookup whose results are republished to a shared result stream.
 */
package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import app.paywall.QueryState

/**
 * Internal [FlowCollector] that forwards every [QueryState] to [upstream], and additionally
 * calls [GetPremiumStatusUseCase] on [QueryState.Success].
 */
internal class TransformingFlowCollector(
    private val upstream: FlowCollector<QueryState>,
    private val transform: InitBillingUseCase
) : FlowCollector<QueryState> {

    override suspend fun emit(value: QueryState) {
        upstream.emit(value)
        // Non-success states stop here, after being forwarded, without a lookup.
        if (value !is QueryState.Success) return

        transform.getPremiumStatusUseCase(Unit).catch {
            // A failure in the lookup flow is published as false, so listeners still receive a
            // value.
            GetPremiumStatusUseCase.result.emit(false)
        }.collect { result ->
            GetPremiumStatusUseCase.result.emit(result)
        }
    }
}
