/*
 * Opens the Room database file newliveCams.db and exposes four DAOs through abstract getters that
 * Room implements.
 */
package obraro.liveearthcam.livestreetview.data.Roomdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cam.storage.CamsMigrations
import app.cam.storage.FavRecentCamsDao
import app.cam.storage.LocationDao
import app.cam.storage.ParkingDao
import app.cam.storage.TimezoneDao

abstract class CamsDb : RoomDatabase() {
    abstract fun getCamDao(): FavRecentCamsDao
    abstract fun getRouteDao(): ParkingDao
    abstract fun getFavoriteDao(): TimezoneDao
    abstract fun getPlaceDao(): LocationDao
    companion object {
        fun getDatabase(context: Context): CamsDb {
            // Each call builds a new instance; the two migrations upgrade a version 1 or 2 file
            // step by step, and queries may run on the main thread.
            return Room.databaseBuilder(
                context,
                CamsDb::class.java,
                "newliveCams.db"
            ).addMigrations(CamsMigrations.MIGRATION_1_2, CamsMigrations.MIGRATION_2_3).allowMainThreadQueries().build()
        }
    }
}
