/*
 * Covers the country screens with the app's own country data. The first test serialises one
 * CountryRepository record with Gson into the extra the list sends, then reads each field back
 * from the details screen. It then polls until the neighbours, which are loaded off the main
 * thread, fill the borders list. The second test waits for the list to load, filters it through
 * the search box, and taps a result to capture the intent that opens the details screen.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.pricing.CountryRepository
import com.google.gson.Gson
import android.preference.PreferenceManager
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.CountriesViewModel
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import xk.ElevationApi
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CountryDetailsActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun pickedCountryIsShownWithItsBorders() {
        // Read through CountryRepository, so the screen gets the same record the list would send;
        // first() throws if the name is missing.
        val country = CountryRepository(context).getCountries().first { it.name == "Afghanistan" }
        // The intent the countries list sends for a picked country.
        val intent = Intent(context, CountryDetailsActivity::class.java).putExtra("country_info", Gson().toJson(country))
        val activity = Robolectric.buildActivity(CountryDetailsActivity::class.java, intent).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        assertEquals("Afghanistan", text(R.id.tvCountryName))
        assertEquals("Kabul", text(R.id.tvCapital))
        assertEquals("AFG", text(R.id.tvAbbreviation))
        assertEquals("Afghan", text(R.id.tvDemonym))
        assertEquals("+93", text(R.id.tvCallingCode))
        assertEquals("(AFN)", text(R.id.tvCurrencyCode))
        assertEquals("Afghan afghani", text(R.id.tvCurrency))
        assertEquals("Asia", text(R.id.tvRegion))
        assertEquals("Asia/Kabul", text(R.id.tvTimeZone))
        // Its population (from country-json in the app's countries.json), in millions.
        assertEquals("37.17M", text(R.id.tvPopulation))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvPopulationLabel).visibility)

        // Its six neighbours are looked up off the main thread and listed.
        val borders = activity.findViewById<RecyclerView>(R.id.rvBorders)
        var tries = 0
        // Up to 200 rounds of 10 ms sleeps, about 2 s, running main-thread posts each round; the
        // assertion below fails if fewer than six neighbours have arrived.
        while (borders.adapter!!.itemCount < 6 && tries++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(6, borders.adapter!!.itemCount)
    }

    @Test
    fun countryListIsSearchedAndAPickedCountryOpensItsDetails() {
        // The dashboard card starts the list with a plain intent.
        val activity = Robolectric.buildActivity(CountryInformationActivity::class.java,
            Intent(context, CountryInformationActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        fun await(done: () -> Boolean) {
            var tries = 0
            while (!done() && tries++ < 300) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        // More than 100 rows means the countries themselves have loaded, not only the first rows.
        await { (list.adapter?.itemCount ?: 0) > 100 }
        // Countries grouped under letter headers, an ad row at position 5.
        val all = activity.adapter.currentList
        // viewType 1 marks a letter header and 2 an ad row.
        assertEquals(1, all[0].viewType)
        assertEquals("A", all[0].name)
        assertEquals(2, all[5].viewType)

        activity.findViewById<EditText>(R.id.etSearchView).setText("germ")
        // The search leaves the matching country and its letter header: two rows.
        await { activity.adapter.currentList.size == 2 }
        assertEquals(listOf("G", "Germany"), activity.adapter.currentList.map { it.name })

        // Measured and laid out so the RecyclerView creates view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 1 is Germany, just after the G header.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CountryDetailsActivity::class.java.name, next.component!!.className)
        // The extra holds the country's JSON, so the capital appears in it as a quoted string.
        assertTrue(next.getStringExtra("country_info")!!.contains("\"Berlin\""))
    }
}
