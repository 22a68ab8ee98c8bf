/*
 * Registers the onboarding feature's dependencies with Koin: one repository implementation exposed
 * through its interface, nine use cases and the onboarding view model. Every definition here is a
 * factory, so each injection builds a fresh instance. The two private extension helpers add their
 * definitions to the module when they are called inside the module block.
 */
@file:JvmName("OnboardingModuleKt")

package com.cyvilio.native_tanktaler_android.feature.onboarding.core.di

import com.cyvilio.native_tanktaler_android.feature.onboarding.data.repository.OnboardingRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.CanPostponeOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.GetEnabledShowOnboardingScreenAccountFeatureUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.GetOnboardingOptionalScreenInfoUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.HasOnboardingUpdatedUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.HasUserFinishedOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.IsOnboardingFeatureEnabledUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.MarkOnboardingAsFinishedUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.PostponeOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.ShowOnboardingToUserUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.viewmodel.OnboardingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val onboardingModule =
    module {
        repositories()
        useCases()

        viewModel {
            // Koin fills each get() by the type of the matching constructor parameter when the
            // view model is created. If a type has no definition in any loaded module, creation
            // fails at that point.
            OnboardingViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
    }

// ── Repositories ──

private fun Module.repositories() {
    // The bind lets callers that ask for OnboardingRepository receive this implementation. A new
    // instance is built for every request.
    factoryOf(::OnboardingRepositoryImpl) bind OnboardingRepository::class
}

// ── Use Cases ──

private fun Module.useCases() {
    // factoryOf resolves each constructor parameter through Koin, much like an explicit get()
    // call.
    factoryOf(::HasUserFinishedOnboardingUseCase)
    factoryOf(::ShowOnboardingToUserUseCase)
    factoryOf(::HasOnboardingUpdatedUseCase)
    factoryOf(::IsOnboardingFeatureEnabledUseCase)
    factoryOf(::PostponeOnboardingUseCase)
    factoryOf(::CanPostponeOnboardingUseCase)
    factoryOf(::GetEnabledShowOnboardingScreenAccountFeatureUseCase)
    factoryOf(::GetOnboardingOptionalScreenInfoUseCase)
    factoryOf(::MarkOnboardingAsFinishedUseCase)
}
