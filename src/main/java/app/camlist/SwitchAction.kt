/*
 * Packs a deferred action and its arguments into a function object whose kind picks what invoke
 * does. The arguments are cast to the types that kind expects, so a mismatch throws. Kind 0
 * reports a favorite change on a camera row to the hosting player and shows a toast. Kind 1
 * rebuilds a paywall's three free-trial step rows, but only if position still equals the
 * fragment's transitionCounter. Any other kind passes the arguments to BelsaRen to show the
 * full-screen discount.
 */
package app.camlist

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.analytics.PlanPricing
import app.paywall.TrialDaysParser
import app.paywall4.PaywallFragment
import app.paywall6.TrialStepConfig
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.ViewUtils
import ads.DiscountFragment
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import androidx.appcompat.app.AppCompatActivity
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.YoutubeListBus
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer

/**
 * Deferred action whose behaviour is selected by [kind]; [position] is the item index
 * or token the action was created for.
 */
class SwitchAction(
    @JvmField val position: Int,
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : () -> Any? {

    /**
     * Fixes kind to 1, so the fragment, container and subscription land in first, second and
     * third, where the kind 1 branch reads them.
     */
    constructor(position: Int, fragment: PaywallFragment, container: LinearLayout, subscription: SubscriptionInfo?) :
        this(position, 1, fragment, container, subscription)

    /**
     * Returns Unit for kinds 0 and 1, and for any other kind returns the value of the discount
     * call.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = first as CameraViewHolder
                val camera = second as CamerasObject
                val view = third as View
                // The row's context must be a LiveYoutubePlayer activity; if the list is hosted
                // anywhere else, this cast throws before anything is reported.
                val player = holder.badgeIcon.context as LiveYoutubePlayer
                // Passes favorite == 1 as a boolean, together with the row position and the
                // "Favorite" tag.
                player.handleListAction(YoutubeListBus(camera.cam_id, camera.favorite == 1, position, "Favorite"))
                val context = view.context
                if (context != null) {
                    // Reads the camera's favorite value when the action runs: 1 shows the added
                    // message, and any other value shows the removed message.
                    val string = context.getString(if (camera.favorite == 1) R.string.added_to_favorite else R.string.removed_from_favorite)
                    ViewUtils.showToastSafely(context, string)
                }
                return Unit
            }
            1 -> {
                val paywallFragment = first as PaywallFragment
                val linearLayout = second as LinearLayout
                val subscriptionInfo = third as SubscriptionInfo?
                // Only rebuild the rows if no newer request replaced this one.
                if (position == paywallFragment.transitionCounter) {
                    // Cancels any running animation before resetting alpha, so a fade still in
                    // progress cannot overwrite it. The container is then hidden and emptied
                    // before new rows are bound.
                    linearLayout.animate().cancel()
                    linearLayout.alpha = 1.0f
                    linearLayout.visibility = View.GONE
                    linearLayout.removeAllViews()
                    paywallFragment.awaitingTrialRows = false
                    paywallFragment.trialStepsVisible = false
                    // A null subscription, or a trial duration the parser rejects, gives 0 trial
                    // days. Step 3's title and the reminder lead days in step 2 are then built
                    // from 0.
                    val trialDays = TrialDaysParser.parseTrialDays(subscriptionInfo?.trialDuration ?: "") ?: 0
                    val reminderLeadDays = TrialDaysParser.reminderLeadDays(trialDays)
                    val string = paywallFragment.getString(PaywallStrings.freetrial_step1_title_dynamic)
                    // Step 1's description is computed only when subscription info exists;
                    // otherwise the row shows an empty string.
                    var description: String? = null
                    if (subscriptionInfo != null) {
                        description = PlanPricing.trialStep1Description(subscriptionInfo, trialDays, paywallFragment.resources)
                    }
                    // Binds the rows in a fixed order: unlock, reminder notification, then
                    // billing. Each row has its own icon, and true is passed as the second
                    // argument.
                    paywallFragment.bindTrialSteps(
                        listOf(
                            TrialStepConfig(string, description ?: "", DrawableIds.ic_freetrial_unlock_figma),
                            TrialStepConfig(
                                paywallFragment.getString(PaywallStrings.freetrial_step2_title_dynamic, reminderLeadDays),
                                paywallFragment.getString(PaywallStrings.freetrial_step2_desc_dynamic),
                                DrawableIds.ic_freetrial_notification_figma
                            ),
                            TrialStepConfig(
                                paywallFragment.getString(PaywallStrings.freetrial_step3_title_dynamic, trialDays),
                                paywallFragment.getString(PaywallStrings.freetrial_step3_desc_dynamic),
                                DrawableIds.ic_freetrial_dollar_figma
                            )
                        ),
                        true
                    )
                    // Pending plans are flushed only after the flags are cleared and the rows are
                    // bound, so they see the rebuilt trial steps.
                    paywallFragment.flushPendingPlans()
                }
                return Unit
            }
            else -> return BelsaRen.invokeDiscountFullScreenFromBanner(first as FragmentManager, second as AppCompatActivity, position, third as DiscountFragment)
        }
    }
}
