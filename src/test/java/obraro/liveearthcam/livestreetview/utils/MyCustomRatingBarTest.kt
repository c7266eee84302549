/*
 * Checks that a touch on MyCustomRatingBar sets the rating from its horizontal position and that
 * the listener hears the rating on lift.
 */
package obraro.liveearthcam.livestreetview.utils

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyCustomRatingBarTest {
    /**
     * Sends one touch at x with a fixed y of 10 and no meta state, calling onTouchEvent directly
     * rather than dispatching it.
     */
    private fun touch(bar: MyCustomRatingBar, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
    }

    @Test
    fun aTouchRatesByTheStarUnderTheFingerAndTheLiftReportsIt() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val bar = MyCustomRatingBar(activity, null)
        var reported = -1f
        bar.setOnRatingChangeListener { reported = it }
        // One star's width plus its gap. Positions are given in these steps so the test holds for
        // any star size.
        val step = bar.starSize + bar.starSpacing
        // Inside the third star (2.5 steps in) gives 3; past the last star leaves it unchanged.
        touch(bar, MotionEvent.ACTION_DOWN, step * 2.5f)
        assertEquals(3f, bar.rating)
        touch(bar, MotionEvent.ACTION_MOVE, step * 7f)
        assertEquals(3f, bar.rating)
        touch(bar, MotionEvent.ACTION_UP, step * 7f)
        assertEquals(3f, reported)
    }
}
