package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import paywall3.PremiumStatus

/** Streams the user's premium status as billing reports it. */
interface GetPremiumStatusUseCase : SuspendUseCase<Unit, Flow<PremiumStatus>>
