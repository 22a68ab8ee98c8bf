package com.cyvilio.torrilor.di.modules

class ManagersModule(
    useCases: UseCasesModule,
    state: StateModule,
    coroutines: CoroutinesModule,
    utils: UtilsModule,
    storage: StorageModule,
) {
    val orderManager by lazy { OrderManagerImpl(state, useCases, coroutines, utils) }
    val storageManager by lazy { StorageManagerImpl(storage) }
    /**
     * sessionManager is built on storageManager, so both use the same StorageManagerImpl.
     */
    val sessionManager by lazy { SessionManagerImpl(storageManager) }
}
