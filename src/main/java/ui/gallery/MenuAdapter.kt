/*
 * RecyclerView adapter that inflates ayp_menu_item rows into TextViewHolder instances for a list
 * of menu items.
 */
package ui.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import obraro.liveearthcam.livestreetview.R

class MenuAdapter(val context: Context?, menuItems: ArrayList<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val menuItems: List<*> = menuItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself while the
        // parent's layout parameters still apply.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ayp_menu_item, parent, false)
        return TextViewHolder(itemView)
    }


    /**
     * The count follows the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = menuItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TextViewHolder
        val menuItem = menuItems[position]

        // No stored item can be bound: every item fails the cast to the bound item type.
        menuItem!!
        throw ClassCastException()
    }
}
