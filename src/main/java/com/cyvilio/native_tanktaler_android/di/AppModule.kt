package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import org.koin.core.module.Module

/**
 * App-wide singles (Session, storages, navigators, analytics), use cases and ViewModels; the
 * shared declaration function registers them all, each once.
 */
val appModule: Module = Module(false).also { module ->
    DiModuleFunction(21).invoke(module)
}
