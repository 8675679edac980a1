/*
 * Implements PrayerRequestDao with Room support classes over a RoomDatabase. insertAll runs the
 * prepared INSERT OR REPLACE adapter inside one transaction. findBySequenceNumber runs a one-row
 * query and maps the cursor columns back onto a new PrayerRequest. The insert adapter and the read
 * path share the same layout of six columns. Booleans are stored as 1 or 0, and nullable numbers
 * go in as SQL NULL and come back as null.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.PrayerRequest;

import java.util.List;

@SuppressWarnings("unchecked")
public final class PrayerRequestDaoImpl implements PrayerRequestDao {
  /**
   * The database that every transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT statement and binds one entity per row; insertAll is its only user.
   */
  private final EntityInsertionAdapter<PrayerRequest> __insertionAdapterOfPrayerRequest;

  public PrayerRequestDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrayerRequest = new EntityInsertionAdapter<PrayerRequest>(__db) {
      @Override
      public String createQuery() {
        // If a row clashes with an existing key it is replaced rather than raising an error. The
        // six placeholders match bind indices 1 to 6 below.
        return "INSERT OR REPLACE INTO `PrayerRequest` (`id`,`content`,`creativeAccess`,`imageId`,`nationName`,`sequenceNumber`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRequest value) {
        // Nullable boxed fields are bound as SQL NULL, because unboxing a null Long or Integer
        // would throw.
        if (value.getPrayerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPrayerId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; findBySequenceNumber reads any non-zero value back as
        // true.
        _tmp = value.isCreativeAccess() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getImageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageId());
        }
        if (value.getNationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNationName());
        }
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSequenceNumber());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PrayerRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PrayerRequest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRequest value) {
        if (value.getPrayerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPrayerId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PrayerRequest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PrayerRequest` SET `id` = ?,`content` = ?,`creativeAccess` = ?,`imageId` = ?,`nationName` = ?,`sequenceNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRequest value) {
        if (value.getPrayerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPrayerId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        stmt.bindLong(3, value.isCreativeAccess() ? 1 : 0);
        if (value.getImageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageId());
        }
        if (value.getNationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNationName());
        }
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSequenceNumber());
        }
        if (value.getPrayerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPrayerId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PrayerRequest";
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<PrayerRequest> prayerRequests) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back every
    // row from this call.
    __db.beginTransaction();
    try {
      // Returns one row id per input entity, in list order; an empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfPrayerRequest.insertAndReturnIdsList(prayerRequests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PrayerRequest findBySequenceNumber(final Integer sequenceNumber) {
    // If several rows share a sequence number, LIMIT 1 returns one of them with no defined order.
    final String _sql = "SELECT * FROM PrayerRequest WHERE sequenceNumber = ? LIMIT 1";
    // The statement comes from Room's pool with one argument slot, and the finally block releases
    // it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds NULL, and "sequenceNumber = NULL" matches no row in SQL, so the result
    // is then null.
    if (sequenceNumber == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, sequenceNumber);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, so it stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreativeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "creativeAccess");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfNationName = CursorUtil.getColumnIndexOrThrow(_cursor, "nationName");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final PrayerRequest _result;
      // If there are no rows, moveToFirst is false and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PrayerRequest();
        final Long _tmpPrayerId;
        // id and sequenceNumber check for NULL first, because getLong and getInt return 0 for
        // NULL; getString already returns null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpPrayerId = null;
        } else {
          _tmpPrayerId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setPrayerId(_tmpPrayerId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final boolean _tmpCreativeAccess;
        final int _tmp;
        // A NULL creativeAccess reads as 0 and becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfCreativeAccess);
        _tmpCreativeAccess = _tmp != 0;
        _result.setCreativeAccess(_tmpCreativeAccess);
        final String _tmpImageId;
        _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
        _result.setImageId(_tmpImageId);
        final String _tmpNationName;
        _tmpNationName = _cursor.getString(_cursorIndexOfNationName);
        _result.setNationName(_tmpNationName);
        final Integer _tmpSequenceNumber;
        if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
          _tmpSequenceNumber = null;
        } else {
          _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        }
        _result.setSequenceNumber(_tmpSequenceNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled statement reused.
      _cursor.close();
      _statement.release();
    }
  }
}
