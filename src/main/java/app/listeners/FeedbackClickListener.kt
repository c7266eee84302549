/*
 * Handles clicks on the feedback screen. Action 0 runs the activity's back handling. Any other
 * action checks the comment and connectivity, builds a report text with device details, maps the
 * selected options to labels and hands everything to the view model's submitFeedback. A blank
 * comment or no connection stops early with a toast, so nothing is submitted in those cases.
 */
package app.listeners

import android.os.Build
import android.view.View
import app.ui.showToastSafely
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity

class FeedbackClickListener( private val activity: FeedbackActivity, private val action:Int):View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            when (action) {
                0 -> {
                    handleBackPress()
                }
                else -> {
                    // Trimming means a comment of only spaces or newlines is treated as empty.
                    if (binding.commentInput.text.toString().trim().isEmpty()) {
                        showToastSafely(this, getString(R.string.please_enter_feedback) )
                        return
                    }
                    var problemText = ""
                    // Each selected option's value goes on its own line, in the map's iteration
                    // order. With no selections, only the Comments section follows.
                    selectedOptions.forEach { problemText += "\n${it.value}" }
                    problemText += "\n\nComments: ${binding.commentInput.text}"
                    // Connectivity is checked after the text is assembled but before anything is
                    // sent.
                    if (!isOnline(this)) {
                        showToastSafely(this, getString(R.string.no_internet_connection))
                        return
                    }
                    // The Android version is looked up from the API level. For example, level 31
                    // or 32 gives "12", and any level outside 24 to 34 gives "Unknown".
                    val deviceInfo = "Device Manufacturer: ${Build.MANUFACTURER}" +
                        "\nDevice Name: ${Build.MODEL}" +
                        "\nVersion Code: 84" +
                        "\nVersion Name: 2.8.47" +
                        "\nAPI Level: ${Build.VERSION.SDK_INT}" +
                        "\nAndroid OS Version: " +
                        when (Build.VERSION.SDK_INT) {
                            24, 25 -> "7"
                            26, 27 -> "8"
                            28 -> "9"
                            29 -> "10"
                            30 -> "11"
                            31, 32 -> "12"
                            33 -> "13"
                            34 -> "14"
                            else -> "Unknown"
                        }
                    // The device block comes first, so the final text reads device info, a blank
                    // line, "Problem:", the option lines and then the comment.
                    problemText = "$deviceInfo\n\nProblem:${problemText}"
                    // A rating of zero or below is sent as null. Otherwise the fraction is
                    // dropped, so 3.5 becomes 3.
                    val rating = when {
                        rating <= 0.0f -> null
                        else -> rating.toInt()
                    }
                    val viewModel = feedbackViewModel.value
                    // Each flag is the activity's label when that option's string is a key in
                    // selectedOptions, and null otherwise. The keys are the option texts that the
                    // options adapter stores on tap.
                    val appCrash = when {
                        selectedOptions.containsKey(getString(R.string.app_crash)) -> crashLabel
                        else -> null
                    }
                    val appStuck = when {
                        selectedOptions.containsKey(getString(R.string.app_stuck)) -> stuckLabel
                        else -> null
                    }
                    val mapNotWorking = when {
                        selectedOptions.containsKey(getString(R.string.map_not_working)) -> mapLabel
                        else -> null
                    }
                    val sensorNotWorking = when {
                        selectedOptions.containsKey(getString(R.string.sensors_not_working)) -> sensorsLabel
                        else -> null
                    }
                    val liveLocationNotWorking = when {
                        selectedOptions.containsKey(getString(R.string.live_location_not_working)) -> liveLocationLabel
                        else -> null
                    }
                    val liveCamNotWorking = when {
                        selectedOptions.containsKey(getString(R.string.live_cameras_not_working)) -> liveCamerasLabel
                        else -> null
                    }
                    val tooManyAds = when {
                        selectedOptions.containsKey(getString(R.string.too_many_ads)) -> adsLabel
                        else -> null
                    }
                    viewModel.submitFeedback(
                        rating,
                        appCrash,
                        appStuck,
                        mapNotWorking,
                        sensorNotWorking,
                        liveLocationNotWorking,
                        liveCamNotWorking,
                        tooManyAds,
                        problemText,
                        this
                    )
                }
            }
        }
    }
}
