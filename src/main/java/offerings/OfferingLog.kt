/*
 * Holds log lines in an ArrayDeque, which is not thread-safe, so access synchronizes on lock.
 */
package offerings

/** The latest offering log lines written by [OfferingsDebugger], kept for the debug readout. */
object OfferingLog {
    val lock = Any()
    val entries = ArrayDeque<String>()
}
