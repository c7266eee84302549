/*
 * Runs one write on the locations table over a given connection. Type 0 deletes the row through
 * the DAO's delete adapter and returns null. Any other type inserts or replaces the row and
 * returns its rowid, or -1 when no row changed. nullif(?, 0) turns an id of 0 into NULL, so SQLite
 * assigns a new rowid.
 */
package app.cam.storage

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import obraro.liveearthcam.livestreetview.data.model.LocationModel

class LocationWriteAction(
    private val store: LocationDao,
    private val location: LocationModel,
    private val type: Int
) : (SQLiteConnection) -> Any? {

    override fun invoke(connection: SQLiteConnection): Any? = when (type) {

        0 -> {
            store.__deleteAdapterOfLocationModel.handle(connection, location)
            null
        }

        else -> {
            val insertAdapter = store.__insertAdapterOfLocationModel

            connection.prepare(
                "INSERT OR REPLACE INTO `locations` (`id`,`name`,`location`,`locationAddress`) VALUES (nullif(?, 0),?,?,?)"
            ).use { stmt ->

                insertAdapter.bind(stmt, location)
                stmt.step()
            }

            // -1 when nothing was written, otherwise the id of the inserted row.
            if (getTotalChangedRows(connection) == 0) -1L
            else connection.prepare("SELECT last_insert_rowid()").use { stmt ->
                stmt.step()
                // The id is read on the same connection right after the step, so last_insert_rowid
                // gives this insert's row.
                stmt.getLong(0)
            }
        }
    }
}
