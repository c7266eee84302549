package app.primitives

class UInt(val value: Int) : Comparable<UInt> {

    companion object {
        fun toUnsignedString(i: Int): String {
            // Masking with 0xFFFFFFFF after widening to Long drops sign extension, so -1 prints as
            // 4294967295.
            return ((i.toLong() and 4294967295L)).toString()
        }
    }

    // Unsigned comparison: flipping the sign bit maps the unsigned order onto the signed one.
    override fun compareTo(other: UInt): Int {
        return (value xor Int.MIN_VALUE).compareTo(other.value xor Int.MIN_VALUE)
    }

    /**
     * Equality and hashing use the raw bits, consistent with the unsigned ordering in compareTo.
     */
    override fun equals(other: Any?): Boolean {
        return other is UInt && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return UInt.toUnsignedString(this.value)
    }
}
