/*
 * Rebuilds tables as a Room migration between the given start and end versions. Mode 0 drops and
 * recreates parking, locations and timezones, and any other mode does this for timezones only.
 * Each table is dropped before it is created, so the rebuilt tables come back empty and CREATE IF
 * NOT EXISTS always makes a fresh table with the schema written here.
 */
package app.cam.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CamDatabaseMigration(
    start: Int,
    end: Int,
    private val mode: Int,
) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Only 0 selects the full rebuild; every other value, such as 1 or -3, takes the else
        // branch.
        when (mode) {
            0 -> {
                database.execSQL("DROP TABLE IF EXISTS parking")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS parking " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "name TEXT NOT NULL, location TEXT NOT NULL," +
                            "locationAddress TEXT NOT NULL) "
                )
                database.execSQL("DROP TABLE IF EXISTS locations")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS locations " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "name TEXT NOT NULL, location TEXT NOT NULL," +
                            "locationAddress TEXT NOT NULL) "
                )

                database.execSQL("DROP TABLE IF EXISTS timezones")
                // In the timezones table, flag is the one column that may hold NULL.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS timezones " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "timezoneId TEXT NOT NULL, name TEXT NOT NULL, timezoneStandard TEXT NOT NULL, flag TEXT) "
                )
            }

            else -> {
                database.execSQL("DROP TABLE IF EXISTS timezones")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS timezones " +
                            "(id INTEGER PRIMARY KEY NOT NULL, " +
                            "timezoneId TEXT NOT NULL, name TEXT NOT NULL, timezoneStandard TEXT NOT NULL, flag TEXT) "
                )
            }
        }
    }
}
