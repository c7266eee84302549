/*
 * Sealed typed flag pairing a lookup key with a default of type T.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class FeatureFlag<T>(val key: String, val default: T)
