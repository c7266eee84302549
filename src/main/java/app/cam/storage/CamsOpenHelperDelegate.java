/*
 * Tells Room how to create, drop, open and check the five-table schema at version 3 of the cams
 * database. createAllTables runs the CREATE statements and records the identity hash in
 * room_master_table. onValidateSchema compares each table, as read from SQLite, against an
 * expected description built by hand. It checks the tables one by one and stops at the first that
 * differs. onOpen passes the connection on to the database object, onPostMigrate runs after
 * migrations, and the delegate keeps no state beyond that database reference.
 */
package app.cam.storage;

import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

public final class CamsOpenHelperDelegate extends RoomOpenDelegate {
    /**
     * Database object that receives onOpen; it is held here, not created here.
     */
    public final CamsDb_Impl database;

    public CamsOpenHelperDelegate(CamsDb_Impl camsDb_Impl) {
        // Schema version 3 plus two identity hashes. The first string must equal the value
        // inserted into room_master_table in createAllTables, because a later open compares
        // against that stored value.
        super(3, "92d2b685148c2f500c186618ddbb5f65", "59accd8964f7572c6006d193b777cdb6");
        this.database = camsDb_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection camsSink) {
        // Every CREATE uses IF NOT EXISTS, so running this on a database that already has a table
        // leaves that table and its rows as they are. Ids are AUTOINCREMENT, so SQLite never
        // reuses the id of a deleted row.
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS `FavCamsDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `timestamp` TEXT)");
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS `RecentCams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT, `country` TEXT, `city` TEXT, `favorite` INTEGER, `flagUrl` TEXT, `videotype` TEXT, `title` TEXT, `thumbLink` TEXT, `timestamp` TEXT)");
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS `parking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `location` TEXT NOT NULL, `locationAddress` TEXT NOT NULL)");
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `location` TEXT NOT NULL, `locationAddress` TEXT NOT NULL)");
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS `timezones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timezoneId` TEXT NOT NULL, `name` TEXT NOT NULL, `timezoneStandard` TEXT NOT NULL, `flag` TEXT)");
        // Bookkeeping table with a fixed row id of 42. INSERT OR REPLACE overwrites that single
        // row, so only one hash is ever stored.
        SQLite.execSQL(camsSink, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(camsSink, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92d2b685148c2f500c186618ddbb5f65')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection camsSink) {
        // Drops the five entity tables but not room_master_table, so the stored hash stays until
        // createAllTables replaces it.
        SQLite.execSQL(camsSink, "DROP TABLE IF EXISTS `FavCamsDetails`");
        SQLite.execSQL(camsSink, "DROP TABLE IF EXISTS `RecentCams`");
        SQLite.execSQL(camsSink, "DROP TABLE IF EXISTS `parking`");
        SQLite.execSQL(camsSink, "DROP TABLE IF EXISTS `locations`");
        SQLite.execSQL(camsSink, "DROP TABLE IF EXISTS `timezones`");
    }

    /**
     * No extra work is needed after creation; all tables come from createAllTables.
     */
    @Override
    public final void onCreate(SQLiteConnection camsSink) {
    }

    @Override
    public final void onOpen(SQLiteConnection camsSink) {
        // Lets the database object run its own open-time work on this connection.
        this.database.onOpen(camsSink);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection camsSink) {
    }

    @Override
    public final void onPostMigrate(SQLiteConnection camsSink) {
        // Runs once migrations finish and removes Room's full-text sync triggers; none of the five
        // tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(camsSink);
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection camsSink) {
        // Expected columns of FavCamsDetails, keyed by name, with capacity 4 for its four columns.
        // Each column must agree with the CREATE statement in type, NOT NULL, key position and
        // default (none here), or validation fails.
        HashMap hashMap = new HashMap(4);
        // The fourth argument marks primary-key position, where 1 is the id column and 0 means not
        // part of the key; the boolean is NOT NULL and must agree with the CREATE statement.
        hashMap.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("cam_id", new Column("cam_id", "TEXT", true, 0, null, 1));
        hashMap.put("favorite", new Column("favorite", "INTEGER", true, 0, null, 1));
        hashMap.put("timestamp", new Column("timestamp", "TEXT", false, 0, null, 1));
        // The two empty sets are the expected foreign keys and indices. Since none are expected,
        // an index or foreign key added by hand makes the comparison fail.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo expected = new TableInfo("FavCamsDetails", hashMap, hashSet, hashSet2);
        // Reads the table's actual layout from SQLite through this connection.
        TableInfo found = TableInfo.read(camsSink, "FavCamsDetails");
        if (!expected.equals(found)) {
            // On a mismatch, the message names the table and its entity class, prints both
            // descriptions, and no later table is checked. Example: if timestamp had been created
            // NOT NULL, found would differ from expected in that one column and validation would
            // stop here.
            return new ValidationResult(false, "FavCamsDetails(obraro.liveearthcam.livestreetview.data.response.FavCams).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        // Unlike FavCamsDetails, every RecentCams column except id is nullable, matching its
        // CREATE statement.
        hashMap2.put("cam_id", new Column("cam_id", "TEXT", false, 0, null, 1));
        hashMap2.put("country", new Column("country", "TEXT", false, 0, null, 1));
        hashMap2.put("city", new Column("city", "TEXT", false, 0, null, 1));
        hashMap2.put("favorite", new Column("favorite", "INTEGER", false, 0, null, 1));
        hashMap2.put("flagUrl", new Column("flagUrl", "TEXT", false, 0, null, 1));
        hashMap2.put("videotype", new Column("videotype", "TEXT", false, 0, null, 1));
        hashMap2.put("title", new Column("title", "TEXT", false, 0, null, 1));
        hashMap2.put("thumbLink", new Column("thumbLink", "TEXT", false, 0, null, 1));
        hashMap2.put("timestamp", new Column("timestamp", "TEXT", false, 0, null, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo expected2 = new TableInfo("RecentCams", hashMap2, hashSet3, hashSet4);
        TableInfo found2 = TableInfo.read(camsSink, "RecentCams");
        if (!expected2.equals(found2)) {
            return new ValidationResult(false, "RecentCams(obraro.liveearthcam.livestreetview.data.response.RecentCams).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
        }
        // parking and locations share the same four-column layout but are checked as separate
        // tables.
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        hashMap3.put("name", new Column("name", "TEXT", true, 0, null, 1));
        hashMap3.put("location", new Column("location", "TEXT", true, 0, null, 1));
        hashMap3.put("locationAddress", new Column("locationAddress", "TEXT", true, 0, null, 1));
        HashSet hashSet5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        TableInfo expected3 = new TableInfo("parking", hashMap3, hashSet5, hashSet6);
        TableInfo found3 = TableInfo.read(camsSink, "parking");
        if (!expected3.equals(found3)) {
            return new ValidationResult(false, "parking(obraro.liveearthcam.livestreetview.data.model.ParkingModel).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
        }
        HashMap hashMap4 = new HashMap(4);
        hashMap4.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        hashMap4.put("name", new Column("name", "TEXT", true, 0, null, 1));
        hashMap4.put("location", new Column("location", "TEXT", true, 0, null, 1));
        hashMap4.put("locationAddress", new Column("locationAddress", "TEXT", true, 0, null, 1));
        HashSet hashSet7 = new HashSet(0);
        HashSet hashSet8 = new HashSet(0);
        TableInfo expected4 = new TableInfo("locations", hashMap4, hashSet7, hashSet8);
        TableInfo found4 = TableInfo.read(camsSink, "locations");
        if (!expected4.equals(found4)) {
            return new ValidationResult(false, "locations(obraro.liveearthcam.livestreetview.data.model.LocationModel).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
        }
        HashMap hashMap5 = new HashMap(5);
        hashMap5.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        hashMap5.put("timezoneId", new Column("timezoneId", "TEXT", true, 0, null, 1));
        hashMap5.put("name", new Column("name", "TEXT", true, 0, null, 1));
        hashMap5.put("timezoneStandard", new Column("timezoneStandard", "TEXT", true, 0, null, 1));
        hashMap5.put("flag", new Column("flag", "TEXT", false, 0, null, 1));
        HashSet hashSet9 = new HashSet(0);
        HashSet hashSet10 = new HashSet(0);
        TableInfo expected5 = new TableInfo("timezones", hashMap5, hashSet9, hashSet10);
        TableInfo found5 = TableInfo.read(camsSink, "timezones");
        // The last table decides the result. Each earlier mismatch has already returned, so
        // success means all five tables matched.
        if (expected5.equals(found5)) {
            return new ValidationResult(true, null);
        }
        return new ValidationResult(false, "timezones(obraro.liveearthcam.livestreetview.data.model.TimezoneModel).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
    }
}
