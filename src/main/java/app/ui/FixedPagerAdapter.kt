/*
 * Pages a fixed number of views that are already children of the pager itself. Each child serves
 * as its own page object, so pages are matched by identity.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

internal class FixedPagerAdapter(private val count: Int) : PagerAdapter() {
    override fun getCount(): Int {
        return count
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // The position must be below the container's child count, or getChildAt returns null.
        return collection.getChildAt(position)
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Pages are the container's own children, so nothing is removed here.
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }
}
