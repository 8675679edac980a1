/*
 * Implements PwlDatabase on Room's open-helper machinery for a single PrayerRequest table at
 * schema version 1. createOpenHelper supplies a delegate that creates, drops, opens and validates
 * that table, and wraps it in the SQLite helper made by the configuration's factory. The
 * invalidation tracker watches the same table. clearAllTables deletes every row and compacts the
 * file, and getPrayerRequestDao hands out one shared DAO.
 */
package org.alvedex.prayerwatchlive.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.PrayerRequestDao;
import app.dao.PrayerRequestDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PwlDatabase_Impl extends PwlDatabase {
  /**
   * Volatile so that the unlocked null check in getPrayerRequestDao sees a fully constructed DAO
   * published by another thread.
   */
  private volatile PrayerRequestDao prayerRequestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first identity string passed after the delegate is the same
    // one written into room_master_table in createAllTables.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable INTEGER primary key, and creativeAccess is the only NOT NULL column;
        // the validation map below must match these exact types and nullability flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrayerRequest` (`id` INTEGER, `content` TEXT, `creativeAccess` INTEGER NOT NULL, `imageId` TEXT, `nationName` TEXT, `sequenceNumber` INTEGER, PRIMARY KEY(`id`))");
        // Unique on sequenceNumber: two rows may not share a value, though SQLite still lets
        // several rows hold NULL there.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PrayerRequest_sequenceNumber` ON `PrayerRequest` (`sequenceNumber`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f76a57b371fdd8072303c4cbd0049711')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PrayerRequest`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and callbacks run, since both act on
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of PrayerRequest. Each Column gives the name, type, not-null flag and
        // primary-key position, so id is at position 1 and every other column is at 0.
        final HashMap<String, TableInfo.Column> _columnsPrayerRequest = new HashMap<String, TableInfo.Column>(6);
        _columnsPrayerRequest.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPrayerRequest.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsPrayerRequest.put("creativeAccess", new TableInfo.Column("creativeAccess", "INTEGER", true, 0, null, 1));
        _columnsPrayerRequest.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsPrayerRequest.put("nationName", new TableInfo.Column("nationName", "TEXT", false, 0, null, 1));
        _columnsPrayerRequest.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrayerRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrayerRequest = new HashSet<TableInfo.Index>(1);
        _indicesPrayerRequest.add(new TableInfo.Index("index_PrayerRequest_sequenceNumber", true, Arrays.asList("sequenceNumber")));
        final TableInfo _infoPrayerRequest = new TableInfo("PrayerRequest", _columnsPrayerRequest, _foreignKeysPrayerRequest, _indicesPrayerRequest);
        final TableInfo _existingPrayerRequest = TableInfo.read(_db, "PrayerRequest");
        // Any difference from the table on disk, whether in a column, type, nullability or the
        // unique index, yields a failed result. Its message prints both the expected and the found
        // descriptions.
        if (! _infoPrayerRequest.equals(_existingPrayerRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "PrayerRequest(org.alvedex.prayerwatchlive.entity.PrayerRequest).\n"
                  + " Expected:\n" + _infoPrayerRequest + "\n"
                  + " Found:\n" + _existingPrayerRequest);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f76a57b371fdd8072303c4cbd0049711", "b555d017b987080a25a9f994bfc8bcbc");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    // The RoomOpenHelper is the SQLite callback, so the delegate above runs when the file is
    // created, opened or migrated.
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PrayerRequest");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and vacuum all block on
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PrayerRequest`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if the delete fails. The WAL checkpoint then flushes the log
      // into the main file, and VACUUM, which SQLite refuses inside a transaction, runs only when
      // no outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PrayerRequestDao getPrayerRequestDao() {
    // Double-checked creation: the fast path skips locking once the DAO exists, and the second
    // check under the lock stops two threads from each building one.
    if (prayerRequestDao != null) {
      return prayerRequestDao;
    } else {
      synchronized(this) {
        if(prayerRequestDao == null) {
          prayerRequestDao = new PrayerRequestDaoImpl(this);
        }
        return prayerRequestDao;
      }
    }
  }
}
