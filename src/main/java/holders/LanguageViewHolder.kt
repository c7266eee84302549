package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A language row; its binding is the card or the radio row the adapter inflated. */
class LanguageViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    lateinit var binding: ViewBinding
}
