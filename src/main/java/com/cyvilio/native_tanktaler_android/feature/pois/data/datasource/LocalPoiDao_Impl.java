/*
 * Stores and reads points of interest in the pois table of a Room SQLite database, mapping each
 * LocalPoi to one row of fifteen columns. Writes go through the insertion adapter, which turns
 * plain fields, a nullable location, a discriminator and five list-valued parts into statement
 * parameters, using converter objects to turn the discriminator and lists into text. Reads reverse
 * that through a cursor, rebuilding the embedded wrappers and the optional location. Suspending
 * calls run through CoroutinesRoom away from the caller, observeLocalPois re-queries whenever the
 * pois table changes, and deleteAllLocalPois blocks the calling thread. All methods share one
 * RoomDatabase and one set of converter instances.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource;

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

import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiDiscriminatorConverter;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiFeaturesConverters;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiHoursConverter;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiProductGroupConverter;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiProductOfferingsConverter;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiProductsConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements LocalPoiDao against the RoomDatabase given to the constructor; between calls it keeps
 * no row data, only reusable statements and converter objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalPoiDao_Impl implements LocalPoiDao {
  // Every query, transaction and statement below runs against this database; the insertion adapter
  // and the shared delete statement are bound to it in the constructor.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE statement and rebinds it for each entity, so a batch reuses one
  // compiled statement.
  private final EntityInsertionAdapter<LocalPoi> __insertionAdapterOfLocalPoi;

  // Turns the discriminator into the text of the _discriminator column and back; the one instance
  // serves the writer and both readers.
  private final PoiDiscriminatorConverter __poiDiscriminatorConverter = new PoiDiscriminatorConverter();

  // Product groups, features, opening hours, offerings and products are each stored as a single
  // text column, produced by their converter on write and parsed back by the same converter on
  // read.
  private final PoiProductGroupConverter __poiProductGroupConverter = new PoiProductGroupConverter();

  private final PoiFeaturesConverters __poiFeaturesConverters = new PoiFeaturesConverters();

  private final PoiHoursConverter __poiHoursConverter = new PoiHoursConverter();

  private final PoiProductOfferingsConverter __poiProductOfferingsConverter = new PoiProductOfferingsConverter();

  private final PoiProductsConverter __poiProductsConverter = new PoiProductsConverter();

  // Reusable DELETE statement; every acquire must be paired with a release so later callers can
  // take the statement again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalPois;

  public LocalPoiDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfLocalPoi = new EntityInsertionAdapter<LocalPoi>(__db) {
      @Override
      public String createQuery() {
        // The fifteen placeholders fix the parameter indexes used in bind; with OR REPLACE, a row
        // that clashes on a unique key of the table, such as its primary key, is removed and
        // replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `pois` (`id`,`apiVersion`,`brand`,`status`,`partnerName`,`createdTime`,`_discriminator`,`productGroups`,`longitude`,`latitude`,`address`,`features`,`openingHours`,`productOfferings`,`products`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPoi entity) {
        // id and status are bound without a null check; Android's bindString rejects null, so both
        // must be non-null on every entity passed in.
        stmt.bindString(1, entity.getId());
        // Nullable text columns get an explicit NULL binding because bindString cannot take a null
        // value.
        if (entity.getApiVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getApiVersion());
        }
        if (entity.getBrand() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getBrand());
        }
        stmt.bindString(4, entity.getStatus());
        if (entity.getPartnerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getPartnerName());
        }
        // createdTime is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(6, entity.getCreatedTime());
        // The discriminator goes in as converter-produced text, which must itself be non-null for
        // bindString.
        final String _tmp = __poiDiscriminatorConverter.fromLocalPoiDiscriminator(entity.getDiscriminator());
        stmt.bindString(7, _tmp);
        // The embedded wrappers are dereferenced without a check, so a LocalPoi written here must
        // carry non-null product groups, features, opening hours, offerings and products.
        final EmbeddedProductGroups _tmpProductGroups = entity.getProductGroups();
        final String _tmp_1 = __poiProductGroupConverter.fromLocalProductGroupList(_tmpProductGroups.getProductGroups());
        stmt.bindString(8, _tmp_1);
        final LocalPoiDistanceLocation _tmpPoiDistanceLocation = entity.getPoiDistanceLocation();
        // An absent location writes NULL to all three of its columns; the readers turn exactly
        // that all-NULL pattern back into a null location.
        if (_tmpPoiDistanceLocation != null) {
          // Longitude and latitude are boxed Doubles, so each is tested for null before being
          // unboxed into bindDouble.
          if (_tmpPoiDistanceLocation.getLongitude() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindDouble(9, _tmpPoiDistanceLocation.getLongitude());
          }
          if (_tmpPoiDistanceLocation.getLatitude() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindDouble(10, _tmpPoiDistanceLocation.getLatitude());
          }
          if (_tmpPoiDistanceLocation.getAddress() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpPoiDistanceLocation.getAddress());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        final EmbeddedPoiFeatures _tmpFeatures = entity.getFeatures();
        final String _tmp_2 = __poiFeaturesConverters.fromLocalPoiFeature(_tmpFeatures.getFeatures());
        stmt.bindString(12, _tmp_2);
        final EmbeddedPoiOpeningHours _tmpOpeningHours = entity.getOpeningHours();
        // Opening hours, offerings and products are written with toJson and read with fromJson on
        // the same converter, so both directions must agree on the text format.
        final String _tmp_3 = __poiHoursConverter.toJson(_tmpOpeningHours.getOpeningHours());
        stmt.bindString(13, _tmp_3);
        final EmbeddedProductOfferings _tmpProductOfferings = entity.getProductOfferings();
        final String _tmp_4 = __poiProductOfferingsConverter.toJson(_tmpProductOfferings.getProductOfferings());
        stmt.bindString(14, _tmp_4);
        final EmbeddedProducts _tmpProducts = entity.getProducts();
        final String _tmp_5 = __poiProductsConverter.toJson(_tmpProducts.getProducts());
        stmt.bindString(15, _tmp_5);
      }
    };
    // The DELETE text is compiled when the statement is first acquired, then kept for reuse.
    this.__preparedStmtOfDeleteAllLocalPois = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pois";
        return _query;
      }
    };
  }

  @Override
  public Object cacheLocalPois(final List<LocalPoi> localPois,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default cacheLocalPois body, with this DAO as receiver, inside
    // withTransaction, so every call that body makes on this database commits together or rolls
    // back together if it throws; the continuation is passed through so the body can suspend
    // inside the transaction.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> LocalPoiDao.DefaultImpls.cacheLocalPois(LocalPoiDao_Impl.this, localPois, __cont), $completion);
  }

  @Override
  public Object insertAllLocalPois(final List<LocalPoi> localPois,
      final Continuation<? super Unit> $completion) {
    // true asks Room to run the callable in its transaction context; the explicit begin and end
    // then wrap the whole batch, so a failure on any element rolls back every row of this call. An
    // empty list commits an empty transaction and changes nothing.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfLocalPoi.insert(localPois);
          // Reached only after every insert succeeded; without this mark endTransaction rolls the
          // batch back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteAllLocalPois() {
    // Room checks that this blocking call is not made from a coroutine context carrying a
    // suspending transaction that the current thread is not part of, and throws if it is.
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction so the outer finally always returns it,
    // even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalPois.acquire();
    try {
      db.beginTransaction();
      try {
        // Removes every row of the table; on an empty table it deletes nothing and still commits.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllLocalPois.release(_stmt);
    }
  }

  @Override
  public Object getAllLocalPois(final Continuation<? super List<LocalPoi>> $completion) {
    final String _sql = "SELECT * FROM pois";
    // The query has no bind arguments; the pooled query object is used once and released in the
    // finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine fires this signal, which aborts a query still running.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the read without opening a transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<LocalPoi>>() {
      @Override
      public List<LocalPoi> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // Each index is looked up by name once before the loop; getColumnIndexOrThrow throws
          // IllegalArgumentException when the table lacks the column, so a schema missing any of
          // these fifteen names fails here instead of partway through a row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPartnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerName");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfDiscriminator = CursorUtil.getColumnIndexOrThrow(_cursor, "_discriminator");
          final int _cursorIndexOfProductGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "productGroups");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
          final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
          final int _cursorIndexOfProductOfferings = CursorUtil.getColumnIndexOrThrow(_cursor, "productOfferings");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          // Sized to the row count; a table with no rows yields an empty list, not null.
          final List<LocalPoi> _result = new ArrayList<LocalPoi>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalPoi _item;
            final String _tmpId;
            // id, status and the converter-backed columns are read without an isNull check,
            // matching the writer, which never binds NULL to them.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpApiVersion;
            // Nullable columns are tested first so SQL NULL is returned as Java null.
            if (_cursor.isNull(_cursorIndexOfApiVersion)) {
              _tmpApiVersion = null;
            } else {
              _tmpApiVersion = _cursor.getString(_cursorIndexOfApiVersion);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpPartnerName;
            if (_cursor.isNull(_cursorIndexOfPartnerName)) {
              _tmpPartnerName = null;
            } else {
              _tmpPartnerName = _cursor.getString(_cursorIndexOfPartnerName);
            }
            final long _tmpCreatedTime;
            // The writer always binds a number here, so the primitive read needs no null check.
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            final LocalPoiDiscriminator _tmpDiscriminator;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDiscriminator);
            _tmpDiscriminator = __poiDiscriminatorConverter.toLocalPoiDiscriminator(_tmp);
            final EmbeddedProductGroups _tmpProductGroups;
            final List<LocalProductGroup> _tmpProductGroups_1;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductGroups);
            _tmpProductGroups_1 = __poiProductGroupConverter.toLocalProductGroupList(_tmp_1);
            _tmpProductGroups = new EmbeddedProductGroups(_tmpProductGroups_1);
            final LocalPoiDistanceLocation _tmpPoiDistanceLocation;
            // The location is built unless all three of its columns are NULL; for example
            // longitude 8.5 with latitude and address NULL gives LocalPoiDistanceLocation(8.5,
            // null, null), while a location written with all three fields null reads back as a
            // null location.
            if (!(_cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfAddress))) {
              final Double _tmpLongitude;
              // getDouble returns a primitive and cannot give null, so the column is tested first
              // to keep a missing longitude as null.
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
              final Double _tmpLatitude;
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _tmpLatitude = null;
              } else {
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpPoiDistanceLocation = new LocalPoiDistanceLocation(_tmpLongitude,_tmpLatitude,_tmpAddress);
            } else {
              _tmpPoiDistanceLocation = null;
            }
            final EmbeddedPoiFeatures _tmpFeatures;
            final List<LocalPoiFeature> _tmpFeatures_1;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
            _tmpFeatures_1 = __poiFeaturesConverters.toLocalPoiFeature(_tmp_2);
            _tmpFeatures = new EmbeddedPoiFeatures(_tmpFeatures_1);
            final EmbeddedPoiOpeningHours _tmpOpeningHours;
            final List<LocalPoiOpeningHour> _tmpOpeningHours_1;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfOpeningHours);
            _tmpOpeningHours_1 = __poiHoursConverter.fromJson(_tmp_3);
            _tmpOpeningHours = new EmbeddedPoiOpeningHours(_tmpOpeningHours_1);
            final EmbeddedProductOfferings _tmpProductOfferings;
            final List<LocalPoiProductOfferings> _tmpProductOfferings_1;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfProductOfferings);
            _tmpProductOfferings_1 = __poiProductOfferingsConverter.fromJson(_tmp_4);
            _tmpProductOfferings = new EmbeddedProductOfferings(_tmpProductOfferings_1);
            final EmbeddedProducts _tmpProducts;
            final List<LocalPoiProduct> _tmpProducts_1;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfProducts);
            _tmpProducts_1 = __poiProductsConverter.fromJson(_tmp_5);
            _tmpProducts = new EmbeddedProducts(_tmpProducts_1);
            // The argument order follows LocalPoi's constructor, not the column order used in the
            // query.
            _item = new LocalPoi(_tmpId,_tmpApiVersion,_tmpBrand,_tmpProductGroups,_tmpPoiDistanceLocation,_tmpFeatures,_tmpStatus,_tmpOpeningHours,_tmpPartnerName,_tmpProductOfferings,_tmpCreatedTime,_tmpProducts,_tmpDiscriminator);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both the cursor and the pooled query are freed whether the mapping finishes or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<LocalPoi>> observeLocalPois() {
    // The query object is acquired once here and reused by every re-run of the callable below.
    final String _sql = "SELECT * FROM pois";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches the pois table: the callable runs when collection starts and again after
    // each change to that table, every run emitting a freshly built list.
    return CoroutinesRoom.createFlow(db, false, new String[] {"pois"}, new Callable<List<LocalPoi>>() {
      @Override
      public List<LocalPoi> call() throws Exception {
        // Each run maps rows exactly as getAllLocalPois does, so a change to the column mapping
        // must be made in both places.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPartnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerName");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfDiscriminator = CursorUtil.getColumnIndexOrThrow(_cursor, "_discriminator");
          final int _cursorIndexOfProductGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "productGroups");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
          final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
          final int _cursorIndexOfProductOfferings = CursorUtil.getColumnIndexOrThrow(_cursor, "productOfferings");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          final List<LocalPoi> _result = new ArrayList<LocalPoi>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalPoi _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpApiVersion;
            if (_cursor.isNull(_cursorIndexOfApiVersion)) {
              _tmpApiVersion = null;
            } else {
              _tmpApiVersion = _cursor.getString(_cursorIndexOfApiVersion);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpPartnerName;
            if (_cursor.isNull(_cursorIndexOfPartnerName)) {
              _tmpPartnerName = null;
            } else {
              _tmpPartnerName = _cursor.getString(_cursorIndexOfPartnerName);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            final LocalPoiDiscriminator _tmpDiscriminator;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDiscriminator);
            _tmpDiscriminator = __poiDiscriminatorConverter.toLocalPoiDiscriminator(_tmp);
            final EmbeddedProductGroups _tmpProductGroups;
            final List<LocalProductGroup> _tmpProductGroups_1;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductGroups);
            _tmpProductGroups_1 = __poiProductGroupConverter.toLocalProductGroupList(_tmp_1);
            _tmpProductGroups = new EmbeddedProductGroups(_tmpProductGroups_1);
            final LocalPoiDistanceLocation _tmpPoiDistanceLocation;
            if (!(_cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfAddress))) {
              final Double _tmpLongitude;
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
              final Double _tmpLatitude;
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _tmpLatitude = null;
              } else {
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpPoiDistanceLocation = new LocalPoiDistanceLocation(_tmpLongitude,_tmpLatitude,_tmpAddress);
            } else {
              _tmpPoiDistanceLocation = null;
            }
            final EmbeddedPoiFeatures _tmpFeatures;
            final List<LocalPoiFeature> _tmpFeatures_1;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
            _tmpFeatures_1 = __poiFeaturesConverters.toLocalPoiFeature(_tmp_2);
            _tmpFeatures = new EmbeddedPoiFeatures(_tmpFeatures_1);
            final EmbeddedPoiOpeningHours _tmpOpeningHours;
            final List<LocalPoiOpeningHour> _tmpOpeningHours_1;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfOpeningHours);
            _tmpOpeningHours_1 = __poiHoursConverter.fromJson(_tmp_3);
            _tmpOpeningHours = new EmbeddedPoiOpeningHours(_tmpOpeningHours_1);
            final EmbeddedProductOfferings _tmpProductOfferings;
            final List<LocalPoiProductOfferings> _tmpProductOfferings_1;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfProductOfferings);
            _tmpProductOfferings_1 = __poiProductOfferingsConverter.fromJson(_tmp_4);
            _tmpProductOfferings = new EmbeddedProductOfferings(_tmpProductOfferings_1);
            final EmbeddedProducts _tmpProducts;
            final List<LocalPoiProduct> _tmpProducts_1;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfProducts);
            _tmpProducts_1 = __poiProductsConverter.fromJson(_tmp_5);
            _tmpProducts = new EmbeddedProducts(_tmpProducts_1);
            _item = new LocalPoi(_tmpId,_tmpApiVersion,_tmpBrand,_tmpProductGroups,_tmpPoiDistanceLocation,_tmpFeatures,_tmpStatus,_tmpOpeningHours,_tmpPartnerName,_tmpProductOfferings,_tmpCreatedTime,_tmpProducts,_tmpDiscriminator);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the query object has to stay usable for
          // later emissions.
          _cursor.close();
        }
      }

      // The query is shared by every emission of the flow, so it is only released once the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no types: every converter this class uses is created directly as one of its fields, so
  // none has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
