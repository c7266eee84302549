package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.FeedbackViewModel
import app.ui.AdsManager
import billing.BillingManager
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import xk.ElevationApi

/** The premium screen as the Dashboard opens it, against the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PremiumActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single<android.app.Application> { RuntimeEnvironment.getApplication() }
                single { AdsManager().also { it.prefs = PreferenceManager.getDefaultSharedPreferences(context) } }
                single {
                    RemoteConfigRepository(get(), FirebaseDatabase.getInstance().getReference(),
                        CamsDb.getDatabase(context).getCamDao(), FirebaseRemoteConfig.getInstance(),
                        Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
                }
                viewModel { FeedbackViewModel().apply { store = get() } }
                viewModel { BillingManager(get<android.app.Application>()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun plansAndPricesBuyEndsUnpaidRestoreFindsNothingAndCloseCancels() {
        StandInPlayStore.setPrice("month_sub", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(29_990_000, "USD", "P1Y"))
        StandInPlayStore.setPrice("remove_ads", StandInPlayStore.Price(9_990_000, "USD"))
        val activity = Robolectric.buildActivity(PremiumActivity::class.java,
            Intent(context, PremiumActivity::class.java).putExtra("from_dashboard", true)).setup().get()
        idle()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.standardPlansLayout.visibility)
        assertEquals("$4.99", b.monthlyPrice.text.toString())
        assertEquals("$29.99", b.yearlyPrice.text.toString())
        assertEquals("$9.99", b.thirdPrice.text.toString())

        // Buy: the yearly plan goes to the purchase step, whose flow the store ends unpaid.
        b.yearlyPlanLayout.performClick()
        b.continueButton.performClick()
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals("yearly", buy.getStringExtra("planType"))
        val step = Robolectric.buildActivity(FragmentContainerActivity::class.java, buy).setup().get()
        idle()
        assertTrue(step.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step).resultCode)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))

        b.restoreButton.performClick()
        idle()
        assertFalse(activity.isFinishing)

        b.closeButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
