/*
 * Runs the cam DAO against the app's Room database through one sequence: insert a recent cam,
 * probe it with isFavorite and hasFavCam, update its metadata, save it as a favourite, then clear
 * the recent rows.
 */
package app.cam.storage

import org.robolectric.RuntimeEnvironment
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CamsDbTest {
    @Test
    fun recentRowIsFoundUpdatedAndCleared() {
        val dao = CamsDb.getDatabase(RuntimeEnvironment.getApplication()).getCamDao()
        dao.insertRecentCams(RecentCams(cam_id = "c1", title = "Harbour", timestamp = "10"))
        // isFavorite already reports the recent row just inserted, while hasFavCam stays false
        // until a FavCams row for the same id exists.
        assertTrue(dao.isFavorite("c1"))
        assertFalse(dao.hasFavCam("c1"))
        // The update is expected to return 1 for the single c1 row; "20" is its new timestamp.
        assertEquals(1, dao.updateCamMeta(1, "c1", "20", 1))
        dao.saveCam(FavCams(cam_id = "c1", favorite = 1))
        assertTrue(dao.hasFavCam("c1"))
        dao.deleteRecentCams()
        // The FavCams row for c1 still exists here, so a false result shows isFavorite looks only
        // at the recent rows that deleteRecentCams removed.
        assertFalse(dao.isFavorite("c1"))
    }
}
