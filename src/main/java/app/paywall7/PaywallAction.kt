/*
 * Packs several unrelated callbacks into one function object: kind picks the branch, owner and
 * payload are fixed at construction, and input arrives on each call. Every branch casts those
 * three values with as, so a mismatch between kind and argument types throws ClassCastException.
 * Kinds 0 and 1 update a paywall's plan cards, price text and analytics, then return Unit. Kind 2
 * returns the looked-up string, and kind 3 configures a Koin application and returns Unit. The
 * remaining kinds insert rows and return null.
 */
package app.paywall7

import android.content.Context
import app.analytics.PaywallAnalytics
import app.analytics.PlanPricing
import app.cam.storage.FavRecentCamsDao
import app.belsaren.wiring.belsaRenDataModule
import app.belsaren.wiring.belsaRenPresentationModule
import app.belsaren.wiring.subsConfigModule
import org.koin.android.ext.koin.androidContext
import app.paywall.PlanKind
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall6.PlanUiModel
import app.resources.DrawableIds
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import remoteconfig.StringConfigEntry
import remoteconfig.ConfigReader as StringResourceReader

/**
 * Single-argument callback whose work is chosen by [kind]:
 * 0 and 1 handle a plan click on two paywall screens, 2 reads a string through a config reader,
 * 3 sets up a Koin application, 4 and 5 insert recent and favourite cams.
 */
class PaywallAction(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : (Any?) -> Any? {
        override fun invoke(input: Any?): Any? {
            return when (kind) {
                0 -> {
                    val fragment = owner as PaywallFragment
                    @Suppress("UNCHECKED_CAST")
                    val products = payload as List<PlanUiModel>
                    val plan = input as PlanUiModel
                    // Stored before rendering so that selectedProductId() passed below returns the
                    // clicked plan.
                    fragment.setSelectedProductId(plan.productId)
                    val ids = products.map { it.productId }
                    // Cards are restyled in place only when the ids list equals
                    // fragment.productIds6 and the section holds one child per plan. For example,
                    // two ids against two cards update in place, while the same two ids against
                    // three cards fall through to renderPlans.
                    val canUpdate = ids == fragment.productIds6
                        && fragment.binding.packagesSection.childCount == products.size
                    if (canUpdate) {
                        // A planOrder of "grid" in any letter case lays the cards out
                        // horizontally, and a missing screen config, variant or planOrder means
                        // vertical. Entrance animation is turned off for this in-place restyle.
                        PlanCardRenderer2.updateSelection(
                            packagesSection = fragment.binding.packagesSection,
                            plans = products,
                            selectedProductId = fragment.selectedProductId(),
                            config = PlanCardsRenderConfig(
                                isHorizontal = fragment.screenConfig()?.variant?.planOrder?.equals("grid", ignoreCase = true) ?: false,
                                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                                unselectedBg = DrawableIds.bg_media_trial_card,
                                animateCardEntrance = false
                            ),
                            resources = fragment.resources,
                            onCardBound = fragment.cardCache
                        )
                    } else {
                        fragment.renderPlans(products)
                    }
                    fragment.updateTrialPriceText()
                    // The display kind is mapped to an analytics key, and any result other than
                    // WEEKLY or MONTHLY is reported as "annual".
                    PaywallAnalytics.trackPlanSelect(
                        surface = fragment.surface,
                        planKey = when (PlanPricing.resolvePlanKindForDisplay(plan.productId, fragment.latestSubs)) {
                            PlanKind.WEEKLY -> "weekly"
                            PlanKind.MONTHLY -> "monthly"
                            else -> "annual"
                        }
                    )
                    Unit
                }
                // Same flow as kind 0 for DefaultCardStyle; changes to one branch usually need
                // the same change here.
                1 -> {
                    val fragment = owner as DefaultCardStyle
                    @Suppress("UNCHECKED_CAST")
                    val products = payload as List<PlanUiModel>
                    val plan = input as PlanUiModel
                    fragment.setSelectedProductId(plan.productId)
                    val ids = products.map { it.productId }
                    val canUpdate = ids == fragment.productIds
                        && fragment.binding.packagesSection.childCount == products.size
                    if (canUpdate) {
                        // Unlike kind 0, no card-bound callback is passed here. The fallback and
                        // price update call onPlansAvailable and updatePriceTexts instead.
                        PlanCardRenderer2.updateSelection(
                            packagesSection = fragment.binding.packagesSection,
                            plans = products,
                            selectedProductId = fragment.selectedProductId(),
                            config = PlanCardsRenderConfig(
                                isHorizontal = fragment.screenConfig()?.variant?.planOrder?.equals("grid", ignoreCase = true) ?: false,
                                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                                unselectedBg = DrawableIds.bg_media_trial_card,
                                animateCardEntrance = false
                            ),
                            resources = fragment.resources,
                            onCardBound = null
                        )
                    } else {
                        fragment.onPlansAvailable(products)
                    }
                    fragment.updatePriceTexts()
                    PaywallAnalytics.trackPlanSelect(
                        surface = fragment.surface,
                        planKey = when (PlanPricing.resolvePlanKindForDisplay(plan.productId, fragment.latestSubs)) {
                            PlanKind.WEEKLY -> "weekly"
                            PlanKind.MONTHLY -> "monthly"
                            else -> "annual"
                        }
                    )
                    Unit
                }
                2 -> {
                    val key = owner as String
                    val entry = payload as StringConfigEntry
                    // The reader supplies its values map at call time, while the key and the entry
                    // holding the default are fixed when the action is built.
                    val reader = input as StringResourceReader
                    // Falls back to the entry's default when the snapshot has no value for the key
                    reader.values[key] ?: entry.defaultValue
                }
                3 -> {
                    val context = owner as Context
                    @Suppress("UNCHECKED_CAST")
                    val modules = payload as List<org.koin.core.module.Module>
                    val app = input as org.koin.core.KoinApplication
                    // Koin receives the application context rather than the passed context, so the
                    // container does not keep a shorter-lived context alive.
                    val applicationContext = context.applicationContext
                    app.androidContext(applicationContext)
                    // The caller's modules come first, and the three fixed module definitions are
                    // appended after them on every call.
                    app.modules(modules + listOf(belsaRenDataModule, belsaRenPresentationModule, subsConfigModule))
                    Unit
                }
                4 -> {
                    val dao = owner as FavRecentCamsDao
                    @Suppress("UNCHECKED_CAST")
                    val cams = payload as Array<RecentCams>
                    val connection = input as androidx.sqlite.SQLiteConnection
                    // Writes the whole array through the DAO's insert adapter on the connection
                    // supplied at call time.
                    dao.__insertAdapterOfRecentCams.insert(connection, cams)
                    null
                }
                else -> {
                    // Any kind other than 0 to 4 lands here, not only 5, and its payload is
                    // inserted as favourite cams.
                    val dao = owner as FavRecentCamsDao
                    @Suppress("UNCHECKED_CAST")
                    val cams = payload as Array<FavCams>
                    val connection = input as androidx.sqlite.SQLiteConnection
                    dao.__insertAdapterOfFavCams.insert(connection, cams)
                    null
                }
            }
        }
    }
