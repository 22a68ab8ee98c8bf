/*
 * Builds the top-up Koin module by passing an empty module to the shared declaration function.
 */
package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import org.koin.core.module.Module

internal val topupModule: Module =
    Module(false).also { module ->
      DiModuleFunction(26).invoke(module)
    }
