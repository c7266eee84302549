/*
 * A ViewPager whose pages are its own inflated child views, all kept attached, with swiping turned
 * off while the page at index 2 is shown.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.ui.FixedPagerAdapter

class SmartViewPager(context: Context, attr: AttributeSet) : ViewPager(context,attr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        // A limit of childCount - 1 keeps every page attached: four children give a limit of 3.
        offscreenPageLimit = childCount - 1
        adapter = FixedPagerAdapter(childCount)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {

        // An IllegalArgumentException from the base touch handling is swallowed and treated as not
        // intercepting.
        return if (event != null && currentItem != 2) {
            try {
                return super.onInterceptTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                false
            }
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event != null && currentItem != 2) {
            try {
                return super.onTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                false
            }
        } else {
            false
        }
    }
}
