/*
 * Registers the news feature with Koin: one shared DAO taken from RydDatabase, one shared
 * repository, four use cases built anew on every injection, and NewsViewModel.
 */
package com.cyvilio.native_tanktaler_android.feature.news.di

import org.koin.core.qualifier.named
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveUpdatedNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.GetNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository
import com.cyvilio.native_tanktaler_android.feature.news.data.repository.NewsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val newsModule = module {
    single<LocalNewsDao> { get<RydDatabase>().newsDao }
    // The first argument must be registered under the name networkClient elsewhere, or resolving
    // the repository fails when it is first requested.
    single<NewsRepository> { NewsRepositoryImpl(get(named("networkClient")), get()) }
    factory { GetNewsUseCase(get()) }
    factory { ObserveNewsUseCase(get()) }
    factory { ObserveUpdatedNewsUseCase(get()) }
    factory { SetNewsReadByIdUseCase(get()) }

    // viewModelOf fills each NewsViewModel constructor parameter by type from this container.
    viewModelOf(::NewsViewModel)
}
