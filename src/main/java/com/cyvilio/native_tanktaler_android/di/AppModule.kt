package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.native_tanktaler_android.core.common.util.BuildSdkProvider
import com.cyvilio.native_tanktaler_android.core.domain.usecase.UpdateUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyGasStationsViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoiListItemUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesAsFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserEvFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.UpdateAvatarByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.data.repository.UserRatingRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.HasPendingInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.MarkInAppReviewAsProvidedUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.PostponeInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.TrackCompletedTransactionUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Every definition resolves its dependencies with get() by type at creation time, so a type with
 * no definition here or in another loaded module fails only when its consumer is first requested.
 * Named arguments keep the wiring correct if constructor parameters are reordered.
 */
val appModule = module {
    // One process-wide instance; the anonymous object overrides nothing, so it behaves exactly as
    // the interface's default members do.
    single<BuildSdkProvider> { object : BuildSdkProvider {} }

    // A factory, so SplashViewModel, LoginRegisterViewModel and SettingsViewModel each receive
    // their own DataPreloader; any state it keeps is not shared between them.
    factory<DataPreloader> {
        DataPreloader(
            getAccountByIdUseCase = get(),
            getAccountFeaturesByIdUseCase = get(),
            getPaymentMethodsUseCase = get(),
            navigationState = get(),
            notificationBadgeProvider = get(),
            getNewsUseCase = get(),
            getUserCarsUseCase = get(),
            getParamsUseCase = get(),
            analyticsTracker = get(),
            loadUserUseCase = get(),
            isValidUserUseCase = get(),
        )
    }

    // Both use cases get the same usersRepository binding, so they share whatever scope that
    // definition has elsewhere.
    factory<UpdateUserByIdUseCase> { UpdateUserByIdUseCase(usersRepository = get()) }
    factory<UpdateAvatarByIdUseCase> { UpdateAvatarByIdUseCase(usersRepository = get()) }

    factory<GetPoiListItemUseCase> {
        GetPoiListItemUseCase(
            poiCollectionRepository = get(),
            getPoiCollectionWithCalculatedDistanceUseCase = get(),
            filterPoisByVisibleRegionUseCase = get(),
            applyFiltersOnPoisUseCase = get(),
            getMatchingPoiProductOfferingsUseCase = get()
        )
    }

    // These three use cases all take the same rydStorage binding, so a flow loaded here sees
    // values written by the two save use cases only if that storage instance is shared.
    factory<LoadUserFilterPreferencesAsFlowUseCase> {
        LoadUserFilterPreferencesAsFlowUseCase(rydStorage = get())
    }
    factory<SaveUserFilterPreferencesUseCase> {
        SaveUserFilterPreferencesUseCase(rydStorage = get())
    }
    factory<SaveUserEvFilterPreferencesUseCase> {
        SaveUserEvFilterPreferencesUseCase(rydStorage = get())
    }

    // A new repository per request. Data persists only through applicationStorage, so the review
    // use cases below agree with one another only through that storage.
    factory<UserRatingRepository> {
        UserRatingRepositoryImpl(applicationStorage = get())
    }
    factory<HasPendingInAppReviewUseCase> {
        HasPendingInAppReviewUseCase(userRatingRepository = get())
    }
    // Receives its own HasPendingInAppReviewUseCase instance, distinct from the one injected into
    // InAppReviewViewModel.
    factory<TrackCompletedTransactionUseCase> {
        TrackCompletedTransactionUseCase(
            userRatingRepository = get(),
            hasPendingInAppReviewUseCase = get(),
        )
    }
    factory<PostponeInAppReviewUseCase> {
        PostponeInAppReviewUseCase(userRatingRepository = get())
    }
    factory<MarkInAppReviewAsProvidedUseCase> {
        MarkInAppReviewAsProvidedUseCase(userRatingRepository = get())
    }
    // Declared with factory rather than viewModel, so each resolution builds a fresh instance that
    // is not retained in a ViewModelStore across configuration changes.
    factory<InAppReviewViewModel> {
        InAppReviewViewModel(
            hasPendingInAppReviewUseCase = get(),
            postponeInAppReviewUseCase = get(),
            markInAppReviewAsProvidedUseCase= get(),
        )
    }
    // viewModel definitions are cached per ViewModelStoreOwner. SavedStateHandle is resolved from
    // that ViewModel's own creation state, so these ViewModels must be obtained through Koin's
    // ViewModel APIs.
    viewModel<PoiFilterViewModel> {
        PoiFilterViewModel(
            loadFilterTranslationUseCase = get(),
            loadUserFilterPreferencesUseCase = get(),
            calculateUserNewFilterSelectionUseCase = get(),
            saveUserFilterPreferencesUseCase = get(),
            saveUserEvFilterPreferencesUseCase = get(),
            rydLocationProvider = get(),
            rydGeocoder = get(),
            analyticsTracker = get(),
            savedStateHandle = get(),
            coroutinesDispatcherProvider = get(),
            rydStorage = get(),
            isEvEnabledUseCase = get(),
            getEnabledEvChargingAccountFeatureFlowUseCase = get(),
            getEnabledFilterAccountFeatureFlowUseCase = get(),
        )
    }
    viewModel<ReferAFriendViewModel> {
        ReferAFriendViewModel(
            appNavigator = get(),
            getFriendsVouchersUseCase = get(),
            createReferralVoucherUseCase = get(),
            coroutinesDispatcherProvider = get(),
        )
    }

    viewModel<ProfileEditViewModel> {
        ProfileEditViewModel(
            savedStateHandle = get(),
            appNavigator = get(),
            updateUserByIdUseCase = get(),
            getUserByIdUseCase = get()
        )
    }

    viewModel<PaymentMethodViewModel> {
        PaymentMethodViewModel(
            getPaymentMethodsUseCase = get(),
            deletePaymentMethodByIdUseCase = get(),
            setPreferredPaymentMethodByIdUseCase = get(),
            appNavigator = get()
        )
    }

    viewModel<MainViewModel> {
        MainViewModel(
            appNavigator = get(),
            analyticsTracker = get(),
            navigationState = get(),
            poiDetailsInteractor = get(),
            coroutinesDispatcherProvider = get()
        )
    }

    viewModel<MapViewModel> {
        MapViewModel(appNavigator = get())
    }

    viewModel<ProfileOverviewViewModel> {
        ProfileOverviewViewModel(
            session = get(),
            accountObserver = get(),
            appNavigator = get(),
            getUserByIdUseCase = get(),
            savedStateHandle = get(),
            observeAccountFeaturesUseCase = get(),
            rydStorage = get(),
            rydLocationMocker = get(),
            getUserCarsUseCase = get()
        )
    }


    // Depends on DataPreloader and registerLoginGuestUseCase. SettingsViewModel also does, so both
    // paths can start a guest session and preload data.
    viewModel<SplashViewModel> {
        SplashViewModel(
            registerLoginGuestUseCase = get(),
            dataPreloader = get(),
            session = get(),
            analyticsTracker = get(),
            coroutinesDispatcherProvider = get(),
            showOnboardingToUserUseCase = get(),
            canPostponeOnboardingUseCase = get(),
            postponeOnboardingUseCase = get(),
            hasUserFinishedOnboardingUseCase = get(),
        )
    }

    viewModel<NearbyGasStationsViewModel> {
        NearbyGasStationsViewModel(
            rydLocationProvider = get(),
            getNearbyPoisUseCase = get(),
            coroutinesDispatcherProvider = get(),
        )
    }

    // Receives the database and FCM token interactor directly, in addition to the use cases, and
    // gets a separate DataPreloader from the splash screen.
    viewModel<LoginRegisterViewModel> {
        LoginRegisterViewModel(
            logoutUserUseCase = get(),
            registerUserUseCase = get(),
            loginUserUseCase = get(),
            resetPasswordUseCase = get(),
            changePasswordUseCase = get(),
            analyticsTracker = get(),
            loginRegisterNavigator = get(),
            dataPreloader = get(),
            featureFlagsProvider = get(),
            rydStorage = get(),
            savedStateHandle = get(),
            rydDatabase = get(),
            fcmTokenInteractor = get(),
            showOnboardingToUserUseCase = get(),
            hasUserFinishedOnboardingUseCase = get(),
        )
    }

    viewModel<SettingsViewModel> {
        SettingsViewModel(
            sendFeedbackUseCase = get(),
            rydStorage = get(),
            appNavigator = get(),
            session = get(),
            registerLoginGuestUseCase = get(),
            dataPreloader = get()
        )
    }

    viewModel<MapCameraSettingsViewModel> {
        MapCameraSettingsViewModel(
            saveCameraBoundsUseCase = get(),
            storeCameraSettingsUseCase = get(),
            getCameraSettingsUseCase = get(),
            rydLocationProvider = get()
        )
    }
}
