package app.range

object LongRangeFactory {
    /**
     * The step is passed through unchecked to yj.h_2.
     */
    fun fromClosedRange(start: Long, endInclusive: Long, step: Long): yj.h_2 =
        yj.h_2(start, endInclusive, step)
}
