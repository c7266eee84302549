package databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of a Dashboard list section (list_item_dashboard_map_tools): its title and its own list. */
class ItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val title: TextView
) : ViewBinding {
    override fun getRoot(): View = root
}
