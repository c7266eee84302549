/*
 * Decides for DashboardAdapter's differ which sections match and when a matched section must
 * rebind.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.DashboardModel

/** DashboardAdapter's rows: one section per view type and title; its content is its items. */
object DashboardDiffCallback : DiffUtil.ItemCallback<DashboardModel>() {
    override fun areItemsTheSame(oldItem: DashboardModel, newItem: DashboardModel): Boolean =
        oldItem.viewType == newItem.viewType && oldItem.title == newItem.title

    /**
     * Ads are compared too, so a change in serverAdsList alone rebinds a section whose items are
     * identical.
     */
    override fun areContentsTheSame(oldItem: DashboardModel, newItem: DashboardModel): Boolean =
        oldItem.items == newItem.items && oldItem.serverAdsList == newItem.serverAdsList
}
