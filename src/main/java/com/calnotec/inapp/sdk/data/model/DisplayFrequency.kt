package com.calnotec.inapp.sdk.data.model

/**
 * Controls how often a block is shown.
 *
 * Raw values: 0 = off; -1 = every time; -2 = once per 24 hours; 1, 2, 3, ... = after N events.
 * Booleans and numeric strings are accepted as well.
 */
sealed class DisplayFrequency {

    /** Not shown. */
    object Off : DisplayFrequency()
    /** Shown every time. */
    object EveryTime : DisplayFrequency()
    /** Shown at most once per 24 hours. */
    object OnceIn24Hours : DisplayFrequency()
    /** Shown after N events. */
    data class AfterNEvents(val count: Int) : DisplayFrequency()

    /**
     * Inverse of fromInt for every valid value, so a parsed frequency can be written back as its
     * raw number.
     */
    fun toFrequencyInt(): Int = when (this) {
        Off -> 0
        EveryTime -> -1
        OnceIn24Hours -> -2
        is AfterNEvents -> count
    }

    companion object {
        /**
         * Negative values other than -1 and -2, e.g. -5, fall back to Off.
         */
        private fun fromInt(value: Int): DisplayFrequency = when {
            value == 0 -> Off
            value == -1 -> EveryTime
            value == -2 -> OnceIn24Hours
            value > 0 -> AfterNEvents(value)
            else -> Off
        }

        /**
         * Unrecognised input never fails: null, non-numeric strings other than "true", and other
         * types all become Off, so a bad config value hides the block.
         */
        fun fromRaw(raw: Any?): DisplayFrequency = when (raw) {
            null -> Off
            is Boolean -> if (raw) EveryTime else Off
            is Number -> fromInt(raw.toInt())
            is String -> {
                // A numeric string such as "3" gives AfterNEvents(3).
                val num = raw.toIntOrNull()
                if (num != null) {
                    fromInt(num)
                } else if (raw.equals("true", ignoreCase = true)) EveryTime else Off
            }
            else -> Off
        }
    }
}
