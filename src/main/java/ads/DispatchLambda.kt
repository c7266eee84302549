package ads

import android.database.sqlite.SQLiteOpenHelper
import android.webkit.WebChromeClient
import androidx.core.os.bundleOf
import builders.DescriptorBuilders
import com.applovin.sdk.AppLovinPrivacySettings
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings
import descriptors.ContextAwareDescriptor
import descriptors.DescriptorKinds
import descriptors.DescriptorType
import app.serial.GeneratedSerialDescriptor
import app.brilavio.ui.ExitBottomSheetFragment
import app.brilavio.ui.ExitDialogFragment
import exitpopup.ExitPopupBottomSheetFragment
import exitpopup.ExitPopupDialogFragment
import geometry.PackedSize
import java.io.File
import kotlin.jvm.internal.g0_2
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.Koin
import obraro.liveearthcam.livestreetview.ads.WelcomeBackAdManager
import loader.LoadRequest
import loader.Loaders
import logging.Logger
import observation.ScopeMap
import observation.StateObserver
import offers.OfferFragment
import app.paywall5.PaywallFragment
import app.paywall7.DefaultCardStyle
import app.paywall7.PaywallFragment2
import plans.PlanListFragment
import reflection.TypeRef
import remoteconfig.ForegroundFetchTask
import remoteconfig.RemoteConfigManager
import saveable.SaveableRegistryHolder
import saveable.ValueHolder
import screens.SurfaceFragment
import app.serialization.cache.SerializerSupport
import serializers.PolymorphicBaseSerializer
import sqlite.DatabaseRef
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import app.brilavio.SubscriptionExitBottomSheetFragment
import app.brilavio.SubscriptionExitDialogFragment
import paywall3.PaywallSurface
import paywall3.Presentation
import text.ShaderSpan

/**
 * Runs one of many small actions picked by caseIndex, each casting target to the type that case
 * expects; a wrong pairing of index and target throws ClassCastException.
 */
class DispatchLambda(
    val target: Any?,
    val caseIndex: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                // target - DiscountPopupDialog
                val surface = (target as DiscountPopupDialog).getAnalyticsScreen()
                // A null analytics screen still yields a key, using "unknown" in its place.
                val surfaceName = surface?.name ?: "unknown"
                "popup_${target.getPopupType()}_${surfaceName}_${target.layoutVariant}"
            }

            1 -> {
                // target - DiscountFullscreenBannerDialog
                "discount_fs_banner_${(target as DiscountFullscreenBannerDialog).getConfigKey()}_${target.layoutVariant}"
            }

            2 -> {
                (target as ExitPopupBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            3 -> {
                (target as ExitPopupDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            4 -> {
                val holder = target as ValueHolder
                // Saving before a value is set fails here with this message rather than passing
                // null to the saver.
                val value = requireNotNull(holder.value) { "Value should be initialized" }
                holder.saver.save(holder, value)
            }

            5 -> {
                val provider = target as SaveableRegistryHolder
                val bundle = bundleOf()
                provider.registry.writeTo(bundle)
                // An empty registry yields null, so nothing is stored for it.
                if (!bundle.isEmpty) bundle else null
            }

            6 -> {
                (target as ExitBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            7 -> {
                (target as ExitDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            8 -> {
                val observer = target as StateObserver
                do {
                    synchronized(observer.lock) {
                        // Guards against re-entry: a notification that triggers another drain on
                        // this thread skips delivery instead of recursing, and the outer loop
                        // picks up the rest.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val scopeMaps = observer.scopeMaps
                                val content = scopeMaps.content
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Metadata holds one word per group of eight slots plus a
                                    // trailing word, so an empty table gives a negative lastGroup
                                    // and nothing is scanned.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // A metadata byte below 0x80 marks a filled slot; skip groups with none.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Full groups give 8 slots; the last group gives 7,
                                                // since (group - lastGroup).inv() ushr 31 is 1 only
                                                // when group equals lastGroup.
                                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slots) {
                                                    // Each slot's metadata sits in the low byte of the
                                                    // word; shifting by 8 moves to the next slot.
                                                    if ((word and 0xffL) < 128L) {
                                                        onChanged(elements[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                if (slots != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Cleared after every callback for this scope has run, so each
                                    // invalidated element is reported once per drain.
                                    invalidated.clear()
                                }
                            } finally {
                                // Reset in finally so an exception from onChanged does not leave
                                // the observer stuck refusing later notifications.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }

            9 -> {
                (target as SubscriptionExitBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            10 -> {
                (target as SubscriptionExitDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            11 -> Loaders.load(target as LoadRequest)

            12 -> {
                (target as SurfaceFragment).done = true
                Unit
            }

            13 -> {
                (target as OfferFragment).done = true
                Unit
            }

            14 -> {
                val f = target as PaywallFragment<*>
                // A missing or unknown "arg_surface" falls back to ONBOARDING; runCatching absorbs
                // the IllegalArgumentException from valueOf.
                f.arguments
                    ?.getString("arg_surface")
                    ?.let { runCatching { PaywallSurface.valueOf(it) }.getOrNull() }
                    ?: PaywallSurface.ONBOARDING
            }

            15 -> {
                val serializer = target as PolymorphicBaseSerializer
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    DescriptorKinds.POLYMORPHIC,
                    emptyArray<DescriptorType>(),
                    g0_2(serializer, 5),
                )
                ContextAwareDescriptor(descriptor, serializer.baseClass)
            }

            // Only the first element of the list is used.
            16 -> ((target as ArrayList<*>)[0] as TypeRef).resolve()

            17 -> {
                val config = target as OpenHelperConfig
                val context = config.context
                val name = config.name
                val helper: SQLiteOpenHelper
                // Only a named database is placed in the no-backup directory; a null name keeps
                // the helper's own handling of the name.
                if (name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = OpenHelper(context, absolutePath, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                } else {
                    helper = OpenHelper(context, config.name, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                }
                // Applied after construction on whichever helper was built, so both branches share
                // the same logging mode.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }

            18 -> target as Presentation

            19 -> {
                val desc = target as GeneratedSerialDescriptor
                SerializerSupport.compute(desc, desc.elementsCount)
            }

            20 -> {
                Logger.instance.log(
                    "[Billing] pending ack retry completed for token=%.10s…",
                    target as String
                )
                Unit
            }
            21 -> {
                (target as PaywallFragment2).isLoading = true
                Unit
            }

            22 -> {
                (target as PlanListFragment).done = true
                Unit
            }

            23 -> {
                (target as DefaultCardStyle).applied = true
                Unit
            }

            24 -> {
                val span = target as ShaderSpan
                val sizeState = span.sizeState
                // No shader for the sentinel size or an empty size.
                if (sizeState.value.packed != 9205357640488583168L && !PackedSize.isEmpty(sizeState.value.packed)) {
                    span.shaderBrush.createShader_uvyYCjk(sizeState.value.packed)
                } else {
                    null
                }
            }

            25 -> {
                (target as RemoteConfigManager).apply {
                    val logger = Logger.instance
                    logger.tag("RemoteConfigSdk")
                    logger.log("foreground trigger fired — app reached ON_START, requesting fetch(SESSION_START)")
                    // The fetch runs on the manager's scope; this callback returns without waiting
                    // for it.
                    scope.launch(block = ForegroundFetchTask(this, null, 1))
                }
                Unit
            }

            26 -> {
                (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
                Unit
            }


            else -> {
                val view = target as Koin
                // Each vendor call is wrapped on its own, so a failure in one does not stop the
                // others or the ad manager init.
                runCatching {
                    AppLovinPrivacySettings.setHasUserConsent(true, view.applicationContext)
                }
                runCatching {
                    MBridgeSDKFactory.getMBridgeSDK()
                        .setConsentStatus(view.applicationContext, 1)
                }
                runCatching {
                    VunglePrivacySettings.setGDPRStatus(true, "1.0.0")
                    VunglePrivacySettings.setCCPAStatus(true)
                }
                WelcomeBackAdManager.init(view)
                Unit
            }
        }
    }
}
