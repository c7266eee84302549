/*
 * Supplies the sort orders for unrelated lists through one Comparator, with kind picking the rule
 * used in compare. Each branch casts both arguments to the type it expects, so any other element
 * type throws ClassCastException. Kind 9 orders from highest to lowest priority, and kinds 4 to 6
 * delegate to y7_2.b and CrashlyticsReportPersistence.
 */
package androidx.compose.runtime

import android.graphics.Rect
import android.util.Size
import android.view.View
import androidx.compose.ui.node.k0_2
import androidx.compose.ui.platform.m2_2
import com.applovin.impl.y7_2
import com.applovin.impl.z7_2
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import installs.InstallerEntry
import ranking.PrioritizedEntry
import work.TimestampedItem
import work.WorkItem
import java.io.File
import java.util.Comparator

// Comparator shared by several sort sites; [kind] selects the ordering.
class y_2(
    @JvmField val kind: Int
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                val cmp = (a as e1_2).b
                val cmp2 = (b as e1_2).b
                return cmp.compareTo(cmp2)
            }
            1 -> {
                val prop = (a as k0_2).F.p.E
                val other = (b as k0_2).F.p.E
                // When F.p.E is equal, the result of v() breaks the tie.
                return if (prop == other) {
                    a.v().compareTo(b.v())
                } else {
                    prop.compareTo(other)
                }
            }
            2 -> {
                // The same instance returns 0 before any lookup. Otherwise each view needs a Rect
                // in m2_2.d, because !! throws when one is missing.
                if (a === b) return 0
                val aRect = m2_2.d.get(a as View)!! as Rect
                val bRect = m2_2.d.get(b as View)!! as Rect
                // Sorts by top edge, then bottom edge. Tops 10 and 10 with bottoms 50 and 40 give
                // 50 - 40 = 10, so the second view sorts first.
                var diff = aRect.top - bRect.top
                if (diff == 0) {
                    diff = aRect.bottom - bRect.bottom
                }
                return diff
            }
            3 -> {
                if (a === b) return 0
                val aRect = m2_2.d.get(a as View)!! as Rect
                val bRect = m2_2.d.get(b as View)!! as Rect
                var diff = aRect.left - bRect.left
                if (diff == 0) {
                    // Left edges are compared first and right edges on a tie. Both results are
                    // multiplied by m2_2.c, so a negative m2_2.c reverses the order.
                    diff = (aRect.right - bRect.right) * m2_2.c
                } else {
                    diff *= m2_2.c
                }
                return diff
            }
            4 -> {
                return y7_2.b(a as z7_2, b as z7_2)
            }
            5 -> {
                val aFile = a as File
                val bFile = b as File
                return CrashlyticsReportPersistence.f(aFile, bFile)
            }
            6 -> {
                val aFile = a as File
                val bFile = b as File
                return CrashlyticsReportPersistence.e(aFile, bFile)
            }
            7 -> {
                // The priority is the text before the first colon. "3:a" against "10:b" gives 3 -
                // 10 = -7, so the first sorts earlier. A prefix that is not an integer throws
                // NumberFormatException.
                val aPriority = (a as String).split(":")[0].toInt()
                val bPriority = (b as String).split(":")[0].toInt()
                return aPriority - bPriority
            }
            8 -> {
                val aVersion = (a as InstallerEntry).version
                val bVersion = (b as InstallerEntry).version
                return aVersion.compareTo(bVersion)
            }
            9 -> {
                val aPriority = (a as PrioritizedEntry).priority
                val bPriority = (b as PrioritizedEntry).priority
                // The arguments are swapped so the higher priority comes first. Priorities 5 and 2
                // give compare(2, 5) = -1.
                return Integer.compare(bPriority, aPriority)
            }
            10 -> {
                val p1 = a as Pair<*, *>
                val p2 = b as Pair<*, *>
                // Orders pairs by second minus first. (2, 5) spans 3 and (1, 9) spans 8, so the
                // result is 3 - 8 = -5.
                return (p1.second as Number).toInt() - (p1.first as Number).toInt() -
                    ((p2.second as Number).toInt() - (p2.first as Number).toInt())
            }
            11 -> {
                val queueItem1 = (a as WorkItem).item
                val queueItem2 = (b as WorkItem).item
                return queueItem1.priority.compareTo(queueItem2.priority)
            }
            12 -> {
                val aTs = (a as TimestampedItem).timestamp
                val bTs = (b as TimestampedItem).timestamp
                return aTs.compareTo(bTs)
            }
            13 -> {
                val aSize = a as Size
                val bSize = b as Size
                // The areas are computed as Long, so large sizes cannot overflow Int, and signum
                // reduces the result to -1, 0 or 1. 640x480 against 1280x720 gives -1.
                val aLong = aSize.width.toLong() * aSize.height
                val bLong = bSize.width.toLong() * bSize.height
                return java.lang.Long.signum(aLong - bLong)
            }
            else -> {
                val aBytes = a as ByteArray
                val bBytes = b as ByteArray
                // Shorter arrays sort first. Arrays of equal length compare byte by byte as signed
                // values and return the first nonzero difference. [1, 2] against [1, 5] gives -3,
                // and equal arrays give 0.
                var diff = aBytes.size - bBytes.size
                if (diff == 0) {
                    val range = aBytes.indices
                    for (i in range) {
                        diff = aBytes[i] - bBytes[i]
                        if (diff != 0) {
                            return diff
                        }
                    }
                }
                return diff
            }
        }
    }
}
