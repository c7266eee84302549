/*
 * Guards fragment commits against a host whose state is saved or destroyed, where a commit would
 * throw IllegalStateException. The guarded commit is skipped and reported as false. The object
 * holds no state, and the extension only forwards to it.
 */
package app.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Fragment commits that never throw on a saved or torn-down host: such a commit is skipped. */
object FragmentTransactionUtils {

    /** True while [activity] is alive and, for a fragment host, its state is not yet saved. */
    fun isSafeToCommitFragments(activity: Activity?): Boolean {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        // A plain Activity has no support FragmentManager to check, so once it is alive it counts
        // as safe.
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return true
        return !fm.isStateSaved && !fm.isDestroyed
    }

    /** Runs [block] in a transaction and commits it; returns false when the commit was skipped. */
    fun commitStateSafe(fm: FragmentManager, block: FragmentTransaction.() -> Unit): Boolean {
        if (fm.isStateSaved || fm.isDestroyed) return false
        fm.beginTransaction().apply(block).commit()
        return true
    }
}

fun FragmentManager.commitStateSafe(block: FragmentTransaction.() -> Unit): Boolean =
    FragmentTransactionUtils.commitStateSafe(this, block)
