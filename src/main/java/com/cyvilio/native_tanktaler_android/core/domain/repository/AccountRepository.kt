package com.cyvilio.native_tanktaler_android.core.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * All results are untyped (Any? or Flow<*>), so callers must cast before use.
 */
interface AccountRepository {

    fun observeAccountFeatures(): Flow<*>
    suspend fun loadAccountFeatures(accountId: String, forceRefresh: Boolean): Any?

    suspend fun loadAccount(accountId: String, forceRefresh: Boolean): Any?
    suspend fun observeAccount(accountId: String, forceRefresh: Boolean): Any?

}
