package com.cyvilio.torrilor.di.modules

/**
 * This class holds a RepositoryModule but exposes nothing through the interface.
 */
class RydAppUseCasesModuleImpl(
    private val repositoryModule: RepositoryModule
) : RydAppUseCasesModule
