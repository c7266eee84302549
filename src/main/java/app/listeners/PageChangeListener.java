/*
 * Keeps MainActivity's tab navigation in step with the ViewPager by turning each selected page
 * index into a tab key. The scroll callbacks are empty; only onPageSelected acts.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import obraro.liveearthcam.livestreetview.ui.activities.MainActivity;
import timber.log.Timber;


public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        MainActivity mainActivity = this.activity;
        // Nothing happens until the bottom navigation exists. Indices 0 to 4 map to allcams,
        // categorycams, homecams, favrtcams and recentcams, and any other index is ignored. A
        // NullPointerException raised while navigating is logged rather than thrown out of the
        // pager callback.
        if (mainActivity.bottomNav != null) {
            try {
                switch (i) {
                    case 0:
                        mainActivity.navigateToTab("allcams");
                        return;
                    case 1:
                        mainActivity.navigateToTab("categorycams");
                        return;
                    case 2:
                        mainActivity.navigateToTab("homecams");
                        return;
                    case 3:
                        mainActivity.navigateToTab("favrtcams");
                        return;
                    default:
                        return;
                    case 4:
                        mainActivity.navigateToTab("recentcams");
                        return;
                }
            } catch (NullPointerException e) {
                Timber.d("Exception: " + e.getMessage() + " ");
            }
        }
    }
}
