/*
 * Shows feedback options as toggleable text items whose selection lives in the activity's
 * selectedOptions map, not in the adapter. Binding styles each item from that map, and a tap adds
 * or removes its entry and then redraws the list, so the styling follows the map.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.FeedbackOptionsModel
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity

class FeedbackOptionsAdapter (
    val activity: FeedbackActivity,
    val list: ArrayList<FeedbackOptionsModel>,
): RecyclerView.Adapter<ItemViewHolder>() {
    override fun getItemCount(): Int = list.size

    /**
     * Returning the position as the view type gives every row its own type, so a view is never
     * reused for a different position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        with(list[position]) {
            (holder.binding.second as TextView).apply {
                // Selected items get the selected background, primary colour and bold font. Others
                // are reset to the plain style, which is needed because a holder can be rebound
                // after its selection changes.
                if (activity.selectedOptions.containsKey(this@with.text)) {
                    background = activity.getDrawable(R.drawable.feedback_option_background_selected)
                    setTextColor(
                        activity.getColor(
                            com.hm.admanagerx.R.color.colorPrimary
                        )
                    )
                    typeface =
                        ResourcesCompat.getFont(context, R.font.nunito_bold)

                } else {
                    background = activity.getDrawable(R.drawable.feedback_option_background)
                    setTextColor(
                        activity.getColor(
                            R.color.secondaryTextColor
                        )
                    )
                    typeface =  ResourcesCompat.getFont(context, R.font.nunito_regular)
                }
                text = this@with.text
                setOnClickListener {
                    // Selection is keyed by option text; a second tap unselects it.
                    if (activity.selectedOptions.containsKey(this@with.text)) {
                        activity.selectedOptions.remove(this@with.text)
                    } else {
                        activity.selectedOptions[this@with.text] = this@with.value
                    }
                    // The whole list is refreshed, not just this item, so every row is rebound
                    // against the updated map.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_feedback_option, parent, false)
            ?: throw NullPointerException("rootView")
        // The inflated root is the TextView itself, passed twice in the Pair; onBindViewHolder
        // reads it back through second.
        val textView = view as TextView
        return ItemViewHolder(
            this,
            Pair(textView, textView)
        )
    }
}
