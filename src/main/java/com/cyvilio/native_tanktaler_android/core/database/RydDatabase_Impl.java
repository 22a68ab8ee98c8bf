/*
 * Implements the Room database over four tables (news, accounts, accountFeatures, pois). It
 * supplies the SQLite open helper that creates, drops and validates the schema at version 4, an
 * invalidation tracker over the same four tables, a bulk clear of all rows, and one lazily built
 * DAO per data area. Room calls createOpenHelper with its configuration. The returned helper then
 * runs the delegate callbacks as the file is created, migrated or opened. onOpen records the live
 * database in mDatabase and starts invalidation tracking before user callbacks run. Each DAO
 * getter passes this instance to the DAO's constructor.
 */
package com.cyvilio.native_tanktaler_android.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao;
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao_Impl;
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao;
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao_Impl;
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao;
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao_Impl;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao;
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete RydDatabase built on the annotated schema. Unchecked warnings are suppressed because
 * mCallbacks is cast to ArrayList each time the registered callbacks are iterated.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RydDatabase_Impl extends RydDatabase {

    // Cached DAO, null until first requested. It is volatile so that a thread which sees it
    // non-null on the unlocked fast path in getNewsDao also sees a fully constructed object.
    public volatile LocalNewsDao_Impl newsDaoImpl;

    // Cached by getAccountDao under the same volatile double-checked scheme.
    public volatile LocalAccountDao_Impl accountDaoImpl;

    // Cached by getAccountFeatureDao under the same volatile double-checked scheme.
    public volatile LocalAccountFeatureDao_Impl accountFeatureDaoImpl;

    // Cached by getPoiDao under the same volatile double-checked scheme.
    public volatile LocalPoiDao_Impl poiDaoImpl;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views. The names
        // passed to the tracker are the only tables whose writes it reports to observers.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "news","accounts","accountFeatures","pois");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is the schema version that RoomOpenHelper compares with the file's stored
        // version to choose between creating the tables, migrating them or resetting them
        // destructively.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Types, nullability and defaults here must agree exactly with the TableInfo built
                // in onValidateSchema. Otherwise a freshly created file would fail validation on
                // its first open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` TEXT NOT NULL, `title` TEXT, `titleShort` TEXT, `tagLine` TEXT, `reward` TEXT, `newsUrl` TEXT, `newsThumbnailUrl` TEXT, `startDate` TEXT, `endDate` TEXT, `action` TEXT, `isRead` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `currentBalance` INTEGER NOT NULL, `lastUpdateTimeStamp` INTEGER, `createdDate` INTEGER NOT NULL, `things_things` TEXT NOT NULL, `legacy_sponsors_things` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are
                // deleted, unlike a plain INTEGER PRIMARY KEY.
                db.execSQL("CREATE TABLE IF NOT EXISTS `accountFeatures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `featuresJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
                // Rows inserted without `_discriminator` or `products` receive 'GAS_STATION' and
                // '[]'. The same quoted defaults are repeated in the validation map below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pois` (`id` TEXT NOT NULL, `apiVersion` TEXT, `brand` TEXT, `status` TEXT NOT NULL, `partnerName` TEXT, `createdTime` INTEGER NOT NULL, `_discriminator` TEXT NOT NULL DEFAULT 'GAS_STATION', `productGroups` TEXT NOT NULL, `longitude` REAL, `latitude` REAL, `address` TEXT, `features` TEXT NOT NULL, `openingHours` TEXT NOT NULL, `productOfferings` TEXT NOT NULL, `products` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string stored in this row is the same literal passed as the first
                // hash to RoomOpenHelper below. On later opens the helper reads it back to notice
                // a schema that changed without a version bump.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd45d3729df0d799592619d7164e39012')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // No table declares foreign keys (every foreign key set in validation is empty),
                // so the drop order carries no constraint.
                db.execSQL("DROP TABLE IF EXISTS `news`");
                db.execSQL("DROP TABLE IF EXISTS `accounts`");
                db.execSQL("DROP TABLE IF EXISTS `accountFeatures`");
                db.execSQL("DROP TABLE IF EXISTS `pois`");
                // Registered callbacks are notified only after the four tables are dropped, so
                // onDestructiveMigration sees the database without them.
                if (RydDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (ArrayList<RoomDatabase.Callback>) RydDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Gives registered callbacks a hook on a newly created database, for example to
                // seed rows. The loop is skipped when no callbacks were registered.
                if (RydDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (ArrayList<RoomDatabase.Callback>) RydDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored first, so the invalidation tracker and every callback that
                // follows already find this database recorded as the open one.
                RydDatabase_Impl.this.mDatabase = db;
                // The tracker needs the open database to set up its change tracking for the four
                // tables before any query observer can be served.
                RydDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RydDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (ArrayList<RoomDatabase.Callback>) RydDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before migration steps alter tables. None of this
                // schema's tables is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected schema of each table with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The Column arguments are name, SQL type, not-null flag, position in the primary
                // key (1 for the single key column, 0 otherwise), default value and created-from
                // marker. The map capacity matches the column count of the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(12);
                _columnsNews.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNews.put("titleShort", new TableInfo.Column("titleShort", "TEXT", false, 0, null, 1));
                _columnsNews.put("tagLine", new TableInfo.Column("tagLine", "TEXT", false, 0, null, 1));
                _columnsNews.put("reward", new TableInfo.Column("reward", "TEXT", false, 0, null, 1));
                _columnsNews.put("newsUrl", new TableInfo.Column("newsUrl", "TEXT", false, 0, null, 1));
                _columnsNews.put("newsThumbnailUrl", new TableInfo.Column("newsThumbnailUrl", "TEXT", false, 0, null, 1));
                _columnsNews.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
                _columnsNews.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
                _columnsNews.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsNews.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
                _columnsNews.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
                // TableInfo.read describes the table as it actually exists in the file. On the
                // first mismatch validation stops and returns a message containing both
                // descriptions, and RoomOpenHelper turns a failed result into an error when
                // opening.
                final TableInfo _existingNews = TableInfo.read(db, "news");
                if (!_infoNews.equals(_existingNews)) {
                    return new RoomOpenHelper.ValidationResult(false, "news(com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNews).\n"
                            + " Expected:\n" + _infoNews + "\n"
                            + " Found:\n" + _existingNews);
                }
                // currentBalance, createdDate and both TEXT columns are NOT NULL, while
                // lastUpdateTimeStamp may be null. Changing that on only one side, here or in the
                // CREATE statement, fails validation.
                final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(6);
                _columnsAccounts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAccounts.put("currentBalance", new TableInfo.Column("currentBalance", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("lastUpdateTimeStamp", new TableInfo.Column("lastUpdateTimeStamp", "INTEGER", false, 0, null, 1));
                _columnsAccounts.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("things_things", new TableInfo.Column("things_things", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("legacy_sponsors_things", new TableInfo.Column("legacy_sponsors_things", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                final TableInfo _existingAccounts = TableInfo.read(db, "accounts");
                if (!_infoAccounts.equals(_existingAccounts)) {
                    return new RoomOpenHelper.ValidationResult(false, "accounts(com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccount).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                // The key column id is INTEGER with primary-key position 1, matching the
                // autoincrement declaration in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsAccountFeatures = new HashMap<String, TableInfo.Column>(4);
                _columnsAccountFeatures.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAccountFeatures.put("feature", new TableInfo.Column("feature", "TEXT", true, 0, null, 1));
                _columnsAccountFeatures.put("featuresJson", new TableInfo.Column("featuresJson", "TEXT", true, 0, null, 1));
                _columnsAccountFeatures.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccountFeatures = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccountFeatures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccountFeatures = new TableInfo("accountFeatures", _columnsAccountFeatures, _foreignKeysAccountFeatures, _indicesAccountFeatures);
                final TableInfo _existingAccountFeatures = TableInfo.read(db, "accountFeatures");
                if (!_infoAccountFeatures.equals(_existingAccountFeatures)) {
                    return new RoomOpenHelper.ValidationResult(false, "accountFeatures(com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeature).\n"
                            + " Expected:\n" + _infoAccountFeatures + "\n"
                            + " Found:\n" + _existingAccountFeatures);
                }
                // All 15 pois columns are checked. Several JSON-like TEXT columns (productGroups,
                // features, openingHours, productOfferings, products) are NOT NULL, while
                // coordinates and address may be null.
                final HashMap<String, TableInfo.Column> _columnsPois = new HashMap<String, TableInfo.Column>(15);
                _columnsPois.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPois.put("apiVersion", new TableInfo.Column("apiVersion", "TEXT", false, 0, null, 1));
                _columnsPois.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
                _columnsPois.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsPois.put("partnerName", new TableInfo.Column("partnerName", "TEXT", false, 0, null, 1));
                _columnsPois.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1));
                // Defaults are compared as SQL text, so the quoted value must match the DEFAULT
                // clause in the CREATE statement. With null here, the column would be expected to
                // have no default and would not match the created table.
                _columnsPois.put("_discriminator", new TableInfo.Column("_discriminator", "TEXT", true, 0, "'GAS_STATION'", 1));
                _columnsPois.put("productGroups", new TableInfo.Column("productGroups", "TEXT", true, 0, null, 1));
                _columnsPois.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsPois.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsPois.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsPois.put("features", new TableInfo.Column("features", "TEXT", true, 0, null, 1));
                _columnsPois.put("openingHours", new TableInfo.Column("openingHours", "TEXT", true, 0, null, 1));
                _columnsPois.put("productOfferings", new TableInfo.Column("productOfferings", "TEXT", true, 0, null, 1));
                // Same rule for products: the default '[]' is kept quoted exactly as in the CREATE
                // statement.
                _columnsPois.put("products", new TableInfo.Column("products", "TEXT", true, 0, "'[]'", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPois = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPois = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPois = new TableInfo("pois", _columnsPois, _foreignKeysPois, _indicesPois);
                final TableInfo _existingPois = TableInfo.read(db, "pois");
                if (!_infoPois.equals(_existingPois)) {
                    return new RoomOpenHelper.ValidationResult(false, "pois(com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoi).\n"
                            + " Expected:\n" + _infoPois + "\n"
                            + " Found:\n" + _existingPois);
                }
                // This is reached only after all four tables matched their expected description.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d45d3729df0d799592619d7164e39012", "74431a08873dbba4a1c5a1faf5dccea1");
        // The callback is wrapped in a SQLite configuration that carries the database name from
        // Room's configuration. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory taken from the configuration decides which SQLite helper implementation is
        // actually used.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread is rejected because the deletes, checkpoint and VACUUM
        // below can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so either every table is emptied or, if a
            // statement throws, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `news`");
            _db.execSQL("DELETE FROM `accounts`");
            _db.execSQL("DELETE FROM `accountFeatures`");
            _db.execSQL("DELETE FROM `pois`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even when a delete throws, so a failed clear rolls back instead of leaving
            // the transaction open.
            super.endTransaction();
            // A full WAL checkpoint moves the deleted state into the main database file before
            // VACUUM rewrites it. The cursor is closed at once because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the compaction is skipped when the
            // caller still holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Returns an empty list because no auto-migrations are declared, which is also why the
        // required spec set below is empty.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares as
        // required. This lets Room check at build time that every such converter was supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocalNewsDao.class, LocalNewsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LocalAccountDao.class, LocalAccountDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LocalAccountFeatureDao.class, LocalAccountFeatureDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LocalPoiDao.class, LocalPoiDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // DAO instances are created lazily with double-checked locking.
    @Override
    public final LocalAccountDao getAccountDao() {
        // This is the lock-free fast path. Once the field is set it is never reassigned, so later
        // calls skip synchronization.
        if (this.accountDaoImpl != null) {
            return this.accountDaoImpl;
        } else {
            synchronized(this) {
                // The field is checked again under the lock because another thread may have built
                // the DAO between the first check and taking the monitor. Without this check, two
                // instances could be created.
                if(this.accountDaoImpl == null) {
                    this.accountDaoImpl = new LocalAccountDao_Impl(this);
                }
                return this.accountDaoImpl;
            }
        }
    }

    @Override
    public final LocalAccountFeatureDao getAccountFeatureDao() {
        // The same fast path for the account feature DAO.
        if (this.accountFeatureDaoImpl != null) {
            return this.accountFeatureDaoImpl;
        } else {
            synchronized(this) {
                // The re-check under the lock keeps this getter to a single instance.
                if(this.accountFeatureDaoImpl == null) {
                    this.accountFeatureDaoImpl = new LocalAccountFeatureDao_Impl(this);
                }
                return this.accountFeatureDaoImpl;
            }
        }
    }

    @Override
    public final LocalPoiDao getPoiDao() {
        // The same fast path for the POI DAO.
        if (this.poiDaoImpl != null) {
            return this.poiDaoImpl;
        } else {
            synchronized(this) {
                // The re-check under the lock keeps this getter to a single instance.
                if(this.poiDaoImpl == null) {
                    this.poiDaoImpl = new LocalPoiDao_Impl(this);
                }
                return this.poiDaoImpl;
            }
        }
    }

    @Override
    public final LocalNewsDao getNewsDao() {
        // The same fast path for the news DAO.
        if (this.newsDaoImpl != null) {
            return this.newsDaoImpl;
        } else {
            synchronized(this) {
                // The re-check under the lock keeps this getter to a single instance. The getter
                // returns from inside the lock, so its result is never null.
                if(this.newsDaoImpl == null) {
                    this.newsDaoImpl = new LocalNewsDao_Impl(this);
                }
                return this.newsDaoImpl;
            }
        }
    }
}
