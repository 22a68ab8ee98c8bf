/*
 * Room access to the accounts table, which is kept to a single row. New data is stored with
 * cacheAccount, which empties the table and inserts the account in one transaction.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalAccountDao {

    /**
     * With several rows Room returns the first one, and null when the table is empty; the Flow
     * re-emits after every change to the table.
     */
    @Query("SELECT * FROM accounts")
    fun observeAccount(): Flow<LocalAccount?>

    @Query("SELECT * FROM accounts")
    suspend fun getAllAccounts(): List<LocalAccount>

    @Query("SELECT * FROM accounts WHERE id = :accountId")
    suspend fun getAccountById(accountId: String): LocalAccount?

    @Query("SELECT * FROM accounts")
    suspend fun getAccount(): LocalAccount?

    /**
     * Updates go through [cacheAccount], which deletes all accounts first and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAccount(account: LocalAccount)

    @Query("DELETE FROM accounts")
    fun deleteAllAccounts()

    /**
     * Runs the delete and the insert as one transaction, so they commit together and a failed
     * insert, for example on a duplicate id, rolls back the delete.
     */
    @Transaction
    suspend fun cacheAccount(account: LocalAccount) {
        deleteAllAccounts()
        insertAccount(account)
    }
}
