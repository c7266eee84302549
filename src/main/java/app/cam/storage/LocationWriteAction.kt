package app.cam.storage

import obraro.liveearthcam.livestreetview.data.model.LocationModel

/**
 * Type 0 deletes the location; any other type inserts or replaces it and returns a row id.
 */
class LocationWriteAction(
    private val store: LocationDao,
    private val location: LocationModel,
    private val type: Int
) : (m8.a_2) -> Any? {

    override fun invoke(connection: m8.a_2): Any? = when (type) {

        0 -> {
            store.deleteAdapter.delete(connection, location)
            null
        }

        else -> {
            val insertAdapter = store.insertAdapter

            connection.W(
                "INSERT OR REPLACE INTO `locations` (`id`,`name`,`location`,`locationAddress`) VALUES (nullif(?, 0),?,?,?)"
            ).use { stmt ->

                insertAdapter.bind(stmt, location)
                stmt.U()
            }

            // -1 when nothing was written, otherwise the id of the inserted row.
            if (ab.a_2.x(connection) == 0) -1L
            else connection.W("SELECT last_insert_rowid()").use { stmt ->
                stmt.U()
                stmt.getLong(0)
            }
        }
    }
}
