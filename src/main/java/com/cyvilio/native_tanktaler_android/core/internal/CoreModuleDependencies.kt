/*
 * Bundles what a core module receives in ICoreModule.init: app context, core, registry, encrypted
 * main storage, things and the shared Jackson mapper; @JvmField exposes each as a plain Java
 * field.
 */
package com.cyvilio.native_tanktaler_android.core.internal

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

data class CoreModuleDependencies(
    @JvmField val appContext: Context,
    @JvmField val core: Core,
    @JvmField val registry: CoreRegistry,
    @JvmField val storage: MainStorage,
    @JvmField val things: CoreModuleThings,
    @JvmField val objectMapper: ObjectMapper,
)
