/*
 * Captures a holder and a result code so the live badge update can run later as a plain function.
 */
package adapters

/** Thumbnail load result of a cam row: kind 0 loaded (the live badge shows), any other kind failed (hidden). */
class PlanKindMapping(private val holder: SearchViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.binding.ivLiveLogo.visibility = if (kind == 0) android.view.View.VISIBLE else android.view.View.GONE
    }
}
