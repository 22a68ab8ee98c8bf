package com.cyvilio.torrilor.di

import com.cyvilio.torrilor.di.modules.CoroutinesModule
import com.cyvilio.torrilor.di.modules.ManagersModule
import com.cyvilio.torrilor.di.modules.NetworkModule
import com.cyvilio.torrilor.di.modules.RepositoryModule
import com.cyvilio.torrilor.di.modules.TorriLorModule
import com.cyvilio.torrilor.di.modules.StateModule
import com.cyvilio.torrilor.di.modules.StorageModule
import com.cyvilio.torrilor.di.modules.UseCasesModule
import com.cyvilio.torrilor.di.modules.UtilsModule

/**
 * Initializers run top to bottom, and each module takes only modules declared above it. Keep this
 * order when adding modules.
 */
class TorriLorDI {
    val coroutines = CoroutinesModule()

    val state = StateModule(coroutines)

    val utils = UtilsModule(state, coroutines)

    /**
     * Storage and network stay private, so outside code reaches them only through the modules
     * built on them.
     */
    private val storage = StorageModule()
    private val network = NetworkModule()

    private val repositories = RepositoryModule(network)

    val useCases = UseCasesModule(repositories)

    val managers = ManagersModule(useCases, state, coroutines, utils, storage)

    val torrilor = TorriLorModule(storage, state, managers, coroutines, utils)
}
