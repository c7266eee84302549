/*
 * Lists, looks up and deletes rows of the locations table, with each read going through one shared
 * helper that maps a row to a LocationModel. getLocations returns a Flow that runs the
 * newest-first query again whenever the locations table changes. The other reads run once,
 * read-only, on the calling thread.
 */
package app.cam.storage;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;
import obraro.liveearthcam.livestreetview.data.model.LocationModel;

public final class LocationDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfLocationModel;
    public final EntityInsertAdapter __insertAdapterOfLocationModel;

    public LocationDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        // Insert kind 2 binds LocationModel, and delete kind 0 targets locations by id.
        this.__insertAdapterOfLocationModel = new EntityInsertAdapter(2);
        this.__deleteAdapterOfLocationModel = new EntityDeleteAdapter(0);
    }

    public final RoomDatabase getDatabase() {
        return __db;
    }

    public final Flow<List<LocationModel>> getLocations() {
        return FlowUtil.createFlow(this.__db, false, new String[]{"locations"},
                (_connection) -> query(_connection, "SELECT * FROM locations ORDER BY id DESC", null));
    }

    /** Deletes [location] from the locations table (by its id). */
    public final void deleteLocation(final LocationModel location) {
        // The write runs read-write inside one transaction.
        DBUtil.performBlocking(__db, false, true, new LocationWriteAction(this, location, 0));
    }

    public final List<LocationModel> getLocationsByName(final String name) {
        return DBUtil.performBlocking(__db, true, false,
                (_connection) -> query(_connection, "SELECT * FROM locations WHERE name = ?", name));
    }

    /** Names of the saved locations, newest first. */
    public final List<String> getRecentLocations() {
        final List<String> names = new ArrayList<>();
        // Same query as getLocations, but run once. Ids come from AUTOINCREMENT, so id DESC puts
        // the row inserted last first: rows with ids 1, 2 and 3 yield names in the order 3, 2, 1.
        for (LocationModel model : DBUtil.performBlocking(__db, true, false,
                (_connection) -> query(_connection, "SELECT * FROM locations ORDER BY id DESC", null))) {
            names.add(model.getName());
        }
        return names;
    }

    private static List<LocationModel> query(final SQLiteConnection _connection, final String _sql, final String arg) {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // A null arg means the SQL has no placeholder. For getLocationsByName, a null name
            // leaves ? unbound, which SQLite reads as NULL, so no row matches and the list is
            // empty.
            if (arg != null) {
                _stmt.bindText(1, arg);
            }
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
            final int _cursorIndexOfLocationAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationAddress");
            final List<LocationModel> _result = new ArrayList<>();
            while (_stmt.step()) {
                // name, location and locationAddress are NOT NULL, so getText is used without a
                // null check.
                _result.add(new LocationModel((int) _stmt.getLong(_cursorIndexOfId), _stmt.getText(_cursorIndexOfName),
                        _stmt.getText(_cursorIndexOfLocation), _stmt.getText(_cursorIndexOfLocationAddress)));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
