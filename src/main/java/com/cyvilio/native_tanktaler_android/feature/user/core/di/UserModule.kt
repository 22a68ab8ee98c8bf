/*
 * Registers the user feature with Koin: a single shared UsersRepository built from the qualified
 * network client plus two other resolved dependencies, and the use cases below.
 */
package com.cyvilio.native_tanktaler_android.feature.user.core.di

import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserBydIdUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.IsValidUserUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.LoadUserUseCase
import com.cyvilio.native_tanktaler_android.feature.user.data.repository.UsersRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val userModule = module {
    // The network client is bound only under the "networkClient" qualifier.
    single<UsersRepository> { UsersRepositoryImpl(get(named("networkClient")), get(), get()) }
    // factoryOf creates a new use case on every injection and resolves its constructor parameters
    // from this container.
    factoryOf(::LoadUserUseCase)
    factoryOf(::GetUserBydIdUseCase)
    factoryOf(::IsValidUserUseCase)
}
