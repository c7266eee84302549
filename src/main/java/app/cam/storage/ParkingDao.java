/*
 * Stores, deletes and lists rows of the parking table, mapping each result row to a ParkingModel
 * through one shared query helper. Writes use the adapters made in the constructor inside a
 * read-write transaction. getParkings returns a Flow that runs its query again whenever the
 * parking table changes, while getParkingsByName runs once, read-only.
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
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;

public final class ParkingDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfParkingModel;
    public final EntityInsertAdapter __insertAdapterOfParkingModel;

    public ParkingDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        // Insert kind 3 aborts on an existing non-zero id; delete kind 1 deletes from parking by
        // id.
        this.__insertAdapterOfParkingModel = new EntityInsertAdapter(3);
        this.__deleteAdapterOfParkingModel = new EntityDeleteAdapter(1);
    }

    public final RoomDatabase getDatabase() {
        return __db;
    }

    public final Flow<List<ParkingModel>> getParkings() {
        return FlowUtil.createFlow(this.__db, false, new String[]{"parking"},
                (_connection) -> query(_connection, "SELECT * FROM parking ORDER BY id DESC", null));
    }

    public final void insertParking(final ParkingModel parking) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // A model with id 0 gets a new AUTOINCREMENT id. A model whose id is already stored
            // fails under OR ABORT, and the transaction rolls back.
            __insertAdapterOfParkingModel.insert(_connection, parking);
            return null;
        });
    }

    public final void deleteParking(final ParkingModel parking) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Deletes by the model's id only; if no row has that id, nothing is deleted.
            __deleteAdapterOfParkingModel.handle(_connection, parking);
            return null;
        });
    }

    public final List<ParkingModel> getParkingsByName(final String name) {
        return DBUtil.performBlocking(__db, true, false,
                (_connection) -> query(_connection, "SELECT * FROM parking WHERE name = ?", name));
    }

    private static List<ParkingModel> query(final SQLiteConnection _connection, final String _sql, final String arg) {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // A null name leaves the placeholder unbound, which SQLite reads as NULL, so the
            // result is empty.
            if (arg != null) {
                _stmt.bindText(1, arg);
            }
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
            final int _cursorIndexOfLocationAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationAddress");
            final List<ParkingModel> _result = new ArrayList<>();
            while (_stmt.step()) {
                // getParkings returns the highest id first; the three text columns are NOT NULL
                // and read without null checks.
                _result.add(new ParkingModel((int) _stmt.getLong(_cursorIndexOfId), _stmt.getText(_cursorIndexOfName),
                        _stmt.getText(_cursorIndexOfLocation), _stmt.getText(_cursorIndexOfLocationAddress)));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
