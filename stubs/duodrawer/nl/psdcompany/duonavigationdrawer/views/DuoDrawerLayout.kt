// Stand-in for DuoDrawerLayout of the duo-navigation-drawer library (not served by Maven Central):
// a FrameLayout whose first child is the menu and second the content; opening the drawer shows the
// menu over the content, closing hides it again.
package nl.psdcompany.duonavigationdrawer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class DuoDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var open = false

    private val menuView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val contentView: View? get() = if (childCount > 1) getChildAt(1) else getChildAt(0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        apply()
    }

    fun openDrawer() {
        open = true
        apply()
    }

    fun closeDrawer() {
        open = false
        apply()
    }

    fun isDrawerOpen(): Boolean = open

    private fun apply() {
        menuView?.visibility = if (open) View.VISIBLE else View.GONE
        // Opening hides the content entirely, with no slide or animation, whereas the library
        // moves the content aside and keeps it visible next to the menu.
        contentView?.visibility = if (open) View.GONE else View.VISIBLE
    }
}
