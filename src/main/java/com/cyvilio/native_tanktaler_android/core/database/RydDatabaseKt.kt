package com.cyvilio.native_tanktaler_android.core.database

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

fun RydDatabase.clearAllTablesBlocking() {
    // Blocks the calling thread until the three deletes have run, one after another, on the IO
    // dispatcher: Room refuses the main thread, from which a 401 logs out.
    runBlocking(Dispatchers.IO) {
        accountDao.deleteAllAccounts()
        accountFeatureDao.deleteAllAccountFeatures()
        newsDao.deleteAllNews()
    }
}
