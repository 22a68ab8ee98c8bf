/*
 * Lifecycle contract for core modules; init receives their CoreModuleDependencies.
 */
package com.cyvilio.native_tanktaler_android.core.internal

interface ICoreModule {

    fun init(dependencies: CoreModuleDependencies)

    fun start()

    fun stop()

    fun destroy()

}
