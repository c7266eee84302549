/*
 * Adds, deletes and lists rows of the timezones table. Writes pass a TimezoneWriteTask to
 * performBlocking as a read-write transaction, with the task's kind choosing insert or delete.
 * getTimezones returns a Flow that runs the id-descending query again whenever timezones changes.
 */
package app.cam.storage;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;

public final class TimezoneDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfTimezoneModel;
    public final EntityInsertAdapter __insertAdapterOfTimezoneModel;

    public TimezoneDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        // Both kinds fall to their adapters' default cases: insert kind 4 and delete kind 2 each
        // land on the timezones branch.
        this.__insertAdapterOfTimezoneModel = new EntityInsertAdapter(4);
        this.__deleteAdapterOfTimezoneModel = new EntityDeleteAdapter(2);
    }

    public final RoomDatabase getDatabase() {
        return __db;
    }

    /** Stores a timezone (OR REPLACE on a non-zero id). */
    public final void addTimezone(final TimezoneModel timezone) {
        // Kind 1 makes the task insert; any non-zero value would do the same.
        DBUtil.performBlocking(__db, false, true, new TimezoneWriteTask(this, timezone, 1));
    }

    /** Deletes the timezone row with the model's id. */
    public final void deleteTimezone(final TimezoneModel timezone) {
        DBUtil.performBlocking(__db, false, true, new TimezoneWriteTask(this, timezone, 0));
    }

    public final Flow<List<TimezoneModel>> getTimezones() {
        return FlowUtil.createFlow(this.__db, false, new String[]{"timezones"}, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM timezones ORDER BY id DESC");
            try {
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfTimezoneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezoneId");
                final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _cursorIndexOfTimezoneStandard = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezoneStandard");
                final int _cursorIndexOfFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flag");
                final List<TimezoneModel> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // Only flag is nullable, so it alone goes through the null-aware reader; the
                    // other text columns are NOT NULL.
                    _result.add(new TimezoneModel((int) _stmt.getLong(_cursorIndexOfId), _stmt.getText(_cursorIndexOfTimezoneId),
                            _stmt.getText(_cursorIndexOfName), _stmt.getText(_cursorIndexOfTimezoneStandard),
                            FavRecentCamsDao.text(_stmt, _cursorIndexOfFlag)));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
