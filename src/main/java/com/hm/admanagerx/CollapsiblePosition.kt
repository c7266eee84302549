/*
 * Maps collapsible position strings to enum values case-insensitively, with null or unknown input
 * giving NONE.
 */
package com.hm.admanagerx

enum class CollapsiblePosition(val position: String) {
    TOP("top"),
    BOTTOM("bottom"),
    NONE("none");       // for non-collapsible ads

    companion object {
        fun from(value: String?): CollapsiblePosition {
            return entries.find { it.position.equals(value, ignoreCase = true) }
                ?: NONE
        }
    }
}
