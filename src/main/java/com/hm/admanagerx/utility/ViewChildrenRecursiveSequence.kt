/*
 * Yields every descendant of a view, but not the view itself, without recursion. The iterator
 * holds a list of pending child sequences: each ViewGroup child that has children adds its
 * sequence, and when the current iterator runs dry the last one added is taken. A group's children
 * therefore come after its remaining siblings, and later groups come first. For example,
 * root[A[B,C],D[E]] yields A, D, E, B, C.
 */
package com.hm.admanagerx.utility

import android.view.View
import android.view.ViewGroup

import java.util.NoSuchElementException

internal class ViewChildrenRecursiveSequence(private val view: View) : Sequence<View> {
    override fun iterator(): Iterator<View> {
        return if (view is ViewGroup) RecursiveViewIterator(view) else emptySequence<View>().iterator()
    }

    class RecursiveViewIterator(view: View) : Iterator<View> {
        private var current: Iterator<View>
        private val sequences = arrayListOf(view.childrenSequence())

        private fun <T> MutableList<T>.removeLast(): T {
            if (isEmpty()) throw NoSuchElementException()
            return removeAt(lastIndex)
        }

        init {
            val currentIndex = if (sequences.size > 0) sequences.lastIndex else 0
            current = sequences.removeAt(currentIndex).iterator()
        }

        override fun hasNext(): Boolean {
            // Only one sequence is swapped in per call, so this relies on each added sequence
            // being non-empty, as the childCount check in next() ensures.
            if (!current.hasNext() && sequences.isNotEmpty()) {
                val currentIndex = if (sequences.size > 0) sequences.lastIndex else 0
                current = sequences.removeAt(currentIndex).iterator()
            }
            return current.hasNext()
        }

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            return current.next().also { child ->
                (child as? ViewGroup)?.run {
                    if (childCount > 0) {
                        sequences.add(childrenSequence())
                    }
                }
            }
        }
    }
}
