package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import org.koin.core.module.Module

// The definitions of this module are registered by the shared declaration function.
val networkModule: Module = Module(false).also { module ->
	DiModuleFunction(22).invoke(module)
}
