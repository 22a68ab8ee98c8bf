/*
 * Resolves AccountRepository from the global Koin container on first access, then caches it.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository

import org.koin.core.context.GlobalContext

class AccountRepositoryProvider : Lazy<AccountRepository> by lazy({ GlobalContext.get().get<AccountRepository>() })
