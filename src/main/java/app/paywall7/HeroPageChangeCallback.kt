/*
 * Only onPageSelected is overridden, so scroll offsets and drag states are ignored and the
 * fragment does both updates.
 */
package app.paywall7

import androidx.viewpager2.widget.ViewPager2

/**
 * The hero slider's page callback: each page change, swiped or automatic, moves the indicator dots
 * and restarts the auto-play timer, so only one timer runs.
 */
class HeroPageChangeCallback(private val fragment: PaywallFragment2) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.updateIndicators(position)
        fragment.scheduleAutoScroll()
    }
}
