package app.range

object IntRangeFactory {
    /**
     * The step is passed through unchecked to yj.c_2.
     */
    fun fromClosedRange(start: Int, endInclusive: Int, step: Int): yj.c_2 =
        yj.c_2(start, endInclusive, step)
}
