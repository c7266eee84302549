/*
 * Sets a collapsing toolbar's title from an app bar's scroll offset: the application label at full
 * collapse, and a single space at any other position. Each offset change recomputes the title from
 * the latest offset alone.
 */
package utils

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/** Shows the app's name as the toolbar title only while the app bar is fully collapsed. */
class CollapsingTitleListener(
    private val toolbar: CollapsingToolbarLayout,
    private val kind: Int
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 when expanded and falls to minus the scroll range. For a range of 300,
        // an offset of -300 sums to 0 and counts as collapsed, while -299 does not.
        val collapsed = appBarLayout.totalScrollRange + verticalOffset == 0
        toolbar.title = if (collapsed) toolbar.context.applicationInfo.loadLabel(toolbar.context.packageManager) else " "
    }
}
