package app.paywall4

import app.paywall.BillingRepository
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import app.paywall2.RevenueCatManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calnotec.inapp.sdk.domain.usecase.PurchaseUseCase
import com.revenuecat.purchases.Purchases
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import app.resources.InAppSdk
import paywall3.defaultSdkPaywallFeatures
import app.analytics.PaywallRepository
import remoteconfig.ManagerClient
import app.belsaren.wiring.KoinViewModelFactory as KoinResolver
import app.paywall3.KoinLocator as SdkKoin

/**
 * Each call builds or looks up a fresh value for the slot chosen by index; indices above 27 fall
 * through to the current wall-clock time in milliseconds.
 */
class DependencyFactory(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> KoinResolver(SdkKoin.getKoin())
            1 -> KoinResolver(SdkKoin.getKoin())
            2 -> KoinResolver(SdkKoin.getKoin())
            3 -> KoinResolver(SdkKoin.getKoin())
            4 -> KoinResolver(SdkKoin.getKoin())
            5 -> Unit
            6 -> SdkKoin.getKoin().get<PaywallRepository>()
            7 -> SdkKoin.getKoin().get<BillingRepository>()
            8 -> SdkKoin.getKoin().get<PurchaseUseCase>()
            9 -> SplashAdCarryover.currentCarryover()
            10 -> SplashAdCarryover.pendingCarryover()
            // Hidden SQLiteDatabase APIs looked up by reflection; null when unavailable.
            11 -> try {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            } catch (t: Throwable) {
                null
            }
            // Depends on slot 11 having resolved the thread-session method; when that is null the
            // safe calls yield null and no lookup is attempted.
            12 -> try {
                o8.d_2.b.getThreadSessionMethod?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.java,
                    SQLiteTransactionListener::class.java,
                    Int::class.java,
                    CancellationSignal::class.java
                )
            } catch (t: Throwable) {
                null
            }
            // Passes only the icon resource of each default paywall feature, in the same order as
            // the feature list.
            13 -> ej.p_2.I0(defaultSdkPaywallFeatures().map { it.iconRes })
            14 -> sk.d0_2.b
            15 -> sk.w_2.b
            16 -> sk.t_2.b
            17 -> sk.a0_2.b
            18 -> sk.g_2.b
            19 -> Unit
            20 -> FirebaseRemoteConfig.getInstance()
            21 -> ManagerClient()
            22 -> Unit
            23 -> ek.z_2.b(d0.c_2.b0(ek.z_2.d(), ek.j0_2.a))
            24 -> InAppSdk.getInstanceOrNull()?.config?.exitPopupConfig
            25 -> InAppSdk.getInstanceOrNull()?.config?.exitPopupConfig
            // Reading the shared Purchases instance before RevenueCatManager is configured is
            // rejected here with an explicit message instead of failing later.
            26 -> {
                if (!RevenueCatManager.isConfigured) {
                    throw IllegalStateException("RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first.")
                }
                Purchases.sharedInstance
            }
            // Lets callers check the same precondition as slot 26 without risking the exception.
            27 -> RevenueCatManager.isConfigured
            else -> System.currentTimeMillis()
        }
    }
}
