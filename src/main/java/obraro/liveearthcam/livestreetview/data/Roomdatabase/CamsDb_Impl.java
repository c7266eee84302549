/*
 * Room database implementation over five tables: FavCamsDetails, RecentCams, parking, locations
 * and timezones. It builds the change tracker for those tables, hands opening to
 * CamsOpenHelperDelegate, and creates one DAO of each type on first request. The table list is
 * repeated in createInvalidationTracker and clearAllTables, so a new table must be added to both.
 * Each DAO getter uses double-checked locking on this instance with a volatile field, so
 * concurrent first calls still share a single DAO object.
 */
package obraro.liveearthcam.livestreetview.data.Roomdatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cam.storage.CamsOpenHelperDelegate;
import app.cam.storage.FavRecentCamsDao;
import app.cam.storage.LocationDao;
import app.cam.storage.ParkingDao;
import app.cam.storage.TimezoneDao;

public final class CamsDb_Impl extends CamsDb {
    public static final int DEFAULT_VALUE;
    /**
     * Volatile so a DAO built inside the synchronized block is seen fully constructed by threads
     * that read it on the fast path without locking.
     */
    public volatile FavRecentCamsDao camDao;
    public volatile ParkingDao parkingDao;
    public volatile LocationDao locationDao;
    public volatile TimezoneDao timezoneDao;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps start empty, so the tracker is given only the five table names listed after
        // them.
        HashMap result = new HashMap<>(0);
        HashMap tableInfos = new HashMap<>(0);
        return new InvalidationTracker(this, result, tableInfos, "FavCamsDetails", "RecentCams", "parking", "locations", "timezones");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new CamsOpenHelperDelegate(this);
    }

    /** Called by the open delegate on every open; starts change tracking on the connection. */
    public final void onOpen(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final void clearAllTables() {
        // Empties the same five tables the tracker watches; keep this list in step with the one
        // above.
        performClear(false, "FavCamsDetails", "RecentCams", "parking", "locations", "timezones");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map t) {
        // No auto-migrations; the schema steps are the ones added in CamsDb.getDatabase.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO maps to an empty list, meaning none of them declares a required type
        // converter.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(FavRecentCamsDao.class, Collections.emptyList());
        _typeConvertersMap.put(ParkingDao.class, Collections.emptyList());
        _typeConvertersMap.put(LocationDao.class, Collections.emptyList());
        _typeConvertersMap.put(TimezoneDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final FavRecentCamsDao getCamDao() {
        // Fast path without locking. Only the first call, or calls racing with it, reach the
        // synchronized block.
        if (this.camDao != null) {
            return this.camDao;
        }
        FavRecentCamsDao favRecentCamsDao;
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and acquiring the lock; without it two DAO objects could exist.
            if (this.camDao == null) {
                this.camDao = new FavRecentCamsDao(this);
            }
            favRecentCamsDao = this.camDao;
        }
        return favRecentCamsDao;
    }

    @Override
    public final LocationDao getPlaceDao() {
        if (this.locationDao != null) {
            return this.locationDao;
        }
        LocationDao locationDao;
        synchronized (this) {
            if (this.locationDao == null) {
                this.locationDao = new LocationDao(this);
            }
            locationDao = this.locationDao;
        }
        return locationDao;
    }

    @Override
    public final ParkingDao getRouteDao() {
        if (this.parkingDao != null) {
            return this.parkingDao;
        }
        ParkingDao parkingDao;
        synchronized (this) {
            if (this.parkingDao == null) {
                this.parkingDao = new ParkingDao(this);
            }
            parkingDao = this.parkingDao;
        }
        return parkingDao;
    }

    @Override
    public final TimezoneDao getFavoriteDao() {
        if (this.timezoneDao != null) {
            return this.timezoneDao;
        }
        TimezoneDao timezoneDao;
        synchronized (this) {
            if (this.timezoneDao == null) {
                this.timezoneDao = new TimezoneDao(this);
            }
            timezoneDao = this.timezoneDao;
        }
        return timezoneDao;
    }
}
