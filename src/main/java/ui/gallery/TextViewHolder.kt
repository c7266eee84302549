/*
 * Holds an inflated row view and looks up its text view by id once, at construction.
 */
package ui.gallery

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.R

class TextViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.text)
}
