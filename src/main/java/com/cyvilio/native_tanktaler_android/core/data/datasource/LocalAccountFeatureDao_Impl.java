/*
 * Implements the account-feature DAO on a Room database. Each call becomes SQL against the
 * accountFeatures table, and the rows that come back become LocalAccountFeature objects. Writes
 * use adapters and shared statements built once in the constructor and reused on later calls.
 * Suspending methods hand their work to CoroutinesRoom.execute, which resumes the given
 * continuation with the result. Reads bind arguments into a pooled query and walk the cursor by
 * column index; the list flow reruns its query whenever the table changes.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalAccountFeatureDao_Impl implements LocalAccountFeatureDao {
  // Database that every statement here runs against; it also supplies the transaction that each
  // write opens and closes.
  private final RoomDatabase __db;

  // Used only by insertAccountFeature: when a new row clashes with an existing key, the old row is
  // replaced.
  private final EntityInsertionAdapter<LocalAccountFeature> __insertionAdapterOfLocalAccountFeature;

  // Compiled once and handed out by acquire; each caller must release it so the next call can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccountFeature;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccountFeatures;

  // Used by insertAllAccountFeatures. Each entity is first inserted, and if that insert hits a
  // uniqueness conflict the row is updated instead, rather than deleted and re-inserted as with
  // INSERT OR REPLACE.
  private final EntityUpsertionAdapter<LocalAccountFeature> __upsertionAdapterOfLocalAccountFeature;

  public LocalAccountFeatureDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAccountFeature = new EntityInsertionAdapter<LocalAccountFeature>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity built with id 0 is inserted without a
        // fixed key, while any other id is written as given; for example id 0 binds NULL and id 7
        // binds 7.
        return "INSERT OR REPLACE INTO `accountFeatures` (`id`,`feature`,`featuresJson`,`createdAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAccountFeature entity) {
        // Parameters are bound in the same order as the column list: id, feature, featuresJson,
        // createdAt.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getFeature());
        statement.bindString(3, entity.getFeaturesJson());
        statement.bindLong(4, entity.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteAccountFeature = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accountFeatures WHERE feature = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAccountFeatures = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accountFeatures";
        return _query;
      }
    };
    this.__upsertionAdapterOfLocalAccountFeature = new EntityUpsertionAdapter<LocalAccountFeature>(new EntityInsertionAdapter<LocalAccountFeature>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Plain INSERT with no conflict clause, so a clash raises a constraint error; the
        // upsertion adapter catches that error and falls back to the update below.
        return "INSERT INTO `accountFeatures` (`id`,`feature`,`featuresJson`,`createdAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAccountFeature entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getFeature());
        statement.bindString(3, entity.getFeaturesJson());
        statement.bindLong(4, entity.getCreatedAt());
      }
    },
        new EntityDeletionOrUpdateAdapter<LocalAccountFeature>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches the existing row by id, which is the fifth parameter, and rewrites every column,
        // including id itself.
        return "UPDATE `accountFeatures` SET `id` = ?,`feature` = ?,`featuresJson` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAccountFeature entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getFeature());
        statement.bindString(3, entity.getFeaturesJson());
        statement.bindLong(4, entity.getCreatedAt());
        // The same id is bound a second time for the WHERE clause.
        statement.bindLong(5, entity.getId());
      }
    });
  }

  @Override
  public Object cacheAccountFeatures(final List<LocalAccountFeature> accountFeatures,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default body inside one suspending transaction, so the DAO calls it
    // makes commit together, or none of them commit if one fails.
    return RoomDatabaseKt.withTransaction(__db, 
        (__cont) -> {
          return LocalAccountFeatureDao.DefaultImpls.cacheAccountFeatures(LocalAccountFeatureDao_Impl.this, accountFeatures, __cont);
        }, $completion);
  }

  @Override
  public Object insertAccountFeature(final LocalAccountFeature accountFeature,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The transaction commits only if setTransactionSuccessful is reached. An exception from
        // insert skips that step, and endTransaction in the finally block then rolls the write
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalAccountFeature.insert(accountFeature);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAllAccountFeatures(final List<LocalAccountFeature> accountFeatures,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        __db.beginTransaction();
        try {
          // Every list entry is upserted within one transaction, so an error part way through
          // leaves none of them written; an empty list writes nothing.
          __upsertionAdapterOfLocalAccountFeature.upsert(accountFeatures);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAccountFeature(final String feature, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The statement is acquired before binding, and the outer finally releases it even when
        // the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccountFeature.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, feature);
        try {
          __db.beginTransaction();
          try {
            // Removes every row whose feature equals the argument; finding no match is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAccountFeature.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void deleteAllAccountFeatures() {
    // Blocking method that throws if this thread is inside a suspending transaction, instead of
    // running synchronously there.
    __db.assertNotSuspendingTransaction();
    // The shared statement takes no arguments, so nothing is bound before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAccountFeatures.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllAccountFeatures.release(_stmt);
    }
  }

  @Override
  public Object getAccountFeature(final String feature,
      final Continuation<? super LocalAccountFeature> $completion) {
    final String _sql = "SELECT * FROM accountFeatures WHERE feature = ?";
    // The query comes from a pool and is sized for one argument. It must be released after use,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, feature);
    // Lets the query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAccountFeature>() {
      @Override
      @Nullable
      public LocalAccountFeature call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before any row is read; a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfFeaturesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final LocalAccountFeature _result;
          // Only the first matching row is read, and with no match the result is null. If several
          // rows share the feature, the others are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFeature;
            _tmpFeature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmpFeaturesJson;
            _tmpFeaturesJson = _cursor.getString(_cursorIndexOfFeaturesJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // The constructor takes values in column order: id, feature, featuresJson, createdAt.
            _result = new LocalAccountFeature(_tmpId,_tmpFeature,_tmpFeaturesJson,_tmpCreatedAt);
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
  public Object getAllAccountFeatures(
      final Continuation<? super List<LocalAccountFeature>> $completion) {
    final String _sql = "SELECT * FROM accountFeatures";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAccountFeature>>() {
      @Override
      @NonNull
      public List<LocalAccountFeature> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfFeaturesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // getCount sizes the list up front; an empty table yields an empty list, not null.
          final List<LocalAccountFeature> _result = new ArrayList<LocalAccountFeature>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAccountFeature _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFeature;
            _tmpFeature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmpFeaturesJson;
            _tmpFeaturesJson = _cursor.getString(_cursorIndexOfFeaturesJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new LocalAccountFeature(_tmpId,_tmpFeature,_tmpFeaturesJson,_tmpCreatedAt);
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
  public Flow<List<LocalAccountFeature>> getAllAccountFeaturesAsFlow() {
    final String _sql = "SELECT * FROM accountFeatures";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches the accountFeatures table and reruns this callable whenever Room reports a
    // change to it, so each emission is a fresh full list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"accountFeatures"}, new Callable<List<LocalAccountFeature>>() {
      @Override
      @NonNull
      public List<LocalAccountFeature> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfFeaturesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "featuresJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<LocalAccountFeature> _result = new ArrayList<LocalAccountFeature>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAccountFeature _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFeature;
            _tmpFeature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmpFeaturesJson;
            _tmpFeaturesJson = _cursor.getString(_cursorIndexOfFeaturesJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new LocalAccountFeature(_tmpId,_tmpFeature,_tmpFeaturesJson,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same query runs again on every change.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when this callable is finalized, since the flow reuses
        // it for its whole lifetime.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to a long or a String.
    return Collections.emptyList();
  }
}
