/*
 * Runs one setup action per step: 0 and 2 attach lasting Firebase listeners to the cams-data and
 * custom-ads nodes, 1 returns the stored home_location int, 3 records the rating-shown time as
 * elapsed real time, and any other step sets ratingDone. Only step 1 yields a value; every other
 * branch returns Unit.
 */
package app.data.viewmodel

import ads.CustomAdsListener
import android.os.SystemClock
import listener.CamsDataListener
import timber.log.Timber

/** Runs one of the view model's background tasks, selected by [step]. */
class AppSetupJob(
    val viewModel: StreetViewViewModel,
    val step: Int
) { suspend fun execute(): Any? {
        when (step) {
            0 -> {
                val ref = viewModel.altitudeRepository.firebaseRef.child("CamsDataFirebase")

                Timber.d("FireBase $ref")
                // keepSynced keeps this node mirrored locally, and the listener added next stays
                // attached and fires on each change, not just once.
                ref.keepSynced(true)
                ref.addValueEventListener(CamsDataListener(viewModel, 16))
                return Unit
            }
            3 -> {
                viewModel.altitudeRepository.roomDatabase.putLong("ratingShownTime", SystemClock.elapsedRealtime())
                return Unit
            }
            1 -> {
                val value = viewModel.timezoneRepository.getInt("home_location")
                return value
            }
            2 -> {
                val ref = viewModel.altitudeRepository.firebaseRef.child(CUSTOM_ADS)
                ref.keepSynced(true)
                ref.addValueEventListener(CustomAdsListener(9))
                return Unit
            }
            else -> {
                viewModel.altitudeRepository.roomDatabase.putBoolean("ratingDone", true)
                return Unit
            }
        }
    }
}

const val CUSTOM_ADS = "CustomAds"
