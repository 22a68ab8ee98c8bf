package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.database.RydDatabase

import org.koin.core.context.GlobalContext

// lazy, so the instance is looked up at time of use
class RydDatabaseProvider : Lazy<RydDatabase> by lazy({ GlobalContext.get().get<RydDatabase>() })
