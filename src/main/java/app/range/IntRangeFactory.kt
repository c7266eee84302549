package app.range

object IntRangeFactory {
    /**
     * The step is passed through unchecked to IntProgression.
     */
    fun fromClosedRange(start: Int, endInclusive: Int, step: Int): IntProgression =
        IntProgression.fromClosedRange(start, endInclusive, step)
}
