/*
 * Fills a country detail panel from a CountryModelItem passed as JSON in the "country_info" extra.
 * Each field is shown when present, and its label or card is hidden when absent. The demonym and
 * currency values are cut out of stringified map text. When border codes exist, the view model is
 * asked for those countries, and its borderCountryNames flow feeds a two-column grid. Without the
 * extra the panel stays unfilled.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.BorderCountryAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import databinding.CountryDetailsBinding
import androidx.activity.enableEdgeToEdge
import android.widget.TextView
import adapters.BorderCountryDiffCallback
import app.coroutines.CollectionUtils
import insets.ScopeResolver
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.ViewUtils
import app.data.viewmodel.CountriesViewModel

class CountryDetailsActivity : BaseLocationActivity() {

    private val binding by lazy { CountryDetailsBinding.inflate(layoutInflater) }
    private val viewModel: CountriesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)

        binding.header.apply {
            (titleText as TextView).text = getString(R.string.country_details)
            backButton.setOnClickListener { finish() }
        }

        val ps = intent?.getStringExtra("country_info")
        ps?.let {
            // Gson maps the JSON onto the model, and the null checks below decide what is shown.
            val countryModelItem = Gson().fromJson(it, CountryModelItem::class.java)
            val panel = binding
            Glide.with(this).load(countryModelItem.flag).into(panel.flag)
            panel.name.text = countryModelItem.name
            // Only the first capital is shown; a null or empty capital list hides both the value
            // and its label.
            countryModelItem.capital?.takeIf { it.length() > 0 }?.getString(0)?.let {
                panel.capital.text = it.toString()
            } ?: run {
                panel.capital.visibility = View.GONE
                panel.capitalLabel.visibility = View.GONE
            }
            countryModelItem.countryCode?.let {
                panel.code.text = it
            } ?: run {
                panel.codeLabel.visibility = View.INVISIBLE
            }
            countryModelItem.demonyms?.let {
                for (key in it.keys()) {
                    try {
                        // The value is a stringified map; read the "f" entry up to the first comma
                        val data: String = countryModelItem.demonyms.getString(key)
                        // 19 is the length of "{nameValuePairs={f=", so for example
                        // "{nameValuePairs={f=French, m=French}}" yields "French", ending at the
                        // first comma.
                        val name_m: String = data.substring(
                            data.indexOf("{nameValuePairs={f=") + 19,
                            data.indexOf(",")
                        )
                        panel.demonym.text = name_m
                        // Stops at the first key that parses; a key that throws is logged and the
                        // next key is tried.
                        break
                    } catch (e: java.lang.Exception) {
                        CollectionUtils.logMessage("exception: $e")
                    }
                }
            } ?: run {
                panel.demonymLabel.visibility = View.INVISIBLE
            }
            countryModelItem.callingCode?.let {
                panel.callingCode.text = it
            } ?: run {
                panel.codeCard.visibility = View.INVISIBLE
            }
            countryModelItem.currencies?.let {
                // Every key is visited without a break, so the last currency's code and name stay
                // shown.
                for (key in it.keys()) {
                    try {
                        panel.currencyCode.text = "($key)"
                        val currencyInfo: String = countryModelItem.currencies.getString(key)
                        // Adding 5 skips "name=", so "{name=Euro, symbol=€}" yields "Euro".
                        val currencyName: String = currencyInfo.substring(
                            currencyInfo.indexOf("name=") + 5,
                            currencyInfo.indexOf(",")
                        )
                        panel.currencyName.text = currencyName

                    } catch (e: java.lang.Exception) {
                        CollectionUtils.logMessage("exception: $e")
                    }
                }
            } ?: run {
                // A missing currencies map hides the region card, and the check below pairs that
                // card with the code card.
                panel.regionCard.visibility = View.INVISIBLE
            }
            // With neither a calling code nor currencies, the three cards are removed from the
            // layout entirely instead of leaving blank space.
            if (panel.codeCard.visibility == View.INVISIBLE && panel.regionCard.visibility == View.INVISIBLE) {
                panel.codeCard.visibility = View.GONE
                panel.regionCard.visibility = View.GONE
                panel.currencyCard.visibility = View.GONE
            }
            // Only a numeric population is shown, converted with toInt before formatting.
            countryModelItem.population?.let { it as? Number }
                ?.let {
                    panel.population.text =
                        ViewUtils.formatCount(it.toInt())
                } ?: run {
                panel.populationLabel.visibility = View.INVISIBLE
            }
            countryModelItem.region?.let {
                panel.region.text = it
            } ?: run {
                panel.regionLabel.visibility = View.INVISIBLE
            }

            countryModelItem.timezones?.let {
                val s = StringBuilder()
                // Joins the zones with ", ", so for example ["UTC+01:00", "UTC+02:00"] becomes
                // "UTC+01:00, UTC+02:00".
                for (i in 0 until it.length()) {
                    if (i != 0)
                        s.append(", ")
                    s.append(it[i])
                }
                panel.timezones.text = s
            } ?: run {
                panel.timezoneLabel.visibility = View.INVISIBLE
            }

            countryModelItem.borders?.let {
                // The lookup starts here, and its results reach the list through the
                // borderCountryNames collection below.
                viewModel.getBorderCountries(it)

                val borderCountryAdapter = BorderCountryAdapter(BorderCountryDiffCallback)
                binding.bordersList.layoutManager = GridLayoutManager(this, 2)
                binding.bordersList.adapter = borderCountryAdapter
                lifecycleScope.launch {
                    // Each emitted list replaces the grid's contents while the lifecycle scope
                    // lives.
                    viewModel.borderCountryNames.collect(borderCountryAdapter::submitList)
                }
            } ?: run {
                panel.bordersCard.visibility = View.GONE
                panel.bordersLabel.visibility = View.GONE
            }
        }
    }
}
