package com.cyvilio.native_tanktaler_android.feature.news.di

import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val newsModule = module {

    // Koin resolves each NewsViewModel constructor parameter, so each must be registered in a
    // loaded module.
    viewModelOf(::NewsViewModel)
}
