/*
 * Packs three actions into one callable, chosen by a mode fixed at construction. The first
 * constructor stores a favorite value, timestamp and cam id for an UPDATE, and the second stores a
 * scope, token and instance map and sets mode 2. The fields value, first and second change meaning
 * with the mode. invoke casts its argument to the connection or composition that the mode expects,
 * so callers must pass the matching kind. Modes 0 and 1 prepare, bind, run and close a statement,
 * then return what ab.a_2.x gives for the connection. Mode 2 returns Unit.
 */
package app.cam.storage

import androidx.compose.runtime.b0_2
import androidx.compose.runtime.f0_2
import androidx.compose.runtime.s0_2
import androidx.compose.runtime.s2_2
import d1.a0_2

/**
 * Statement bodies for the favorite updates of saved cams (mode 0) and recent cams (mode 1),
 * and the removal of a scope's stale tracked instances (mode 2).
 */
class FavoriteUpdateAction : (Any?) -> Any? {
    /**
     * Only the first constructor takes the mode from its caller, and any value other than 0 or 1
     * reaches the else branch, which expects the fields the second constructor sets.
     */
    private val mode: Int
    /**
     * This is the favorite value in modes 0 and 1 and the scope token in mode 2.
     */
    private val value: Int
    private val first: Any?
    private val second: Any?

    constructor(favorite: Int, mode: Int, timestamp: String?, cam_id: String?) {
        this.mode = mode
        value = favorite
        first = timestamp
        second = cam_id
    }

    constructor(scope: s2_2, token: Int, instances: a0_2) {
        mode = 2
        first = scope
        value = token
        second = instances
    }

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val favorite = value
                val timestamp = first as String?
                val cam_id = second as String?
                val connection = o as m8.a_2
                // Prepare the SQL statement.
                return connection.W("UPDATE favCamsDetails SET favorite = ?,timestamp=?  WHERE cam_id = ? ").let { stmt ->
                    try {
                        // Bind favorite as a long value.
                        stmt.c(1, favorite.toLong())

                        // Bind timestamp, or SQL NULL when it is null.
                        timestamp?.let { stmt.i(2, it) } ?: stmt.g(2)

                        // Bind cam_id, or SQL NULL when it is null.
                        cam_id?.let { stmt.i(3, it) } ?: stmt.g(3)

                        // Execute the query.
                        stmt.U()

                        // Its result becomes the return value of invoke, and the finally block
                        // closes the statement even if binding or execution throws.
                        ab.a_2.x(connection)
                    } finally {
                        // Close the prepared statement after execution.
                        stmt.close()
                    }
                }
            }

            // This works like mode 0 but on RecentCams, and cam_id is cast to a non-null String,
            // so a null cam id throws here instead of binding NULL.
            1 -> {
                val favorite = value
                val timestamp = first as String?
                val cam_id = second as String
                val connection = o as m8.a_2
                return connection.W("UPDATE RecentCams SET favorite=?,timestamp=? WHERE cam_id = ? ").let { stmt ->
                    try {
                        stmt.c(1, favorite.toLong())
                        timestamp?.let { stmt.i(2, it) } ?: stmt.g(2)
                        stmt.i(3, cam_id)
                        stmt.U()
                        ab.a_2.x(connection)
                    } finally {
                        stmt.close()
                    }
                }
            }

            else -> {
                val scope = first as s2_2
                val instances = second as a0_2
                val composition = o as b0_2
                val token = value
                // If the token, instance map or composition type does not match, nothing is
                // removed and Unit is returned.
                if (scope.e == token && instances == scope.f && composition is f0_2) {
                    // Walk the occupied slots of the instance map, eight control bytes per word.
                    val metadata = instances.a
                    // The last metadata word is never scanned. For a size of 3, words 0 and 1 are
                    // visited, and for a size of 1 the loop is skipped.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // A word that fails this test is skipped whole, without examining any
                            // of its eight bytes.
                            if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // This is 8 for each word before lastIndex and 7 for the word at
                                // lastIndex. For lastIndex 2, i = 0 gives ~(-2) = 1, ushr 31 = 0,
                                // count 8, and i = 2 gives ~0 = -1, ushr 31 = 1, count 7.
                                val count = 8 - (i - lastIndex).inv().ushr(31)
                                for (j in 0 until count) {
                                    // Only bytes with the high bit clear, with values below 128,
                                    // are treated as occupied slots.
                                    if ((slot and 0xffL) < 128L) {
                                        // For example, byte 3 of word 1 maps to entry 11.
                                        val index = (i shl 3) + j
                                        val instance = instances.b[index]
                                        // Instances recorded under another token are stale.
                                        val stale = instances.c[index] != token
                                        if (stale) {
                                            val observations = composition.g
                                            // ab.a_2.O and scope.g?.k run only for s0_2 instances,
                                            // and O is called only when observations.c rejects the
                                            // instance.
                                            ab.a_2.N(observations, instance, scope)
                                            if (instance is s0_2) {
                                                if (!observations.c(instance)) {
                                                    ab.a_2.O(composition.j, instance)
                                                }
                                                scope.g?.k(instance)
                                            }
                                        }
                                        if (stale) {
                                            // Entries recorded under the current token are kept,
                                            // and only stale ones are removed.
                                            instances.g(index)
                                        }
                                    }
                                    // This moves the next control byte into the low eight bits for
                                    // the check above.
                                    slot = slot shr 8
                                }
                                // A count below 8 means the word at lastIndex has been scanned, so
                                // the walk ends. If that word fails the earlier test, the check at
                                // i == lastIndex ends it instead.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                return Unit
            }
        }
    }
}
