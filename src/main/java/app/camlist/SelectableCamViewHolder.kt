/*
 * Holds the views of one recent-camera card and toggles that camera's selection. The selected ids
 * live in MainActivity's view model, shared by all holders, while selection mode is a flag on the
 * RecentPlayState adapter. toggleCamSelection updates the id set, turns selection mode off when
 * the set empties, asks MainActivity to refresh, and with refreshUI redraws either the whole list
 * or just this row.
 */
package app.camlist

import adapters.RecentPlayState
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import app.binding.RecentCamItemBinding as ActivityPlayerBinding
import de.hdodenhof.circleimageview.CircleImageView
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * The root given to RecyclerView is rootCard, while cardView below is cvItem, a different view of
 * the binding.
 */
class SelectableCamViewHolder(
    binding: ActivityPlayerBinding,
    val adapter: RecentPlayState
) : RecyclerView.ViewHolder(
    binding.rootCard as MaterialCardView
) {
    val thumbView: ImageView
    val titleView: TextView
    val subtitleView: TextView
    val flagView: CircleImageView
    val contextView: ImageView
    val favoriteView: ImageView
    val shareView: ImageView
    val cardView: MaterialCardView
    val checkView: ImageView

    init {

        thumbView = binding.thumbImage as ImageView
        titleView = binding.titleText as TextView
        subtitleView = binding.subtitleText as TextView
        flagView = binding.flagImage as CircleImageView
        contextView = binding.actionIcon as ImageView
        favoriteView = binding.favoriteIcon as ImageView
        shareView = binding.shareIcon as ImageView
        cardView = binding.cvItem as MaterialCardView
        checkView = binding.checkIcon as ImageView
    }

    fun toggleCamSelection(camId: String, refreshUI: Boolean) {
        val activity = favoriteView.getContext() as MainActivity
        if (activity.viewModel.selectedCamIds.contains(camId)) {
            activity.viewModel.selectedCamIds.remove(camId)
        } else {
            activity.viewModel.selectedCamIds.add(camId)
        }

        if (activity.viewModel.selectedCamIds.isEmpty()) {
            // This clears the mode on the adapter held by MainActivity's recentPlayCams; the block
            // below sets the holder's own adapter.
            activity.recentPlayCams?.adapter?.selectionMode = false
        }
        activity.refreshSelectionState()

        if (refreshUI) {
            val isSelectionEmpty =
                (favoriteView.getContext() as MainActivity).viewModel.selectedCamIds
                    .isEmpty()
            // An emptied selection redraws every row so all leave selection mode; otherwise
            // selection mode stays on and only this row is redrawn.
            if (isSelectionEmpty) {
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
            } else {
                adapter.selectionMode = true
                adapter.notifyItemChanged(getAdapterPosition())
            }
        }
    }
}
