/*
 * Holds a row view; its binding is filled in afterwards.
 */
package app.camlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding

/** A category row of the live cams' category list; its binding is set by the adapter that creates it. */
class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CategoryItemBinding
}
