package app.paywall5

import ads.DiscountFragment
import androidx.fragment.app.t1_2
import app.resources.BelsaRen
import app.resources.PaywallIds

/** Transaction step for [fragment]: kind 0 uses [PaywallIds.paywallHostContainer], others delegate to [BelsaRen]. */
class ContainerCommit(
    private val fragment: DiscountFragment,
    private val kind: Int,
) : (t1_2) -> Any? {

    /**
     * Kind 0 returns Unit; other kinds return whatever BelsaRen.addDiscountFragment yields.
     */
    override fun invoke(transaction: t1_2): Any? = when (kind) {
        0 -> {
            transaction.e(fragment, PaywallIds.paywallHostContainer)
            Unit
        }
        else -> BelsaRen.addDiscountFragment(fragment, transaction)
    }
}
