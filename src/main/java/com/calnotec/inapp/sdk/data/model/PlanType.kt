/*
 * Maps a raw plan value, either numeric or text, to a fixed set of plan kinds, and toKey turns
 * each kind back into a string key.
 */
package com.calnotec.inapp.sdk.data.model

sealed class PlanType {

    object Monthly : PlanType()
    object Weekly : PlanType()
    object Annual : PlanType()
    object Lifetime : PlanType()
    data class Unknown(val raw: String) : PlanType()

    companion object {
        /**
         * Null and unsupported types default to Annual; a Number is truncated by toInt, so 1.9
         * becomes 1 and gives Monthly.
         */
        fun fromRaw(raw: Any?): PlanType {
            return when (raw) {
                null -> Annual
                is Number -> fromInt(raw.toInt())
                is String -> fromString(raw)
                else -> Annual
            }
        }

        /**
         * Codes outside 0..3, such as 7, fall back to Annual rather than Unknown.
         */
        private fun fromInt(value: Int): PlanType {
            return when (value) {
                1 -> Monthly
                0 -> Weekly
                2 -> Annual
                3 -> Lifetime
                else -> Annual
            }
        }

        /**
         * Matching ignores case; unmatched text becomes Unknown with its original casing, which
         * toKey returns unchanged, while "yearly" maps to Annual and keys back as "annual".
         */
        private fun fromString(value: String): PlanType {
            return when (value.lowercase()) {
                "monthly" -> Monthly
                "weekly" -> Weekly
                "annual", "yearly" -> Annual
                "lifetime" -> Lifetime
                else -> Unknown(value)
            }
        }
    }

    fun toKey(): String {
        return when (this) {
            Monthly -> "monthly"
            Weekly -> "weekly"
            Annual -> "annual"
            Lifetime -> "lifetime"
            is Unknown -> raw
        }
    }
}
