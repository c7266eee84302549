package com.calnotec.inapp.sdk.domain.usecase

/** Result of validating the floating banner plan: Idle while the lookup runs, then Valid or Invalid. */
enum class ValidationState { Idle, Valid, Invalid }
