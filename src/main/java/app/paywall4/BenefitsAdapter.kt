/*
 * Feeds a RecyclerView with paywall benefit rows, each showing an icon, a title and a description.
 * submitList replaces the whole backing list and redraws every row. onCreateViewHolder inflates a
 * row and styles its icon chip once per view holder, and bind fills that row for each position,
 * loading the icon through the owning fragment with a tint from the current PremiumSurfaceStyler
 * palette.
 */
package app.paywall4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.paywall5.loadPaywallBenefitIcon
import app.ui.palette.PremiumSurfaceStyler
import app.analytics.ResolvedPaywallBenefit
import app.ui.binding.BenefitSlideBinding

class BenefitsAdapter(val fragment: Fragment) : RecyclerView.Adapter<BenefitsAdapter.BenefitViewHolder>() {

    private val items = mutableListOf<ResolvedPaywallBenefit>()

    /**
     * Copies the elements into items rather than keeping the caller's list, so later changes to
     * that list do not show until submitList is called again.
     */
    fun submitList(list: List<ResolvedPaywallBenefit>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val binding = BenefitSlideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        PremiumSurfaceStyler.applyBenefitIconSurface(binding.iconContainer, parent.context.resources)
        return BenefitViewHolder(binding)
    }

    inner class BenefitViewHolder(
        val binding: BenefitSlideBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(benefit: ResolvedPaywallBenefit) {
            val palette = PremiumSurfaceStyler.palette()
            binding.ivBenefitIcon.loadPaywallBenefitIcon(
                fragment,
                benefit,
                android.content.res.ColorStateList.valueOf(palette.iconOnBenefitIconChip)
            )
            binding.tvBenefitTitle.text = benefit.title
            binding.tvBenefitDesc.text = benefit.description
        }
    }
}
