/*
 * The in and out markers let a use case with a wider request or narrower result stand in.
 */
package com.calnotec.inapp.sdk.domain.usecase

/** A use case run as a suspend call with one request. */
interface SuspendUseCase<in P, out R> {
    suspend operator fun invoke(request: P): R
}
