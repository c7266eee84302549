/*
 * Chooses a paywall fragment for a surface from two lookup levels: layoutVariant selects a table
 * in layoutFactories, option selects an entry in it, and variantDefaultFactories and then
 * fallbackFactory cover misses. The tables store Any because they mix FragmentFactory with g0_2
 * entries. For that reason, create casts each chosen entry to a one-argument function and casts
 * its result to Fragment.
 */
package app.paywall5

import androidx.compose.ui.text.input.g0_2
import androidx.fragment.app.Fragment
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Picks the paywall fragment for a surface from the variant's `layoutVariant`
 * and `option`. An unknown option falls back to the layout variant's default,
 * then to a global fallback; an unknown layout variant goes straight to the
 * global fallback. The chosen match is logged.
 */
object PaywallSurfaceFragmentFactory {

    /**
     * For example, layoutVariant 3 with option 2 finds FragmentFactory(9), which builds
     * DefaultCardStyle and is logged as exact.
     */
    @JvmField
    val layoutFactories: Map<Int, Map<Int, Any>> = mapOf(
        1 to mapOf(
            1 to g0_2(27),
            2 to g0_2(29),
            3 to FragmentFactory(1),
            4 to FragmentFactory(2),
            5 to FragmentFactory(3),
            6 to FragmentFactory(4),
        ),
        2 to mapOf(
            1 to FragmentFactory(5),
            2 to FragmentFactory(6),
        ),
        3 to mapOf(
            1 to FragmentFactory(7),
            2 to FragmentFactory(9),
            3 to FragmentFactory(8),
        ),
        4 to mapOf(
            1 to FragmentFactory(10),
            2 to FragmentFactory(11),
        ),
        5 to mapOf(
            1 to FragmentFactory(12),
            2 to FragmentFactory(13),
        ),
    )

    @JvmField
    val variantDefaultFactories: Map<Int, Any> = mapOf(
        1 to FragmentFactory(14),
        2 to FragmentFactory(15),
        3 to FragmentFactory(16),
        4 to FragmentFactory(17),
        5 to g0_2(28),
    )

    /**
     * Id 0 builds app.paywall4.PaywallFragment.
     */
    @JvmField
    val fallbackFactory: FragmentFactory = FragmentFactory(0)

    @Suppress("UNCHECKED_CAST")
    fun create(surface: PaywallSurface, config: PaywallScreenConfig?): Fragment {
        val variant = config?.variant
        val layoutVariant = variant?.layoutVariant
        val option = variant?.option

        val variantMap = layoutVariant?.let { layoutFactories[it] }
        // A null config, variant or layoutVariant also ends here, since each of them makes
        // variantMap null.
        if (variantMap == null) {
            Timber.d(
                "PaywallSurfaceFragmentFactory[%s]: layoutVariant=%s unknown/absent " +
                    "\u2192 fallback FreeTrialPaywallFragment",
                surface, layoutVariant
            )
            return fallbackFactory(surface) as Fragment
        }
        // Option keys are Int, so the option is converted with toInt before lookup. For example,
        // layoutVariant 2 with option 5 misses here and uses variantDefaultFactories[2], which is
        // FragmentFactory(15).
        val exact = option?.let { variantMap[it.toInt()] as ((Any?) -> Any?)? }
        val variantDefault = layoutVariant?.let { variantDefaultFactories[it] }
        val (factory, source) = when {
            exact != null -> exact to "exact"
            variantDefault != null -> variantDefault to "variant-default"
            else -> fallbackFactory to "global-fallback"
        }
        // Any entry that is not a one-argument function, or that returns something other than a
        // Fragment, makes this cast throw.
        val fragment = (factory as (Any?) -> Any?).invoke(surface) as Fragment
        Timber.d(
            "PaywallSurfaceFragmentFactory[%s]: layoutVariant=%s option=%s match=%s \u2192 %s",
            surface, layoutVariant, option, source, fragment::class.simpleName
        )
        return fragment
    }
}
