/*
 * Holds a 128-bit identifier as two signed longs, orders it as an unsigned number, and compares
 * and hashes it by value. toString renders it as 36 characters in 8-4-4-4-12 hex groups: the high
 * half feeds the first three groups, the low half the last two, and StringUtils.fromBytes turns
 * the buffer into the string.
 */
package app.crypto

import app.core.Analytics
import java.io.Serializable
import text.StringUtils

class UUID2(val mostSignificantBits: Long, val leastSignificantBits: Long) : Comparable<UUID2>, Serializable {
    companion object {
        val NIL = UUID2(0L, 0L)
    }

    // Both halves are compared as unsigned values.
    override fun compareTo(other: UUID2): Int {
        if (mostSignificantBits != other.mostSignificantBits) {
            // Flipping the sign bit maps unsigned order onto signed order. For example, -1L (all
            // bits set) becomes Long.MAX_VALUE and sorts after 1L, which becomes Long.MIN_VALUE +
            // 1.
            return (mostSignificantBits xor Long.MIN_VALUE).compareTo(other.mostSignificantBits xor Long.MIN_VALUE)
        }
        // The low halves decide only when the high halves are equal.
        return (leastSignificantBits xor Long.MIN_VALUE).compareTo(other.leastSignificantBits xor Long.MIN_VALUE)
    }

    /**
     * Equality uses both halves, so it agrees with compareTo returning 0.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is UUID2 -> return false
            else -> return mostSignificantBits == other.mostSignificantBits && leastSignificantBits == other.leastSignificantBits
        }
    }

    override fun hashCode(): Int {
        // Equal values always hash alike, but different values can collide: swapping the two
        // halves gives the same hash.
        return (mostSignificantBits xor leastSignificantBits).hashCode()
    }

    // Writes the two halves into a 36-byte buffer with dashes at 8, 13, 18 and 23.
    override fun toString(): String {
        // 36 bytes hold 32 hex digits plus 4 dashes, so the groups start at 0, 9, 14, 19 and 24,
        // right after each dash.
        val bytes = ByteArray(36)
        Analytics.formatHexBytes(this.mostSignificantBits, bytes, 0, 0, 4)
        bytes[8] = '-'.code.toByte()
        Analytics.formatHexBytes(this.mostSignificantBits, bytes, 9, 4, 6)
        bytes[13] = '-'.code.toByte()
        Analytics.formatHexBytes(this.mostSignificantBits, bytes, 14, 6, 8)
        bytes[18] = '-'.code.toByte()
        Analytics.formatHexBytes(this.leastSignificantBits, bytes, 19, 0, 2)
        bytes[23] = '-'.code.toByte()
        Analytics.formatHexBytes(this.leastSignificantBits, bytes, 24, 2, 8)
        return StringUtils.fromBytes(bytes)
    }
}
