/*
 * Reads each snapshot of the cams node and collects every cam from the category lists and then the
 * camera packs into one list without repeats. It then posts both the raw data and that list to the
 * view model.
 */
package listener

import app.data.viewmodel.StreetViewViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.LiveCamsData
import timber.log.Timber

/**
 * Value listener of the "CamsDataFirebase" node: each snapshot is read as [LiveCamsData] and the
 * cams of all its categories (each cam once, by cam_id) are handed to the view model.
 */
class CamsDataListener(private val viewModel: StreetViewViewModel, private val kind: Int) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // A snapshot with no value returns here, so nothing is posted.
        val data = snapshot.getValue(LiveCamsData::class.java) ?: return
        // Keyed by cam_id and kept in insertion order: the first cam seen with an id stays and
        // later ones with that id are dropped. For example, an id found in both featured and beach
        // keeps featured's position. All cams with a null id share the one null key.
        val cams = LinkedHashMap<String?, CamerasObject>()
        listOf(
            data.featured, data.beach, data.cities, data.hotel, data.nature, data.transport,
            data.town, data.space, data.games, data.zoo, data.free_offering
        ).forEach { list -> list?.forEach { cam -> if (!cams.containsKey(cam.cam_id)) cams[cam.cam_id] = cam } }
        data.camera_packs?.forEach { pack -> pack.cameras?.forEach { cam -> if (!cams.containsKey(cam.cam_id)) cams[cam.cam_id] = cam } }
        // postValue hands the values to the main thread, so observers see them there.
        viewModel.liveCamsData.postValue(data)
        viewModel.camsData.postValue(ArrayList(cams.values))
    }

    override fun onCancelled(error: DatabaseError) {
        Timber.d("CamsDataFirebase cancelled: ${error.message}")
    }
}
