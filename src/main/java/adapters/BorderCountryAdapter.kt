/*
 * Shows a list of border countries, one row each with a name and an optional flag picture.
 * onCreateViewHolder inflates the row layout, checks that the needed child views exist, wraps them
 * in an ItemBinding and attaches it to a BorderCountryViewHolder. onBindViewHolder reads that
 * binding back, sets the name and loads the flag with Glide. Which rows changed between submitted
 * lists is decided by the diff callback the caller passes in.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import layouts.ItemBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.BorderCountryModel

class BorderCountryAdapter(diffCallback: DiffUtil.ItemCallback<BorderCountryModel>) : ListAdapter<BorderCountryModel, RecyclerView.ViewHolder>(
    diffCallback
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a BorderCountryViewHolder with
        // its binding already set.
        val binding: ItemBinding = (holder as BorderCountryViewHolder).binding
        val model: BorderCountryModel = getItem(position)
        binding.nameText.text = model.name

        model.flag?.let {
                // The flag is decoded at 100 by 100 pixels rather than at its full size.
                Glide.with(binding.root.context).load(it).override(100, 100)
                    .into(binding.flagImage)

            }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_border_country, parent, false)
        (ViewBindings.findChildViewById(view, R.id.cvFlag) as MaterialCardView?)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.cvFlag)
            )
        val flagImage = ViewBindings.findChildViewById(view, R.id.ivFlag) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivFlag)
            )
        val nameText = ViewBindings.findChildViewById(view, R.id.tvName) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
            )
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        val binding = ItemBinding(root, flagImage, nameText, 9)
        return BorderCountryViewHolder(root).also {
            it.binding = binding
        }
    }
}
