/*
 * Room-backed implementation of the local account DAO over the accounts table. Each row stores an
 * account's scalar fields directly and its two lists as strings made by the two converters; every
 * read turns those strings back into holder objects. Writes go through a replace-on-conflict
 * insert adapter or a shared delete statement, each inside a database transaction. Reads run as
 * suspending queries through CoroutinesRoom, while observeAccount returns a Flow that re-runs its
 * query whenever the accounts table changes. cacheAccount runs the interface's default
 * implementation inside withTransaction, so its steps commit or roll back together.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class LocalAccountDao_Impl implements LocalAccountDao {
  /**
   * The database on which every query, statement and transaction in this class runs.
   */
  private final RoomDatabase __db;
  
  /**
   * Turns the things list into the text stored in things_things and back; one instance serves
   * every insert and read.
   */
  private final LocalAccountDataConverter __localAccountDataConverter = new LocalAccountDataConverter();
  
  /**
   * Does the same for the legacy sponsor list and its legacy_sponsors_things column.
   */
  private final LocalLegacySponsorConverter __localLegacySponsorConverter = new LocalLegacySponsorConverter();
  
  /**
   * Built once in the constructor and reused by insertAccount to bind each LocalAccount to the
   * insert statement.
   */
  private final EntityInsertionAdapter<LocalAccount> __insertionAdapterOfLocalAccount;
  
  /**
   * A reusable DELETE statement; each use must pair acquire with release, as deleteAllAccounts
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccounts;
  
  public LocalAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAccount = new EntityInsertionAdapter<LocalAccount>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced instead of the insert failing, so
        // writing an account again overwrites its stored fields.
        return "INSERT OR REPLACE INTO `accounts` (`id`,`currentBalance`,`lastUpdateTimeStamp`,`createdDate`,`things_things`,`legacy_sponsors_things`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAccount value) {
        // Placeholders are 1-based and follow the column order in the query above: id is 1 and
        // legacy sponsors is 6.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getCurrentBalance());
        // The timestamp is a nullable Long, so a missing value is stored as SQL NULL instead of
        // being unboxed.
        if (value.getLastUpdateTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastUpdateTimeStamp());
        }
        stmt.bindLong(4, value.getCreatedDate());
        // The holders are dereferenced without a null check, so an account must carry both holders
        // to be inserted.
        final LocalAccountThingRelationHolder _tmp = value.getThings();
        // The whole list is stored as the single string returned by the converter.
        stmt.bindString(5, __localAccountDataConverter.fromLocalAccountThingRelationList(_tmp.getThings()));
        final LocalLegacySponsorHolder _tmp_1 = value.getLegacySponsors();
        stmt.bindString(6, __localLegacySponsorConverter.fromLocalLegacySponsorList(_tmp_1.getThings()));
      }
    };
    this.__preparedStmtOfDeleteAllAccounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accounts";
        return _query;
      }
    };
  }

  @Override
  public Object cacheAccount(final LocalAccount account, Continuation<? super Unit> $completion) {
    // Runs the interface's default cacheAccount with this DAO inside one transaction, so the DAO
    // calls it makes commit together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> LocalAccountDao.DefaultImpls.cacheAccount(LocalAccountDao_Impl.this, account, __cont), $completion);
  }

  @Override
  public void deleteAllAccounts() {
    // Throws if called while a suspending transaction is active, because this method blocks on the
    // database.
    __db.assertNotSuspendingTransaction();
    // The acquired statement goes back to the shared holder in the outer finally, even when the
    // transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAccounts.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marks the transaction for commit; if the delete throws first, endTransaction rolls it
        // back instead.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllAccounts.release(_stmt);
    }
  }

  @Override
  public Object getAccount(Continuation<? super LocalAccount> $completion) {
    // LIMIT(1) returns at most one row. With no ORDER BY, if several accounts are stored, the row
    // SQLite yields first is used.
    final String _sql = "SELECT * FROM accounts LIMIT(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means no transaction is opened around this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAccount>() {
      @Override
      public LocalAccount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order of
          // SELECT *; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBalance");
          final int _cursorIndexOfLastUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeStamp");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfThings = CursorUtil.getColumnIndexOrThrow(_cursor, "things_things");
          final int _cursorIndexOfLegacySponsors = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_sponsors_things");
          final LocalAccount _result;
          // Only the first row is read, and an empty table yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpCurrentBalance;
            _tmpCurrentBalance = _cursor.getInt(_cursorIndexOfCurrentBalance);
            final Long _tmpLastUpdateTimeStamp;
            // isNull is checked first because reading a NULL column with getLong would give 0
            // instead of null.
            if (_cursor.isNull(_cursorIndexOfLastUpdateTimeStamp)) {
              _tmpLastUpdateTimeStamp = null;
            } else {
              _tmpLastUpdateTimeStamp = _cursor.getLong(_cursorIndexOfLastUpdateTimeStamp);
            }
            final long _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThings);
            final List<LocalAccountThingRelation> _tmpThings;
            // Reverses what bind stored: the converter rebuilds the list from the string, and the
            // list is then wrapped in its holder.
            _tmpThings = __localAccountDataConverter.toLocalAccountThingRelationList(_tmp);
            final LocalAccountThingRelationHolder _tmpThings_1;
            _tmpThings_1 = new LocalAccountThingRelationHolder(_tmpThings);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLegacySponsors);
            final List<LocalLegacySponsor> _tmpLegacySponsors;
            _tmpLegacySponsors = __localLegacySponsorConverter.toLocalLegacySponsorList(_tmp_1);
            final LocalLegacySponsorHolder _tmpLegacySponsors_1;
            _tmpLegacySponsors_1 = new LocalLegacySponsorHolder(_tmpLegacySponsors);
            // The constructor order differs from the column order: id, things, sponsors, balance,
            // last update, then created date.
            _result = new LocalAccount(_tmpId,_tmpThings_1,_tmpLegacySponsors_1,_tmpCurrentBalance,_tmpLastUpdateTimeStamp,_tmpCreatedDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the one-shot statement released whether the mapping succeeds
          // or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAccountById(final String id, Continuation<? super LocalAccount> $completion) {
    // Maps rows the same way as getAccount, but filtered by the given id.
    final String _sql = "SELECT * FROM accounts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as the single argument, not written into the SQL text.
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAccount>() {
      @Override
      public LocalAccount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBalance");
          final int _cursorIndexOfLastUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeStamp");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfThings = CursorUtil.getColumnIndexOrThrow(_cursor, "things_things");
          final int _cursorIndexOfLegacySponsors = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_sponsors_things");
          final LocalAccount _result;
          // If several rows match, only the first is used; no match gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpCurrentBalance;
            _tmpCurrentBalance = _cursor.getInt(_cursorIndexOfCurrentBalance);
            final Long _tmpLastUpdateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTimeStamp)) {
              _tmpLastUpdateTimeStamp = null;
            } else {
              _tmpLastUpdateTimeStamp = _cursor.getLong(_cursorIndexOfLastUpdateTimeStamp);
            }
            final long _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThings);
            final List<LocalAccountThingRelation> _tmpThings;
            _tmpThings = __localAccountDataConverter.toLocalAccountThingRelationList(_tmp);
            final LocalAccountThingRelationHolder _tmpThings_1;
            _tmpThings_1 = new LocalAccountThingRelationHolder(_tmpThings);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLegacySponsors);
            final List<LocalLegacySponsor> _tmpLegacySponsors;
            _tmpLegacySponsors = __localLegacySponsorConverter.toLocalLegacySponsorList(_tmp_1);
            final LocalLegacySponsorHolder _tmpLegacySponsors_1;
            _tmpLegacySponsors_1 = new LocalLegacySponsorHolder(_tmpLegacySponsors);
            _result = new LocalAccount(_tmpId,_tmpThings_1,_tmpLegacySponsors_1,_tmpCurrentBalance,_tmpLastUpdateTimeStamp,_tmpCreatedDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllAccounts(Continuation<? super List<LocalAccount>> $completion) {
    // Reads every stored account; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAccount>>() {
      @Override
      public List<LocalAccount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBalance");
          final int _cursorIndexOfLastUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeStamp");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfThings = CursorUtil.getColumnIndexOrThrow(_cursor, "things_things");
          final int _cursorIndexOfLegacySponsors = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_sponsors_things");
          // Sized from the row count, so the list never has to grow while it is filled.
          final List<LocalAccount> _result = new ArrayList<LocalAccount>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          while(_cursor.moveToNext()) {
            final LocalAccount _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpCurrentBalance;
            _tmpCurrentBalance = _cursor.getInt(_cursorIndexOfCurrentBalance);
            final Long _tmpLastUpdateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTimeStamp)) {
              _tmpLastUpdateTimeStamp = null;
            } else {
              _tmpLastUpdateTimeStamp = _cursor.getLong(_cursorIndexOfLastUpdateTimeStamp);
            }
            final long _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThings);
            final List<LocalAccountThingRelation> _tmpThings;
            _tmpThings = __localAccountDataConverter.toLocalAccountThingRelationList(_tmp);
            final LocalAccountThingRelationHolder _tmpThings_1;
            _tmpThings_1 = new LocalAccountThingRelationHolder(_tmpThings);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLegacySponsors);
            final List<LocalLegacySponsor> _tmpLegacySponsors;
            _tmpLegacySponsors = __localLegacySponsorConverter.toLocalLegacySponsorList(_tmp_1);
            final LocalLegacySponsorHolder _tmpLegacySponsors_1;
            _tmpLegacySponsors_1 = new LocalLegacySponsorHolder(_tmpLegacySponsors);
            _item = new LocalAccount(_tmpId,_tmpThings_1,_tmpLegacySponsors_1,_tmpCurrentBalance,_tmpLastUpdateTimeStamp,_tmpCreatedDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAccount(final LocalAccount account, Continuation<? super Unit> $completion) {
    // true makes Room run the callable as a write; the callable still opens and closes the
    // transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Goes through the replace-on-conflict adapter, so the stored row ends up matching this
          // account.
          __insertionAdapterOfLocalAccount.insert(account);
          // Without this call, endTransaction would roll the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<LocalAccount> observeAccount() {
    // The same single-row query as getAccount, but the statement is kept for the whole life of the
    // flow.
    final String _sql = "SELECT * FROM accounts LIMIT(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs call again each time the accounts table is invalidated, for example after
    // insertAccount or deleteAllAccounts, and emits null when the table is empty.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"accounts"}, new Callable<LocalAccount>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public LocalAccount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBalance");
          final int _cursorIndexOfLastUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeStamp");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfThings = CursorUtil.getColumnIndexOrThrow(_cursor, "things_things");
          final int _cursorIndexOfLegacySponsors = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy_sponsors_things");
          final LocalAccount _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpCurrentBalance;
            _tmpCurrentBalance = _cursor.getInt(_cursorIndexOfCurrentBalance);
            final Long _tmpLastUpdateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTimeStamp)) {
              _tmpLastUpdateTimeStamp = null;
            } else {
              _tmpLastUpdateTimeStamp = _cursor.getLong(_cursorIndexOfLastUpdateTimeStamp);
            }
            final long _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThings);
            final List<LocalAccountThingRelation> _tmpThings;
            _tmpThings = __localAccountDataConverter.toLocalAccountThingRelationList(_tmp);
            final LocalAccountThingRelationHolder _tmpThings_1;
            _tmpThings_1 = new LocalAccountThingRelationHolder(_tmpThings);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLegacySponsors);
            final List<LocalLegacySponsor> _tmpLegacySponsors;
            _tmpLegacySponsors = __localLegacySponsorConverter.toLocalLegacySponsorList(_tmp_1);
            final LocalLegacySponsorHolder _tmpLegacySponsors_1;
            _tmpLegacySponsors_1 = new LocalLegacySponsorHolder(_tmpLegacySponsors);
            _result = new LocalAccount(_tmpId,_tmpThings_1,_tmpLegacySponsors_1,_tmpCurrentBalance,_tmpLastUpdateTimeStamp,_tmpCreatedDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next emission.
          _cursor.close();
        }
      }
    });
  }

  /**
   * An empty list: this DAO needs no converters supplied from outside, because it creates both of
   * its converters itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
