/*
 * Loads torriLorModule and a module built from the configuration into a Koin instance. If a global
 * Koin is already running, that instance is reused. Otherwise one is started and kept in koin.
 */
package com.cyvilio.torrilor.api.core.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * Used to initialize TorriLor Api library. It is necessary to call [initTorriLor] function with
 * [TorriLorConfiguration] as parameter
 */
class TorriLorDependencyInitializer : KoinComponent {
    private var koin: Koin? = null
    private var modules: List<Module>? = null

    fun initTorriLor(configuration: TorriLorConfiguration) {
        val koinInstance = try {
            getKoin()
        } catch (e: IllegalStateException) {
            if (koin != null) {
                throw IllegalStateException("koin already initialized")
            }
            val newKoin = startKoin {}.koin
            koin = newKoin
            newKoin
        }

        val configurationModules = listOf(torriLorModule, getConfigurationModule(configuration))
        // Passing true lets these definitions replace earlier ones, so a later call with a new
        // configuration overrides the previous values.
        koinInstance.loadModules(configurationModules, true)
        modules = configurationModules
    }
}
