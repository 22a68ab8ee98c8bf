package com.cyvilio.native_tanktaler_android.core.database

import kotlinx.coroutines.runBlocking

fun RydDatabase.clearAllTablesBlocking() {
    // Blocks the calling thread until the three deletes have run, one after another.
    runBlocking {
        accountDao.deleteAllAccounts()
        accountFeatureDao.deleteAllAccountFeatures()
        newsDao.deleteAllNews()
    }
}
