/*
 * Packs many unrelated one-argument bodies into a single function type: the id fixed at
 * construction picks a branch, and the untyped argument is cast to whatever that branch needs.
 * Branches 0–17 turn a PaywallSurface into a fragment, 18–20 serve kotlinx.serialization, 21–24
 * call into BelsaRen, and 25–28 build billing events or notify a BillingListener. Every other id
 * builds RemoveAdsPurchased. Instances keep no state besides the id, and a caller must pass the
 * type its id expects, or the cast throws ClassCastException.
 */
package app.paywall5

import paywall.RcOrigin
import paywall.RcResult
import app.resources.BelsaRen
import kotlin.reflect.KClass
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.serializerOrNull
import paywall2.SurfaceFragmentJE
import paywall3.BillingDisconnectedEvent
import paywall3.BillingListener
import paywall3.BillingReadyEvent
import paywall3.PaywallSurface
import paywall3.RemoveAdsPurchased
import app.paywall4.FreeTrialPaywallFragment
import app.paywall4.FreeTrialValuePropFragment
import app.paywall4.MultiPlanPaywallFragment
import belmeren.TrialImageTextFragment as PaywallFragment4
import app.paywall7.DefaultCardStyle

/**
 * Single-argument function whose body is selected by [factoryId].
 * Ids 0–17 build a paywall fragment for the given [PaywallSurface].
 */
class FragmentFactory(val factoryId: Int) : (Any?) -> Any? {
    /**
     * The serializer argument is not kept, so every instance made this way runs branch 18.
     */
    @OptIn(ExperimentalSerializationApi::class)
    constructor(serializer: ContextualSerializer<*>) : this(18)

    @OptIn(InternalSerializationApi::class)
    override fun invoke(p0: Any?): Any? {
        // Any id outside 0–28, including a negative one, reaches the else branch.
        return when (factoryId) {
            0 -> app.paywall4.PaywallFragment.newInstance(p0 as PaywallSurface)
            1 -> FreeTrialPaywallFragment.newInstance(p0 as PaywallSurface)
            2 -> FreeTrialValuePropFragment.newInstance(p0 as PaywallSurface)
            3 -> MultiPlanPaywallFragment.newInstance(p0 as PaywallSurface)
            4 -> app.paywall4.PaywallFragment2.newInstance(p0 as PaywallSurface)
            5 -> app.paywall4.PaywallFragment3.newInstance(p0 as PaywallSurface)
            6 -> PaywallFragment4.newInstance(p0 as PaywallSurface)
            7 -> app.paywall7.PaywallFragment.newInstance(p0 as PaywallSurface)
            // Several ids share a target: 0 and 14, then 5, 8 and 15, then 7 and 16, then 10 and
            // 17 each build the same fragment class.
            8 -> app.paywall4.PaywallFragment3.newInstance(p0 as PaywallSurface)
            9 -> DefaultCardStyle.newInstance(p0 as PaywallSurface)
            10 -> SurfaceFragmentJE.newInstance(p0 as PaywallSurface)
            11 -> paywall2.PaywallFragment.newInstance(p0 as PaywallSurface)
            12 -> app.paywall7.PaywallFragment3.newInstance(p0 as PaywallSurface)
            13 -> app.paywall7.PaywallFragment2.newInstance(p0 as PaywallSurface)
            14 -> app.paywall4.PaywallFragment.newInstance(p0 as PaywallSurface)
            15 -> app.paywall4.PaywallFragment3.newInstance(p0 as PaywallSurface)
            16 -> app.paywall7.PaywallFragment.newInstance(p0 as PaywallSurface)
            17 -> SurfaceFragmentJE.newInstance(p0 as PaywallSurface)
            // Descriptor builder body: no annotations.
            18 -> {
                val builder = p0 as ClassSerialDescriptorBuilder
                builder.annotations = emptyList()
                kotlin.Unit
            }
            // Serializer for a class, or a polymorphic one for interfaces.
            19 -> {
                val kClass = p0 as KClass<*>
                // serializerOrNull is tried first, and the interface check applies only when it
                // finds nothing, so a plain class with no serializer yields null.
                kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            }
            // Same lookup as 19, made nullable.
            20 -> {
                val kClass = p0 as KClass<*>
                val serializer: KSerializer<out Any>? = kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
                // A failed lookup stays null rather than throwing; otherwise the serializer is
                // wrapped so it also accepts null values.
                serializer?.nullable
            }
            21 -> BelsaRen.handleRcOutcome(PaywallSurface.MAIN, RcOrigin.STANDALONE, p0 as RcResult)
            // Ids 22 and 23 only cast the argument, so a non-RcResult throws and an RcResult just
            // returns Unit.
            22 -> { p0 as RcResult; kotlin.Unit }
            23 -> { p0 as RcResult; kotlin.Unit }
            24 -> BelsaRen.instance.getRewardedPopupConfigByKey(p0 as String)
            25 -> BillingReadyEvent(p0 as Long)
            26 -> {
                val billing = p0 as BillingListener
                billing.onBillingReady()
                kotlin.Unit
            }
            27 -> BillingDisconnectedEvent(p0 as Long)
            28 -> {
                val billing = p0 as BillingListener
                billing.onBillingDisconnected()
                kotlin.Unit
            }
            else -> RemoveAdsPurchased(p0 as Long)
        }
    }
}
