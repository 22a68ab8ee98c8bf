/*
 * Resolves LogoutUserUseCase from Koin lazily, so Koin must be started before the first value
 * read.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase

import org.koin.core.context.GlobalContext

class LogoutUserUseCaseProvider : Lazy<LogoutUserUseCase> by lazy({ GlobalContext.get().get<LogoutUserUseCase>() })
