package app.cam.storage;

import database.BillingReconnectingEvent;
import database.ConfigSourceEvent;

import java.util.HashMap;
import java.util.HashSet;

import schema.ColumnInfo;
import schema.TableInfo;
import sqlite.CamsSink;
import dbutil.DatabaseUtil;
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

/**
 * Version 3 and the identity hash must match the schema created below; changing any table requires
 * updating both together.
 */
public final class CamsOpenHelperDelegate extends ConfigSourceEvent {
    public final CamsDb_Impl database;

    public CamsOpenHelperDelegate(CamsDb_Impl camsDb_Impl) {
        super(3, "92d2b685148c2f500c186618ddbb5f65", "59e0ca59985e836dc507da4e96903a67");
        this.database = camsDb_Impl;
    }

    @Override
    public final void createAllTables(CamsSink camsSink) {
        // Each CREATE uses IF NOT EXISTS so rerunning on a partly built database does not fail.
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS `FavCamsDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `timestamp` TEXT)");
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS `RecentCams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT, `country` TEXT, `city` TEXT, `favorite` INTEGER, `flagUrl` TEXT, `videotype` TEXT, `title` TEXT, `thumbLink` TEXT, `timestamp` TEXT)");
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS `parking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `location` TEXT NOT NULL, `locationAddress` TEXT NOT NULL)");
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `location` TEXT NOT NULL, `locationAddress` TEXT NOT NULL)");
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS `timezones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timezoneId` TEXT NOT NULL, `name` TEXT NOT NULL, `timezoneStandard` TEXT NOT NULL, `flag` TEXT)");
        // The master table keeps a single row with id 42 holding the identity hash; OR REPLACE
        // keeps it at one row when rewritten.
        com.bumptech.glide.e_2.k(camsSink, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        com.bumptech.glide.e_2.k(camsSink, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92d2b685148c2f500c186618ddbb5f65')");
    }

    /**
     * The master table is not dropped here, so the stored hash survives until createAllTables
     * replaces it.
     */
    @Override
    public final void dropAllTables(CamsSink camsSink) {
        com.bumptech.glide.e_2.k(camsSink, "DROP TABLE IF EXISTS `FavCamsDetails`");
        com.bumptech.glide.e_2.k(camsSink, "DROP TABLE IF EXISTS `RecentCams`");
        com.bumptech.glide.e_2.k(camsSink, "DROP TABLE IF EXISTS `parking`");
        com.bumptech.glide.e_2.k(camsSink, "DROP TABLE IF EXISTS `locations`");
        com.bumptech.glide.e_2.k(camsSink, "DROP TABLE IF EXISTS `timezones`");
    }

    @Override
    public final void onCreate(CamsSink camsSink) {
    }

    @Override
    public final void onOpen(CamsSink camsSink) {
        // Forwards open to the database so its per-connection setup runs after every open, not
        // only on first creation.
        this.database.onOpen(camsSink);
    }

    @Override
    public final void onPreMigrate(CamsSink camsSink) {
    }

    @Override
    public final void onPostMigrate(CamsSink camsSink) {
        // Runs after migrations finish, before the schema is validated against the expected
        // tables.
        DatabaseUtil.afterMigrate(camsSink);
    }

    @Override
    public final BillingReconnectingEvent onValidateSchema(CamsSink camsSink) {
        HashMap hashMap = new HashMap(4);
        // The first argument marks primary-key position, where 1 is the id column and 0 means not
        // part of the key; the boolean is NOT NULL and must agree with the CREATE statement.
        hashMap.put("id", new ColumnInfo(1, "id", "INTEGER", null, true, 1));
        // cam_id is required here but nullable in RecentCams; keep these flags aligned with the
        // CREATE statements, or validation fails on a freshly created database.
        hashMap.put("cam_id", new ColumnInfo(0, "cam_id", "TEXT", null, true, 1));
        hashMap.put("favorite", new ColumnInfo(0, "favorite", "INTEGER", null, true, 1));
        hashMap.put("timestamp", new ColumnInfo(0, "timestamp", "TEXT", null, false, 1));
        // Neither the foreign-key set nor the index set holds any entries, so any index added in
        // the database shows up as a mismatch.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo expected = new TableInfo("FavCamsDetails", hashMap, hashSet, hashSet2);
        TableInfo found = TableInfo.INSTANCE.read(camsSink, "FavCamsDetails");
        if (!expected.equals(found)) {
            return new BillingReconnectingEvent(false, "FavCamsDetails(obraro.liveearthcam.livestreetview.data.response.FavCams).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("id", new ColumnInfo(1, "id", "INTEGER", null, true, 1));
        hashMap2.put("cam_id", new ColumnInfo(0, "cam_id", "TEXT", null, false, 1));
        hashMap2.put("country", new ColumnInfo(0, "country", "TEXT", null, false, 1));
        hashMap2.put("city", new ColumnInfo(0, "city", "TEXT", null, false, 1));
        hashMap2.put("favorite", new ColumnInfo(0, "favorite", "INTEGER", null, false, 1));
        hashMap2.put("flagUrl", new ColumnInfo(0, "flagUrl", "TEXT", null, false, 1));
        hashMap2.put("videotype", new ColumnInfo(0, "videotype", "TEXT", null, false, 1));
        hashMap2.put("title", new ColumnInfo(0, "title", "TEXT", null, false, 1));
        hashMap2.put("thumbLink", new ColumnInfo(0, "thumbLink", "TEXT", null, false, 1));
        hashMap2.put("timestamp", new ColumnInfo(0, "timestamp", "TEXT", null, false, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo expected2 = new TableInfo("RecentCams", hashMap2, hashSet3, hashSet4);
        TableInfo found2 = TableInfo.INSTANCE.read(camsSink, "RecentCams");
        if (!expected2.equals(found2)) {
            return new BillingReconnectingEvent(false, "RecentCams(obraro.liveearthcam.livestreetview.data.response.RecentCams).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("id", new ColumnInfo(1, "id", "INTEGER", null, true, 1));
        hashMap3.put("name", new ColumnInfo(0, "name", "TEXT", null, true, 1));
        hashMap3.put("location", new ColumnInfo(0, "location", "TEXT", null, true, 1));
        hashMap3.put("locationAddress", new ColumnInfo(0, "locationAddress", "TEXT", null, true, 1));
        HashSet hashSet5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        TableInfo expected3 = new TableInfo("parking", hashMap3, hashSet5, hashSet6);
        TableInfo found3 = TableInfo.INSTANCE.read(camsSink, "parking");
        if (!expected3.equals(found3)) {
            return new BillingReconnectingEvent(false, "parking(obraro.liveearthcam.livestreetview.data.model.ParkingModel).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
        }
        HashMap hashMap4 = new HashMap(4);
        hashMap4.put("id", new ColumnInfo(1, "id", "INTEGER", null, true, 1));
        hashMap4.put("name", new ColumnInfo(0, "name", "TEXT", null, true, 1));
        hashMap4.put("location", new ColumnInfo(0, "location", "TEXT", null, true, 1));
        hashMap4.put("locationAddress", new ColumnInfo(0, "locationAddress", "TEXT", null, true, 1));
        HashSet hashSet7 = new HashSet(0);
        HashSet hashSet8 = new HashSet(0);
        TableInfo expected4 = new TableInfo("locations", hashMap4, hashSet7, hashSet8);
        TableInfo found4 = TableInfo.INSTANCE.read(camsSink, "locations");
        if (!expected4.equals(found4)) {
            return new BillingReconnectingEvent(false, "locations(obraro.liveearthcam.livestreetview.data.model.LocationModel).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
        }
        HashMap hashMap5 = new HashMap(5);
        hashMap5.put("id", new ColumnInfo(1, "id", "INTEGER", null, true, 1));
        hashMap5.put("timezoneId", new ColumnInfo(0, "timezoneId", "TEXT", null, true, 1));
        hashMap5.put("name", new ColumnInfo(0, "name", "TEXT", null, true, 1));
        hashMap5.put("timezoneStandard", new ColumnInfo(0, "timezoneStandard", "TEXT", null, true, 1));
        hashMap5.put("flag", new ColumnInfo(0, "flag", "TEXT", null, false, 1));
        HashSet hashSet9 = new HashSet(0);
        HashSet hashSet10 = new HashSet(0);
        TableInfo expected5 = new TableInfo("timezones", hashMap5, hashSet9, hashSet10);
        TableInfo found5 = TableInfo.INSTANCE.read(camsSink, "timezones");
        // Only reached when all five tables match, making this the single success result.
        if (expected5.equals(found5)) {
            return new BillingReconnectingEvent(true, null);
        }
        return new BillingReconnectingEvent(false, "timezones(obraro.liveearthcam.livestreetview.data.model.TimezoneModel).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
    }
}
