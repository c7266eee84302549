/*
 * A Firebase Realtime Database listener that stores each read of the node in a companion field.
 * All instances therefore overwrite the same shared value.
 */
package ads

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import obraro.liveearthcam.livestreetview.data.response.CustomAds
import timber.log.Timber

/** Value listener of the "CustomAds" node: keeps the house ads last read. */
class CustomAdsListener(private val kind: Int) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // getValue returns null when the node holds no data, which clears latest.
        latest = snapshot.getValue(CustomAds::class.java)
    }

    override fun onCancelled(error: DatabaseError) {
        // Cancellation only logs; latest keeps whatever it last held.
        Timber.d("CustomAds cancelled: ${error.message}")
    }

    companion object {
        @JvmStatic
        var latest: CustomAds? = null
    }
}
