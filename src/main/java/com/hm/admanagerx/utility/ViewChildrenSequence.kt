/*
 * Yields a view group's direct children in index order, or nothing for a view that is not a group.
 * The iterator records childCount when it is created. hasNext and next throw
 * ConcurrentModificationException if that count later changes, which catches adds and removes but
 * not swaps that keep the count.
 */
package com.hm.admanagerx.utility

import android.view.View
import android.view.ViewGroup

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal class ViewChildrenSequence(private val view: View) : Sequence<View> {
    override fun iterator() = if (view is ViewGroup) ViewIterator(view) else emptySequence<View>().iterator()

    class ViewIterator(private val view: ViewGroup) : Iterator<View> {
        private val count = view.childCount
        private var index = 0

        private fun checkCount() {
            if (count != view.childCount) throw ConcurrentModificationException()
        }

        override fun hasNext(): Boolean {
            checkCount()
            return index < count
        }

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            return view.getChildAt(index++)
        }
    }
}
