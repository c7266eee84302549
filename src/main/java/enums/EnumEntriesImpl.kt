/*
 * Exposes an enum's constant array as a read-only, serializable list. Lookups use each constant's
 * ordinal as its index, which relies on the array being in ordinal order.
 */
package enums

import java.io.Serializable

class EnumEntriesImpl<E : Enum<E>>(
    private val entries: Array<E>,
) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    /**
     * A constant from another enum, or one whose ordinal is out of range, gives false.
     */
    operator override fun contains(element: E): Boolean {
        return entries.getOrNull(element.ordinal) == element
    }

    operator override fun get(index: Int): E {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        if (entries.getOrNull(element.ordinal) == element) {
            return element.ordinal
        } else {
            return -1
        }
    }

    /**
     * Enum constants are unique, so this returns the same result as indexOf.
     */
    override fun lastIndexOf(element: E): Int {
        if (entries.getOrNull(element.ordinal) == element) {
            return element.ordinal
        } else {
            return -1
        }
    }


}
