/*
 * Holds a border country row's view and, once the adapter sets it, its hand-built binding.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import layouts.ItemBinding

/** Row of the border countries grid; the adapter sets its binding when it creates it. */
class BorderCountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemBinding
}
