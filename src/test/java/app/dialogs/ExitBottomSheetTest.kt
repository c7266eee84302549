/*
 * Shows ExitBottomSheet on a plain activity and checks its dialog, its native ad slot and its two
 * ways out. setUp marks the device online and waits briefly for the ads library's app-level
 * initialization. It then destroys any ads left over and builds an activity with the app theme.
 * showSheet commits the sheet synchronously, so its dialog and binding exist when it returns.
 */
package app.dialogs

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hm.admanagerx.AdsManagerX
import obraro.liveearthcam.livestreetview.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The exit sheet as the Dashboard's back press opens it: DialogExit().show(supportFragmentManager, "DialogExit").
@RunWith(RobolectricTestRunner::class)
class ExitBottomSheetTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        // The INTERNET capability on the active network makes the device count as online for the
        // sheet's ad request.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The app's Koin.onCreate starts AdsManagerX (its config loaded); wait for its SDK init.
        repeat(50) {
            // The wait ends as soon as initialization has succeeded; otherwise it gives up after
            // 50 rounds of 20 ms and goes on.
            if (AdsManagerX.isAppLevelAdsInitializationSuccess) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Drops ads loaded or requested before this point, so the request check below sees only
        // this sheet's request.
        AdsManagerX.destroyAllAds()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity's views, so they are inflated with
        // it.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    // The app's Koin lives in a static context that outlasts the test's application.
    @After
    fun tearDown() = stopKoin()

    private fun showSheet(): ExitBottomSheet {
        val sheet = ExitBottomSheet()
        sheet.show(activity.supportFragmentManager, "DialogExit")
        // show() only posts the transaction, and running it now makes dialog and binding non-null.
        activity.supportFragmentManager.executePendingTransactions()
        return sheet
    }

    @Test
    fun sheetShowsAndItsNativeSlotIsHiddenWhenTheAdFails() {
        val sheet = showSheet()
        assertTrue(sheet.dialog!!.isShowing)
        val slot = sheet.binding!!.secondView
        // The native ad is being requested under EXIT_NATIVE_AD while the slot is still visible.
        assertTrue(AdsManagerX.isAdRequestingByKey("EXIT_NATIVE_AD"))
        assertEquals(View.VISIBLE, slot.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        // The idle delivers the ad's failure, which hides the slot entirely, GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, slot.visibility)
    }

    @Test
    fun exitButtonClosesTheAppAndCancelStays() {
        // Cancelling removes the sheet from the fragment manager but leaves the activity running.
        showSheet().dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("DialogExit"))

        // A second sheet is shown. Its first view finishes the activity at once on click, with no
        // looper idle needed.
        showSheet().binding!!.firstView.performClick()
        assertTrue(activity.isFinishing)
    }
}
