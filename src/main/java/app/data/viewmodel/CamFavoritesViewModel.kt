package app.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ads.CustomAdsListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.LiveCamsData
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import timber.log.Timber

class CamFavoritesViewModel(
    val camRepository: CountryRepository,    /** Repository of country data. */
    val favoritesRepository: RemoteConfigRepository  /** Repository managing favourite and recent cams. */
) : ViewModel() {                                                                  /** Exposes LiveData updates. */
    val favoritesLiveData = MutableLiveData<Any>()
    val recentLiveData = MutableLiveData<Any>()

    /** Saves the camera as a favourite, or updates its stored entry when it already exists. */
    fun toggleFavorite(cams: FavCams, position: Int) {
        val camId = cams.cam_id

        // Whether the cam is already stored decides between saving it and updating its entry.
        val exists = favoritesRepository.localStore.hasFavCam(camId)
        val isFavorite = favoritesRepository.isFavCam(cams.cam_id)

        // A cam already marked favourite gets its stored entry changed with the position before
        // the save-or-update step below.
        if (isFavorite) {
            favoritesRepository.recordCamEvent(position, cams.cam_id, (System.currentTimeMillis() / 1000).toString())
        }

        // A new cam is saved; an existing one only records the view at this position, so no
        // duplicate entry is created.
        if (!exists) {
            favoritesRepository.saveFavCam(cams)
        } else {
            favoritesRepository.recordCamView(position, cams.cam_id)
        }
    }

    /** Stores a viewed camera, inserting it or updating its existing entry. */
    fun addRecent(cams: RecentCams) {
        // A recent entry without a cam id is ignored entirely.
        val camId = cams.cam_id ?: return

        val favorite = cams.favorite ?: 0
        // Missing timestamps fall back to the current time in whole seconds, stored as text.
        val timestamp = cams.timestamp ?: (System.currentTimeMillis() / 1000).toString()

        val isFavorite = favoritesRepository.isFavCam(camId)
        // Only cams not marked favourite are inserted into recents; favourites record the event on
        // their stored entry instead.
        if (!isFavorite) {
            favoritesRepository.localStore.insertRecentCams(cams)
        } else {
            favoritesRepository.recordCamEvent(favorite, camId, timestamp)
        }
    }

    /** Cams of the category the player was opened for (loadCamsData). */
    val camsLiveData = MutableLiveData<ArrayList<CamerasObject>>()

    /** Listens to the "CustomAds" node (the app's own ads), as the app's setup does. */
    fun loadCustomAds() {
        val ref = favoritesRepository.firebaseRef.child(CUSTOM_ADS)
        ref.keepSynced(true)
        ref.addValueEventListener(CustomAdsListener(9))
    }

    /** Reads the "CamsDataFirebase" node once and posts the cams whose category is [category]. */
    fun loadCamsData(category: String) {
        favoritesRepository.firebaseRef.child("CamsDataFirebase").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val data = snapshot.getValue(LiveCamsData::class.java) ?: return
                val cams = ArrayList<CamerasObject>()
                listOf(
                    data.featured, data.beach, data.cities, data.hotel, data.nature, data.transport,
                    data.town, data.space, data.games, data.zoo, data.free_offering
                ).forEach { list -> list?.forEach { cam -> if (cam.category.equals(category, true) && cams.none { it.cam_id == cam.cam_id }) cams.add(cam) } }
                camsLiveData.postValue(cams)
            }

            override fun onCancelled(error: DatabaseError) {
                Timber.d("CamsDataFirebase cancelled: ${error.message}")
            }
        })
    }
}
