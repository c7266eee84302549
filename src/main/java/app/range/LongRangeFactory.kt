package app.range

object LongRangeFactory {
    /**
     * The step is passed through unchecked to LongProgression.
     */
    fun fromClosedRange(start: Long, endInclusive: Long, step: Long): LongProgression =
        LongProgression.fromClosedRange(start, endInclusive, step)
}
