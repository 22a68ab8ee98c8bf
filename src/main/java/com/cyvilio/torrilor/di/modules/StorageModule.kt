package com.cyvilio.torrilor.di.modules

class StorageModule {
    /**
     * Each StorageModule has one database, created on first use.
     */
    val database by lazy { TorriLorDatabase() }
}
