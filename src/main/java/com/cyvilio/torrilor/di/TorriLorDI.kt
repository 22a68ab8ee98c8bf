package com.cyvilio.torrilor.di

import com.cyvilio.torrilor.di.modules.CoroutinesModule
import com.cyvilio.torrilor.di.modules.ManagersModule
import com.cyvilio.torrilor.di.modules.NetworkModule
import com.cyvilio.torrilor.di.modules.RepositoryModule
import com.cyvilio.torrilor.di.modules.StateModule
import com.cyvilio.torrilor.di.modules.StorageModule
import com.cyvilio.torrilor.di.modules.TorriLorModule
import com.cyvilio.torrilor.di.modules.UseCasesModule
import com.cyvilio.torrilor.di.modules.UtilsModule

/**
 * The SDK's object graph for one pay flow; every part is created on first use.
 */
class TorriLorDI {
    val coroutines = CoroutinesModule()
    val state = StateModule(coroutines)
    val utils = UtilsModule(state, coroutines)
    private val storage = StorageModule()
    private val network = NetworkModule()
    private val repositories = RepositoryModule(network)
    val useCases = UseCasesModule(repositories)
    val managers = ManagersModule(useCases, state, coroutines, utils, storage)
    val torriLor = TorriLorModule(storage, state, managers, coroutines, utils, useCases)

    /**
     * The station details stream the init step polls.
     */
    val poiDetailsUseCase get() = useCases.getPoiDetailsPollingByIdUseCase.value
}
