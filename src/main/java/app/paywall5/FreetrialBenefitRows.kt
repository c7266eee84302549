/*
 * Fills the free-trial container with benefit rows and can animate them in. The populate method
 * resolves the benefits, lays them out as FREETRIAL_ROW rows, then restyles their icon surfaces.
 * The stagger method only sees the children present when it is called, so it has to run after
 * populating to animate anything.
 */
package app.paywall5

import app.paywall5.BenefitRowType as ConfigHealthReport2
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.BenefitResolver
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.preparePaywallStaggerEntrance
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall2.StaggeredEntranceTask
import paywall3.IapPaywallConfig

/** Populates the free-trial benefit rows resolved from the variant and paywall config. */
object FreetrialBenefitRows {

    fun populateFreetrialBenefitRows(
        fragment: Fragment,
        container: ViewGroup,
        inflater: LayoutInflater,
        resources: Resources,
        variantConfig: VariantConfig?,
        paywallConfig: IapPaywallConfig,
    ) {
        // A fragment that is not added skips everything and leaves the container as it was.
        if (!fragment.isAdded) return
        val benefits = BenefitResolver.resolve(resources, variantConfig, paywallConfig)
        BenefitLayouts.populateLinearList(
            fragment,
            inflater,
            container,
            benefits,
            ConfigHealthReport2.FREETRIAL_ROW,
        )
        // Styling runs after inflation because it acts on the rows now in the container.
        PremiumSurfaceStyler.applyFreetrialBenefitIconSurfaces(container, resources)
    }

    /** Prepares every child of [container] for a staggered entrance and starts it, unless layout animations are off. */
    fun staggerFreetrialBenefitRowEntranceIfEnabled(
        fragment: Fragment,
        container: ViewGroup,
        resources: Resources,
    ) {
        if (!fragment.isAdded) return
        // Only an explicit false stops the stagger; a null context lets it proceed.
        if (fragment.context?.let { ctx -> arePaywallLayoutAnimationsEnabled(ctx) } == false) return
        val sequence = (0 until container.childCount).map { container.getChildAt(it) }
        if (sequence.isEmpty()) return
        // This is 10dp in pixels, so a density of 2.0 gives a 20px offset for each child.
        val small = resources.displayMetrics.density * 10f
        for (child in sequence) {
            preparePaywallStaggerEntrance(child, small)
        }
        // Posting defers the start to the container's message queue, using the child list captured
        // above.
        container.post(StaggeredEntranceTask(4, sequence))
    }
}
