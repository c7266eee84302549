package app.cam.storage

import g8.a_2
import n8.c_2

/**
 * Mode 0 rebuilds parking, locations and timezones; any other mode rebuilds only timezones.
 */
class CamDatabaseMigration(
    start: Int,
    end: Int,
    private val mode: Int,
) : a_2(start, end) {
    override fun a(database: c_2) {
        when (mode) {
            0 -> {
                // Dropping before creating discards existing rows, so stored data in these tables
                // does not survive the migration.
                database.B("DROP TABLE IF EXISTS parking")
                database.B(
                    "CREATE TABLE IF NOT EXISTS parking " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "name TEXT NOT NULL, location TEXT NOT NULL," +
                            "locationAddress TEXT NOT NULL) "
                )
                database.B("DROP TABLE IF EXISTS locations")
                database.B(
                    "CREATE TABLE IF NOT EXISTS locations " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "name TEXT NOT NULL, location TEXT NOT NULL," +
                            "locationAddress TEXT NOT NULL) "
                )

                database.B("DROP TABLE IF EXISTS timezones")
                database.B(
                    "CREATE TABLE IF NOT EXISTS timezones " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "timezoneId TEXT NOT NULL, name TEXT NOT NULL, timezoneStandard TEXT NOT NULL, flag TEXT) "
                )
            }

            else -> {
                database.B("DROP TABLE IF EXISTS timezones")
                database.B(
                    "CREATE TABLE IF NOT EXISTS timezones " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "timezoneId TEXT NOT NULL, name TEXT NOT NULL, timezoneStandard TEXT NOT NULL, flag TEXT) "
                )
            }
        }
    }
}
