/*
 * Reads and writes the favourite and recent cam tables through DBUtil and the invalidation tracker
 * of the held database. Writes run through performBlocking as read-write transactions, and the
 * existence checks run read-only. The two list queries return LiveData that runs its query again
 * whenever its table changes. saveCam and insertRecentCams use the insert adapters built in the
 * constructor, kinds 0 and 1, so whether a clashing id replaces or aborts follows those adapters.
 */
package app.cam.storage;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;
import obraro.liveearthcam.livestreetview.data.response.FavCams;
import obraro.liveearthcam.livestreetview.data.response.RecentCams;

public final class FavRecentCamsDao {
    public final CamsDb_Impl __db;
    public final EntityInsertAdapter __insertAdapterOfFavCams;
    public final EntityInsertAdapter __insertAdapterOfRecentCams;

    /**
     * Each adapter kind must match the entity its field is used for: 0 binds FavCams and 1 binds
     * RecentCams.
     */
    public FavRecentCamsDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        this.__insertAdapterOfFavCams = new EntityInsertAdapter(0);
        this.__insertAdapterOfRecentCams = new EntityInsertAdapter(1);
    }

    public final RoomDatabase getDatabase() {
        return __db;
    }

    public final void saveCam(final FavCams cams) {
        // The arguments are read-only false and in-transaction true, so the insert commits or
        // rolls back as one unit.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfFavCams.insert(_connection, cams);
            return null;
        });
    }

    public final void insertRecentCams(final RecentCams... cams) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // All the given cams go in one transaction. A clashing non-zero id aborts under OR
            // ABORT, and the exception rolls back the rows already inserted in this call.
            __insertAdapterOfRecentCams.insert(_connection, cams);
            return null;
        });
    }

    /** Whether the cam has a row in FavCamsDetails, whatever its favorite flag. */
    public final boolean hasFavCam(final String camId) {
        return exists("SELECT EXISTS(SELECT * FROM FavCamsDetails WHERE cam_id = ?)", camId);
    }

    /** Whether the cam has a row in RecentCams: callers use it to pick between updating that row and inserting one. */
    public final boolean isFavorite(final String camId) {
        return exists("SELECT EXISTS(SELECT * FROM RecentCams WHERE cam_id = ?)", camId);
    }

    private boolean exists(final String _sql, final String camId) {
        // Runs read-only and outside a transaction, since it only reads one value.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // A null camId binds NULL, and cam_id = NULL is never true in SQL, so the result
                // is false.
                if (camId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, camId);
                }
                // SELECT EXISTS always yields one row holding 0 or 1, so step() is true and the
                // value decides. Example: one or more matching rows give 1, hence true.
                return _stmt.step() && _stmt.getLong(0) != 0;
            } finally {
                _stmt.close();
            }
        });
    }

    /** Sets favorite and timestamp of the cam's row in FavCamsDetails (table 0) or RecentCams (table 1). */
    public final int updateCamMeta(final int favorite, final String camId, final String timestamp, final int table) {
        // table 0 updates favCamsDetails and any other value updates RecentCams. SQLite table
        // names are case-insensitive, so favCamsDetails names the FavCamsDetails table.
        final String _sql = table == 0
                ? "UPDATE favCamsDetails SET favorite = ?,timestamp=?  WHERE cam_id = ? "
                : "UPDATE RecentCams SET favorite=?,timestamp=? WHERE cam_id = ? ";
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, favorite);
                if (timestamp == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, timestamp);
                }
                if (camId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, camId);
                }
                _stmt.step();
                // Returns the number of rows the UPDATE changed: 0 when no row has that cam_id,
                // and more than 1 when several rows share it.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    public final LiveData<List<FavCams>> getFavCams() {
        // Only FavCamsDetails is observed, so changes to RecentCams do not refresh this list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"FavCamsDetails"}, false, (_connection) -> {
            // timestamp is TEXT, so DESC orders by string comparison, e.g. '10:00' sorts before
            // '09:59'.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM Favcamsdetails order by timestamp DESC");
            try {
                // Column indexes are looked up by name once, before the loop; a missing column
                // throws.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfCamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cam_id");
                final int _cursorIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                final int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
                final List<FavCams> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // cam_id and favorite are NOT NULL, so they are read directly; only timestamp
                    // can be NULL.
                    _result.add(new FavCams((int) _stmt.getLong(_cursorIndexOfId),
                            _stmt.getText(_cursorIndexOfCamId),
                            (int) _stmt.getLong(_cursorIndexOfFavorite),
                            _stmt.isNull(_cursorIndexOfTimestamp) ? null : _stmt.getText(_cursorIndexOfTimestamp)));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    public final LiveData<List<RecentCams>> getRecentCams() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"RecentCams"}, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM RecentCams order by timestamp DESC");
            try {
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfCamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cam_id");
                final int _cursorIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
                final int _cursorIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
                final int _cursorIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                final int _cursorIndexOfFlagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flagUrl");
                final int _cursorIndexOfVideotype = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videotype");
                final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _cursorIndexOfThumbLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbLink");
                final int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
                final List<RecentCams> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // Every column except id is nullable here, and a NULL favorite becomes a null
                    // Integer rather than 0.
                    _result.add(new RecentCams((int) _stmt.getLong(_cursorIndexOfId),
                            text(_stmt, _cursorIndexOfCamId),
                            text(_stmt, _cursorIndexOfCountry),
                            text(_stmt, _cursorIndexOfCity),
                            _stmt.isNull(_cursorIndexOfFavorite) ? null : (int) _stmt.getLong(_cursorIndexOfFavorite),
                            text(_stmt, _cursorIndexOfFlagUrl),
                            text(_stmt, _cursorIndexOfVideotype),
                            text(_stmt, _cursorIndexOfTitle),
                            text(_stmt, _cursorIndexOfThumbLink),
                            text(_stmt, _cursorIndexOfTimestamp)));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    public final void deleteRecentCams() {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Removes every recent cam in one statement inside one transaction; FavCamsDetails is
            // left untouched.
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM RecentCams");
            try {
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    public final void deleteRecentCam(final String camId) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Deletes every RecentCams row with this cam_id, which may be more than one.
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM RecentCams WHERE cam_id = ?");
            try {
                _stmt.bindText(1, camId);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Null-aware text reader shared with TimezoneDao, which uses it for its flag column.
     */
    static String text(final SQLiteStatement stmt, final int index) {
        return stmt.isNull(index) ? null : stmt.getText(index);
    }
}
