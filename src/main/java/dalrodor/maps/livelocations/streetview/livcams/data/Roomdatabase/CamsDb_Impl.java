/*
 * Creates and checks the SQLite schema for two tables, FavCamsDetails and RecentCams, and hands
 * out one lazily built CamDao_Impl. Method e wraps a create step and a validation step in an h_2
 * callback. It then passes that callback, with the configuration's context and name, to
 * configuration.a.a and returns the resulting helper. Validation rebuilds each table's expected
 * columns and compares them with what g.u.o.c.a reads from the database. Method d names the same
 * two tables for f_2.
 */
package dalrodor.maps.livelocations.streetview.livcams.data.Roomdatabase;

import android.content.Context;

import g.u.f_2;
import g.u.h_2;
import g.w.a.c;
import app.livecams.data.local.database.cams.dao.CamDao;
import app.livecams.data.local.database.cams.dao.CamDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CamsDb_Impl extends CamsDb {
  /**
   * Volatile so the unlocked read in getCamsDao sees a fully built instance.
   */
  public volatile CamDao _camsDao;

  @Override
  public c e(g.u.a configuration) {
    // The first trailing string equals the one the create step stores in room_master_table row 42.
    final h_2 _openCallback = new h_2(configuration, new h_2.a(1) {
      // IF NOT EXISTS lets the DDL rerun over existing tables, and INSERT OR REPLACE keeps a
      // single row with id 42.
      @Override
      public void a(g.w.a.b _db) {
        ((g.w.a.f.a) _db).g.execSQL("CREATE TABLE IF NOT EXISTS `FavCamsDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `timestamp` TEXT)");
        ((g.w.a.f.a) _db).g.execSQL("CREATE TABLE IF NOT EXISTS `RecentCams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cam_id` TEXT, `country` TEXT, `city` TEXT, `favorite` INTEGER, `flagUrl` TEXT, `videotype` TEXT, `title` TEXT, `thumbLink` TEXT, `timestamp` TEXT)");
        ((g.w.a.f.a) _db).g.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.w.a.f.a) _db).g.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab661cf3ed0f36c7e8dafd2f6897d6db')");
      }

      // Compares the tables found in the database with the expected schema.
      @Override
      public h_2.b b(g.w.a.b _db) {
        // Each entry mirrors the DDL: the boolean is true exactly where it says NOT NULL, and the
        // next integer is 1 only for id.
        final HashMap<String, g.u.o.c.a> _columnsFavCamsDetails = new HashMap<String, g.u.o.c.a>(4);
        _columnsFavCamsDetails.put("id", new g.u.o.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsFavCamsDetails.put("cam_id", new g.u.o.c.a("cam_id", "TEXT", true, 0, null, 1));
        _columnsFavCamsDetails.put("favorite", new g.u.o.c.a("favorite", "INTEGER", true, 0, null, 1));
        _columnsFavCamsDetails.put("timestamp", new g.u.o.c.a("timestamp", "TEXT", false, 0, null, 1));
        // Empty, as neither DDL declares foreign keys or indices.
        final HashSet<g.u.o.c.b> _foreignKeysFavCamsDetails = new HashSet<g.u.o.c.b>(0);
        final HashSet<g.u.o.c.d> _indicesFavCamsDetails = new HashSet<g.u.o.c.d>(0);
        final g.u.o.c _infoFavCamsDetails = new g.u.o.c("FavCamsDetails", _columnsFavCamsDetails, _foreignKeysFavCamsDetails, _indicesFavCamsDetails);
        final g.u.o.c _existingFavCamsDetails = g.u.o.c.a(_db, "FavCamsDetails");
        // Returns at the first mismatch, so RecentCams is checked only after FavCamsDetails
        // matches.
        if (! _infoFavCamsDetails.equals(_existingFavCamsDetails)) {
          return new h_2.b(false, "FavCamsDetails(obraro.liveearthcam.livestreetview.data.response.FavCams).\n"
                  + " Expected:\n" + _infoFavCamsDetails + "\n"
                  + " Found:\n" + _existingFavCamsDetails);
        }
        // Unlike FavCamsDetails, every RecentCams column but id is nullable, cam_id and favorite
        // included.
        final HashMap<String, g.u.o.c.a> _columnsRecentCams = new HashMap<String, g.u.o.c.a>(10);
        _columnsRecentCams.put("id", new g.u.o.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsRecentCams.put("cam_id", new g.u.o.c.a("cam_id", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("country", new g.u.o.c.a("country", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("city", new g.u.o.c.a("city", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("favorite", new g.u.o.c.a("favorite", "INTEGER", false, 0, null, 1));
        _columnsRecentCams.put("flagUrl", new g.u.o.c.a("flagUrl", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("videotype", new g.u.o.c.a("videotype", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("title", new g.u.o.c.a("title", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("thumbLink", new g.u.o.c.a("thumbLink", "TEXT", false, 0, null, 1));
        _columnsRecentCams.put("timestamp", new g.u.o.c.a("timestamp", "TEXT", false, 0, null, 1));
        final HashSet<g.u.o.c.b> _foreignKeysRecentCams = new HashSet<g.u.o.c.b>(0);
        final HashSet<g.u.o.c.d> _indicesRecentCams = new HashSet<g.u.o.c.d>(0);
        final g.u.o.c _infoRecentCams = new g.u.o.c("RecentCams", _columnsRecentCams, _foreignKeysRecentCams, _indicesRecentCams);
        final g.u.o.c _existingRecentCams = g.u.o.c.a(_db, "RecentCams");
        if (! _infoRecentCams.equals(_existingRecentCams)) {
          return new h_2.b(false, "RecentCams(obraro.liveearthcam.livestreetview.data.response.RecentCams).\n"
                  + " Expected:\n" + _infoRecentCams + "\n"
                  + " Found:\n" + _existingRecentCams);
        }
        // Reached only when both tables match.
        return new h_2.b(true, null);
      }
    }, "ab661cf3ed0f36c7e8dafd2f6897d6db", "c78d342408f4fe7f79ab6e984e5aa51e");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context throws before c.b is built, so the factory is never called.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.b _sqliteConfig = new c.b(_context, _name, _openCallback);
    // Which helper implementation opens the file is left to the factory in configuration.a.
    final c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 d() {
    // Both maps stay empty; the trailing names match the two tables e creates.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "FavCamsDetails","RecentCams");
  }

  @Override
  public CamDao getCamsDao() {
    // Double-checked locking: the second null test inside the lock stops two racing threads from
    // each building a CamDao_Impl.
    if (_camsDao != null) {
      return _camsDao;
    } else {
      synchronized(this) {
        if(_camsDao == null) {
          _camsDao = new CamDao_Impl(this);
        }
        return _camsDao;
      }
    }
  }
}
