package com.cyvilio.torrilor.di

import com.cyvilio.torrilor.di.modules.NetworkModule
import com.cyvilio.torrilor.di.modules.RepositoryModule
import com.cyvilio.torrilor.di.modules.RydAppUseCasesModuleImpl

/**
 * The SDK parts the app uses outside a pay flow.
 */
class TorriLorAppsDI {
    val network by lazy { NetworkModule() }
    val repositories by lazy { RepositoryModule(network) }
    val useCases by lazy { RydAppUseCasesModuleImpl(repositories) }
}
