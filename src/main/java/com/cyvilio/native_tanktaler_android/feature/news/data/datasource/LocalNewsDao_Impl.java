/*
 * Room access to the news table, where each LocalNews maps to one row of twelve columns keyed by
 * id. Reads run SELECT * FROM news in two ways: once through getAllNews, or as a Flow through
 * observeNews that re-queries when the table changes. Writes go through an upsert adapter
 * (insertAllNews), two reusable prepared statements (deleteAllNews, setNewsAsRead), and cacheNews,
 * which runs the interface's default cacheNews inside one Room transaction. The suspend methods
 * hand a Callable to CoroutinesRoom, while deleteAllNews runs blocking on the caller's thread.
 */
package com.cyvilio.native_tanktaler_android.feature.news.data.datasource;


import android.database.Cursor;
import android.os.CancellationSignal;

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

public final class LocalNewsDao_Impl implements LocalNewsDao {
    /**
     * Shared by every method. The two SharedSQLiteStatement fields reuse one compiled statement
     * across calls, so each use must pair acquire with release.
     */
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;
    private final SharedSQLiteStatement __preparedStmtOfSetNewsAsRead;
    private final EntityUpsertionAdapter<LocalNews> __upsertionAdapterOfLocalNews;

    public LocalNewsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Placeholder 1 takes the read flag as 1 or 0, and placeholder 2 takes the news id.
        this.__preparedStmtOfSetNewsAsRead = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE news SET isRead = ? WHERE id = ? ";
            }
        };
        // Has no placeholders and removes every row of the table.
        this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE from news";
            }
        };
        // Pairs an INSERT with an UPDATE by id. Room tries the insert first and, on a unique-key
        // conflict for an entity, runs the update for that entity instead, so re-saving an
        // existing id replaces its row.
        this.__upsertionAdapterOfLocalNews = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<LocalNews>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LocalNews localNews) {
                // Bind positions are 1-based and follow the column list in createQuery: 1 id, 2 to
                // 10 the text fields, 11 isRead, 12 createdDate. id has no null branch, unlike the
                // nullable text fields.
                supportSQLiteStatement.bindString(1, localNews.getId());
                // A missing text value is bound as SQL NULL, which getAllNews and observeNews read
                // back as null.
                if (localNews.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, localNews.getTitle());
                }
                if (localNews.getTitleShort() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, localNews.getTitleShort());
                }
                if (localNews.getTagLine() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, localNews.getTagLine());
                }
                if (localNews.getReward() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, localNews.getReward());
                }
                if (localNews.getNewsUrl() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, localNews.getNewsUrl());
                }
                if (localNews.getNewsThumbnailUrl() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, localNews.getNewsThumbnailUrl());
                }
                if (localNews.getStartDate() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, localNews.getStartDate());
                }
                if (localNews.getEndDate() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, localNews.getEndDate());
                }
                if (localNews.getAction() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, localNews.getAction());
                }
                // The boolean is stored as integer 1 or 0, and the readers turn it back with
                // getInt != 0.
                supportSQLiteStatement.bindLong(11, localNews.isRead() ? 1 : 0);
                supportSQLiteStatement.bindLong(12, localNews.getCreatedDate());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT INTO `news` (`id`,`title`,`titleShort`,`tagLine`,`reward`,`newsUrl`,`newsThumbnailUrl`,`startDate`,`endDate`,`action`,`isRead`,`createdDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        }, new EntityDeletionOrUpdateAdapter<LocalNews>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LocalNews localNews) {
                // Positions 1 to 12 fill the SET list in the same order as the insert columns.
                supportSQLiteStatement.bindString(1, localNews.getId());
                if (localNews.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, localNews.getTitle());
                }
                if (localNews.getTitleShort() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, localNews.getTitleShort());
                }
                if (localNews.getTagLine() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, localNews.getTagLine());
                }
                if (localNews.getReward() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, localNews.getReward());
                }
                if (localNews.getNewsUrl() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, localNews.getNewsUrl());
                }
                if (localNews.getNewsThumbnailUrl() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, localNews.getNewsThumbnailUrl());
                }
                if (localNews.getStartDate() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, localNews.getStartDate());
                }
                if (localNews.getEndDate() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, localNews.getEndDate());
                }
                if (localNews.getAction() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, localNews.getAction());
                }
                supportSQLiteStatement.bindLong(11, localNews.isRead() ? 1 : 0);
                supportSQLiteStatement.bindLong(12, localNews.getCreatedDate());
                // Position 13 is the WHERE id. Because it repeats the entity's id, the row is
                // found by that id, and the id column is rewritten to the same value.
                supportSQLiteStatement.bindString(13, localNews.getId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE `news` SET `id` = ?,`title` = ?,`titleShort` = ?,`tagLine` = ?,`reward` = ?,`newsUrl` = ?,`newsThumbnailUrl` = ?,`startDate` = ?,`endDate` = ?,`action` = ?,`isRead` = ?,`createdDate` = ? WHERE `id` = ?";
            }
        });
    }

    /**
     * Calls the interface's default cacheNews with the given DAO and continuation, the same call
     * that cacheNews below makes inside its transaction.
     */
    public static Object lambda$cacheNews$0(LocalNewsDao_Impl localNewsDao_Impl, List list, Continuation continuation) {
        return LocalNewsDao.DefaultImpls.cacheNews(localNewsDao_Impl, list, continuation);
    }

    /**
     * Reports that no type converters are needed: every column is text, a boolean stored as an
     * integer, or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public Object cacheNews(List<LocalNews> list, Continuation<? super Unit> continuation) {
        // withTransaction runs the default cacheNews body inside one transaction, so the database
        // work it does through this DAO commits or rolls back as one unit.
        return RoomDatabaseKt.withTransaction(this.__db, (__cont) -> LocalNewsDao.DefaultImpls.cacheNews(LocalNewsDao_Impl.this, list, __cont), continuation);
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public void deleteAllNews() {
        // Room's check on the calling thread's transaction state; it runs before the statement is
        // even acquired.
        this.__db.assertNotSuspendingTransaction();
        // Hands out the shared compiled statement. The outer finally returns it even when the
        // delete or the transaction throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllNews.acquire();
        try {
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only if the statement did not throw; endTransaction() in the finally
                // runs in both cases.
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAllNews.release(statement);
        }
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public Object getAllNews(Continuation<? super List<LocalNews>> continuation) {
        // The 0 is the number of bind arguments, matching a query with no placeholders. The pooled
        // query is released after reading, in the finally below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM news", 0);
        // false means no transaction is opened. The CancellationSignal lets cancelling the calling
        // coroutine cancel the running query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<LocalNews>>() {
            public List<LocalNews> call() throws Exception {
                Cursor cursor = DBUtil.query(LocalNewsDao_Impl.this.__db, query, false);
                try {
                    // Columns are looked up by name, so the mapping does not depend on column
                    // order, and a missing column throws instead of reading the wrong data.
                    int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int cursorIndexOfTitleShort = CursorUtil.getColumnIndexOrThrow(cursor, "titleShort");
                    int cursorIndexOfTagLine = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(cursor, "reward");
                    int cursorIndexOfNewsUrl = CursorUtil.getColumnIndexOrThrow(cursor, "newsUrl");
                    int cursorIndexOfNewsThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "newsThumbnailUrl");
                    int cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    int cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                    int cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    // Pre-sized to the row count. An empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the column order. id, isRead and createdDate are read
                        // without null checks, while each of the nine text fields becomes null for
                        // SQL NULL. A stored isRead of 1 gives true and 0 gives false.
                        arrayList.add(new LocalNews(cursor.getString(cursorIndexOfId), cursor.isNull(cursorIndexOfTitle) ? null : cursor.getString(cursorIndexOfTitle), cursor.isNull(cursorIndexOfTitleShort) ? null : cursor.getString(cursorIndexOfTitleShort), cursor.isNull(cursorIndexOfTagLine) ? null : cursor.getString(cursorIndexOfTagLine), cursor.isNull(cursorIndexOfReward) ? null : cursor.getString(cursorIndexOfReward), cursor.isNull(cursorIndexOfNewsUrl) ? null : cursor.getString(cursorIndexOfNewsUrl), cursor.isNull(cursorIndexOfNewsThumbnailUrl) ? null : cursor.getString(cursorIndexOfNewsThumbnailUrl), cursor.isNull(cursorIndexOfStartDate) ? null : cursor.getString(cursorIndexOfStartDate), cursor.isNull(cursorIndexOfEndDate) ? null : cursor.getString(cursorIndexOfEndDate), cursor.isNull(cursorIndexOfAction) ? null : cursor.getString(cursorIndexOfAction), cursor.getInt(cursorIndexOfIsRead) != 0, cursor.getLong(cursorIndexOfCreatedDate)));
                    }
                    return arrayList;
                } finally {
                    // Closes the cursor and releases the pooled query whether the mapping succeeds
                    // or throws, so neither stays open.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public Object insertAllNews(final List<LocalNews> list, Continuation<? super Unit> continuation) {
        // true tells CoroutinesRoom this callable is a transactional write. The callable still
        // opens and ends its own transaction below.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                LocalNewsDao_Impl.this.__db.beginTransaction();
                try {
                    // The whole list is upserted before setTransactionSuccessful(); if any item
                    // throws, that is skipped and endTransaction() still runs in the finally.
                    LocalNewsDao_Impl.this.__upsertionAdapterOfLocalNews.upsert(list);
                    LocalNewsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Without setTransactionSuccessful, endTransaction rolls back, so an exception
                    // in upsert leaves the table as it was before this call.
                    LocalNewsDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public Flow<List<LocalNews>> observeNews() {
        // The query is deliberately not released inside call(), because the Flow runs call() again
        // on every change. It is released only in finalize, once the Callable itself is
        // garbage-collected.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM news", 0);
        // Listing "news" makes the Flow re-run the query and emit a fresh list whenever the news
        // table is written, including by the upsert, the delete and the read-flag update in this
        // class.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"news"}, new Callable<List<LocalNews>>() {
            public void finalize() {
                query.release();
            }

            public List<LocalNews> call() throws Exception {
                Cursor cursor = DBUtil.query(LocalNewsDao_Impl.this.__db, query, false);
                try {
                    int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int cursorIndexOfTitleShort = CursorUtil.getColumnIndexOrThrow(cursor, "titleShort");
                    int cursorIndexOfTagLine = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(cursor, "reward");
                    int cursorIndexOfNewsUrl = CursorUtil.getColumnIndexOrThrow(cursor, "newsUrl");
                    int cursorIndexOfNewsThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "newsThumbnailUrl");
                    int cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    int cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                    int cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new LocalNews(cursor.getString(cursorIndexOfId), cursor.isNull(cursorIndexOfTitle) ? null : cursor.getString(cursorIndexOfTitle), cursor.isNull(cursorIndexOfTitleShort) ? null : cursor.getString(cursorIndexOfTitleShort), cursor.isNull(cursorIndexOfTagLine) ? null : cursor.getString(cursorIndexOfTagLine), cursor.isNull(cursorIndexOfReward) ? null : cursor.getString(cursorIndexOfReward), cursor.isNull(cursorIndexOfNewsUrl) ? null : cursor.getString(cursorIndexOfNewsUrl), cursor.isNull(cursorIndexOfNewsThumbnailUrl) ? null : cursor.getString(cursorIndexOfNewsThumbnailUrl), cursor.isNull(cursorIndexOfStartDate) ? null : cursor.getString(cursorIndexOfStartDate), cursor.isNull(cursorIndexOfEndDate) ? null : cursor.getString(cursorIndexOfEndDate), cursor.isNull(cursorIndexOfAction) ? null : cursor.getString(cursorIndexOfAction), cursor.getInt(cursorIndexOfIsRead) != 0, cursor.getLong(cursorIndexOfCreatedDate)));
                    }
                    // The returned list is new on each run, so earlier emissions are not changed
                    // by later ones.
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The query object stays usable for the next
                    // emission.
                    cursor.close();
                }
            }
        });
    }

    @Override // com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
    public Object setNewsAsRead(final String newsId, final boolean isRead, Continuation<? super Unit> continuation) {
        // true marks this call as a transactional write for CoroutinesRoom, matching
        // insertAllNews.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LocalNewsDao_Impl.this.__preparedStmtOfSetNewsAsRead.acquire();
                statement.bindLong(1, isRead ? 1 : 0);
                statement.bindString(2, newsId);
                try {
                    LocalNewsDao_Impl.this.__db.beginTransaction();
                    try {
                        // Executes with the values bound above. The shared statement keeps those
                        // bindings until the next caller binds its own.
                        statement.executeUpdateDelete();
                        LocalNewsDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocalNewsDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Returns the shared statement so the next setNewsAsRead call can reuse it,
                    // whether or not the update succeeded.
                    LocalNewsDao_Impl.this.__preparedStmtOfSetNewsAsRead.release(statement);
                }
            }
        }, continuation);
    }
}
