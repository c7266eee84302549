/*
 * Holds a count together with a timestamp as two immutable values.
 */
package com.hm.admanagerx.utility

data class Ad24hState(
    val count: Int,
    val timestamp: Long
)
