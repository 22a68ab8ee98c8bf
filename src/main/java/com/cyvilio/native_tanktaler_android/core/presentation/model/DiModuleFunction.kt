/*
 * Works as one function object whose behaviour is fixed by the id given at construction: invoke
 * switches on id and casts the untyped argument to whatever that branch expects. Ids 21, 22, 24,
 * 25 and 26 take a Koin Module and fill it through the private register methods, each of which
 * returns Unit. The other ids are small callbacks: field-state builders, key and id selectors, a
 * navigation option, a shake keyframe spec, a content transition and a 401 response handler. Most
 * bindings hand creation to DefinitionFactory, KoinDefinitionDispatcher, PaymentModuleFactories or
 * AppModuleDefinitions objects cast to Definition of the bound type, so the compiler cannot check
 * that each one yields that type.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.app.NotificationManager
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavOptionsBuilder
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.google.gson.Gson
import com.cyvilio.common.api.ApiHeaderValuesProvider
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationMocker
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationPendingIntentProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationResourcesProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMMessageInteractor
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenInteractor
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.NotificationModule
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.MainStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.util.BuildSdkProvider
import com.cyvilio.native_tanktaler_android.core.common.util.ResourcesHelper
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.domain.DeepLinkHandler
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository
import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.native_tanktaler_android.core.domain.usecase.AcknowledgePushUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetParamsUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountFeaturesUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.PushTokenUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.UpdateUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.base.AccountObserver
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.usecases.GetNearbyPoisUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyGasStationsViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ChangePasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.RegisterUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ResetPasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginRegisterNavigator
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.CalculateUserNewFilterSelectionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoiListItemUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadFilterTranslationUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesAsFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserEvFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.StoreCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.params.domain.repository.ParamsRepository
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.FeedbackRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.LoyaltyProgramsRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.ReferAFriendRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.CreateReferralVoucherUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.DeletePaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetFriendsVouchersUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetLoyaltyProgramsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SendFeedbackUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SetPreferredPaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.UpdateAvatarByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository.PSPRepository
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.FinishPaymentUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.PatchBillingDetailsUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.ProviderSubscriptionUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.data.repository.UserRatingRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.HasPendingInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.MarkInAppReviewAsProvidedUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.PostponeInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.TrackCompletedTransactionUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.BrainTreeDataCollectorHelper
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorConsumptionDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.PatchOdometerService
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.PatchOdometerUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.PaymentsUtil
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.AmazonPaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.repository.AmazonPayRepository
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.usecase.GetAmazonSessionConfigUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserCarsUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.NavigationState
import com.cyvilio.native_tanktaler_android.main.domain.usecase.RegisterLoginGuestUseCase
import com.cyvilio.native_tanktaler_android.main.presentation.SessionViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashViewModel
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.ResponseInterception
import com.cyvilio.ryd.FeatureFlagsProvider
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderUseCase
import com.cyvilio.torrilor.di.TorriLorAppsDI
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import app.di.definitions.KoinDefinitionDispatcher
import app.di.definitions.DefinitionFactory
import app.di.definitions.PaymentModuleFactories
import app.di2.AppModuleDefinitions
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.context.GlobalContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * Holds no state besides id, which picks the branch invoke runs for the life of the instance. The
 * Suppress silences the unchecked-cast warnings raised by casting each factory object to
 * Definition of a concrete type; the type argument is erased at runtime, so these casts cannot be
 * verified.
 */
@Suppress("UNCHECKED_CAST")
class DiModuleFunction(val id: Int) : (Any?) -> Any? {

    /**
     * Fills the given module with the network client, database, DAOs, repositories and a few use
     * cases. Apart from one factory, these are single definitions, which Koin builds on first
     * request and then reuses for the container's lifetime. Every entry is keyed by its type alone
     * except the NetworkClient, which also carries a qualifier. DefinitionFactory ids 0 to 20 are
     * all used here.
     */
    private fun registerNetworkModule(module: Module): Any {
        module.apply {
            // Because of the named qualifier, this client is found only through
            // named("networkClient"); a request for NetworkClient without that qualifier does not
            // match this definition.
            single(named("networkClient"), definition = DefinitionFactory(8) as Definition<NetworkClient>)
            single(definition = DefinitionFactory(0) as Definition<ApiHeaderValuesProvider>)
            single(definition = DefinitionFactory(4) as Definition<RydLocationProvider>)
            single(definition = DefinitionFactory(5) as Definition<RydLocationMocker>)
            single(definition = DefinitionFactory(6) as Definition<UsersRepository>)
            single(definition = DefinitionFactory(7) as Definition<AmazonPayRepository>)
            single(definition = DefinitionFactory(9) as Definition<GetAmazonSessionConfigUseCase>)
            // This is a factory, not a single, so each injection builds a fresh
            // ReferAFriendRepository and callers share no instance through it.
            factory(definition = DefinitionFactory(10) as Definition<ReferAFriendRepository>)
            single(definition = DefinitionFactory(11) as Definition<RydDatabase>)
            single(definition = DefinitionFactory(12) as Definition<LocalAccountFeatureDao>)
            single(definition = DefinitionFactory(13) as Definition<LocalPoiDao>)
            single(definition = DefinitionFactory(14) as Definition<LocalAccountDao>)
            single(definition = DefinitionFactory(15) as Definition<AccountRepository>)
            single(definition = DefinitionFactory(16) as Definition<PushRepository>)
            single(definition = DefinitionFactory(17) as Definition<FeedbackRepository>)
            single(definition = DefinitionFactory(18) as Definition<AuthRepository>)
            single(definition = DefinitionFactory(19) as Definition<PaymentMethodsRepository>)
            single(definition = DefinitionFactory(20) as Definition<ParamsRepository>)
            // These two come from KoinDefinitionDispatcher but are registered only here, so they resolve
            // only when this module is loaded.
            single(definition = KoinDefinitionDispatcher(28) as Definition<LoyaltyProgramsRepository>)
            single(definition = KoinDefinitionDispatcher(29) as Definition<SendFeedbackUseCase>)
            // DefinitionFactory ids 1 to 3 are registered after the others; the order of
            // definitions inside a module does not affect how a type is resolved, since lookups go
            // by type.
            single(definition = DefinitionFactory(1) as Definition<AcknowledgePushUseCase>)
            single(definition = DefinitionFactory(2) as Definition<PushTokenUseCase>)
            single(definition = DefinitionFactory(3) as Definition<RydGeocoder>)
        }
        // Unit is returned as Any so that invoke can pass it back as its own result for the
        // module-registering ids.
        return Unit
    }

    /**
     * Registers the push-notification pieces: the FCM token provider and interactors, feature
     * flags, the platform NotificationManager, and the resources, pending-intent and presenter
     * helpers. All nine are singles backed by DefinitionFactory ids 21 to 29, which continue the
     * numbering used in registerNetworkModule. Each one is therefore created once, on first use.
     */
    private fun registerNotificationModule(module: Module): Any {
        module.apply {
            single(definition = DefinitionFactory(21) as Definition<FCMTokenProvider>)
            single(definition = DefinitionFactory(22) as Definition<FeatureFlagsProvider>)
            single(definition = DefinitionFactory(23) as Definition<FCMTokenInteractor>)
            single(definition = DefinitionFactory(24) as Definition<FCMMessageInteractor>)
            single(definition = DefinitionFactory(25) as Definition<NotificationModule>)
            // As a single, one NotificationManager reference is shared by every consumer that
            // injects it.
            single(definition = DefinitionFactory(26) as Definition<NotificationManager>)
            single(definition = DefinitionFactory(27) as Definition<NotificationResourcesProvider>)
            single(definition = DefinitionFactory(28) as Definition<NotificationPendingIntentProvider>)
            single(definition = DefinitionFactory(29) as Definition<RydNotificationPresenter>)
        }
        return Unit
    }

    /**
     * Bindings for the top-up payment flow, taken from PaymentModuleFactories 4 to 9.
     */
    private fun registerTopupModule(module: Module): Any {
        module.apply {
            // PaymentModuleFactories ids 4 to 9 are used here in order; ids 0 to 3 are registered
            // in registerPspSetupModule.
            single(definition = PaymentModuleFactories(4) as Definition<TorriLorPinValidator>)
            // TorriLorViewModel is a plain factory rather than viewModelOf. Each resolution
            // therefore gives a new instance that is not held by a ViewModelStoreOwner.
            factory(definition = PaymentModuleFactories(5) as Definition<TorriLorViewModel>)
            // The two token payment processors, the Google Pay delegate and PaymentsUtil are
            // singles, so any state they hold carries across uses within the same container.
            single(definition = PaymentModuleFactories(6) as Definition<GooglePaymentProcessor>)
            single(definition = PaymentModuleFactories(7) as Definition<AmazonPaymentProcessor>)
            single(definition = PaymentModuleFactories(8) as Definition<GooglePayDelegate>)
            single(definition = PaymentModuleFactories(9) as Definition<PaymentsUtil>)
            // The fuel order's consumption report on the receipt, for the pay flow's car.
            factory { (thingId: String) -> TorriLorConsumptionDelegate(thingId, com.cyvilio.native_tanktaler_android.core.Core.instance.things, get()) }
            // RestClientFactory is resolved from the container when this single is first requested
            // and is asked to create the PatchOdometerService. That service instance then lives
            // inside the one PatchOdometerUseCase for the rest of the container's lifetime.
            single { PatchOdometerUseCase(get<com.cyvilio.common.api.RestClientFactory>().createService(PatchOdometerService::class.java)) }
        }
        return Unit
    }

    /**
     * Registers most of the app graph: session and storage objects, navigation state, camera,
     * filter, account, profile and rating use cases, and the screens' view models. These come from
     * AppModuleDefinitions and KoinDefinitionDispatcher or are built from constructor references.
     * factoryOf and viewModelOf resolve every constructor parameter with get(), so each parameter
     * type of those classes needs a definition in some loaded module, or resolution fails when the
     * class is first requested.
     */
    private fun registerAppModule(module: Module): Any {
        module.apply {
            // TorriLorAppsDI is a single from KoinDefinitionDispatcher 21. Although it is listed
            // first, it is built lazily, like the other singles, when something first asks for it.
            single(definition = KoinDefinitionDispatcher(21) as Definition<TorriLorAppsDI>)
            single(definition = AppModuleDefinitions(7) as Definition<Session>)
            single(definition = AppModuleDefinitions(18) as Definition<RydStorage>)
            single(definition = AppModuleDefinitions(29) as Definition<ApplicationStorage>)
            // SessionViewModel is registered as a plain factory, so each lookup through this
            // definition runs KoinDefinitionDispatcher 10 again and builds a new instance.
            factory(definition = KoinDefinitionDispatcher(10) as Definition<SessionViewModel>)
            single(definition = KoinDefinitionDispatcher(18) as Definition<MainStorage>)
            // The four camera use cases are factories, so every consumer gets its own instance;
            // only the storage they read or write is shared.
            factory(definition = KoinDefinitionDispatcher(19) as Definition<GetCameraSettingsUseCase>)
            factory(definition = KoinDefinitionDispatcher(20) as Definition<GetCameraBoundsUseCase>)
            factory(definition = KoinDefinitionDispatcher(22) as Definition<StoreCameraSettingsUseCase>)
            factory(definition = KoinDefinitionDispatcher(23) as Definition<SaveCameraBoundsUseCase>)
            single(definition = KoinDefinitionDispatcher(24) as Definition<CoroutinesDispatcherProvider>)
            // The application CoroutineScope can be fetched only with
            // named("applicationCoroutineScope"), which keeps it apart from any other
            // CoroutineScope definition. Being a single, the same scope object is handed to every
            // consumer.
            single(named("applicationCoroutineScope"), definition = KoinDefinitionDispatcher(25) as Definition<CoroutineScope>)
            single(definition = KoinDefinitionDispatcher(26) as Definition<Gson>)
            single(definition = KoinDefinitionDispatcher(27) as Definition<BuildSdkProvider>)
            single(definition = AppModuleDefinitions(1) as Definition<NotificationBadgeProvider>)
            single(definition = AppModuleDefinitions(2) as Definition<AppNavigator>)
            single(definition = AppModuleDefinitions(3) as Definition<LoginRegisterNavigator>)
            single(definition = AppModuleDefinitions(4) as Definition<NavigationState>)
            // DataPreloader is a factoryOf definition: a new instance per request, with its
            // constructor arguments taken from the graph.
            factoryOf(::DataPreloader)
            single(definition = AppModuleDefinitions(5) as Definition<Observables>)
            single(definition = AppModuleDefinitions(6) as Definition<AccountObserver>)
            // viewModelOf registers view model definitions for Koin's view model lookups. Their
            // constructor arguments are resolved with get() in the same way as factoryOf.
            viewModelOf(::PoiFilterViewModel)
            viewModelOf(::ReferAFriendViewModel)
            factoryOf(::UpdateUserByIdUseCase)
            factoryOf(::UpdateAvatarByIdUseCase)
            viewModelOf(::ProfileEditViewModel)
            viewModelOf(::PaymentMethodViewModel)
            // Unlike the viewModelOf entries, LoyaltySetupViewModel, PictureEditViewModel,
            // NavigationVisibilityViewModel, DeviceLocationViewModel and DeepLinkViewModel are
            // built by numbered definition objects registered with factory.
            factory(definition = AppModuleDefinitions(8) as Definition<LoyaltySetupViewModel>)
            factory(definition = AppModuleDefinitions(9) as Definition<GetLastOnGoingEVOrderUseCase>)
            factory(definition = AppModuleDefinitions(10) as Definition<UpdateOrderUseCase>)
            viewModelOf(::MainViewModel)
            viewModelOf(::MapViewModel)
            viewModelOf(::ProfileOverviewViewModel)
            viewModelOf(::SplashViewModel)
            viewModelOf(::NearbyGasStationsViewModel)
            factoryOf(::GetPoiListItemUseCase)
            factory(definition = AppModuleDefinitions(11) as Definition<GetNearbyPoisUseCase>)
            factory(definition = AppModuleDefinitions(12) as Definition<PictureEditViewModel>)
            viewModelOf(::LoginRegisterViewModel)
            factory(definition = AppModuleDefinitions(13) as Definition<NavigationVisibilityViewModel>)
            viewModelOf(::SettingsViewModel)
            factory(definition = AppModuleDefinitions(14) as Definition<DeviceLocationViewModel>)
            viewModelOf(::MapCameraSettingsViewModel)
            // AppModuleDefinitions ids 15 to 28 follow as singles, except 18, which backs
            // RydStorage near the top, while 7 backs Session and 29 backs ApplicationStorage.
            single(definition = AppModuleDefinitions(15) as Definition<AnalyticsTracker>)
            single(definition = AppModuleDefinitions(16) as Definition<FineLocationProvider>)
            single(definition = AppModuleDefinitions(17) as Definition<RegisterUserUseCase>)
            single(definition = AppModuleDefinitions(19) as Definition<ResetPasswordUseCase>)
            single(definition = AppModuleDefinitions(20) as Definition<GetLoyaltyProgramsUseCase>)
            single(definition = AppModuleDefinitions(21) as Definition<GetFriendsVouchersUseCase>)
            single(definition = AppModuleDefinitions(22) as Definition<LoginUserUseCase>)
            single(definition = AppModuleDefinitions(23) as Definition<ObserveAccountUseCase>)
            single(definition = AppModuleDefinitions(24) as Definition<ObserveAccountFeaturesUseCase>)
            single(definition = AppModuleDefinitions(25) as Definition<CreateReferralVoucherUseCase>)
            single(definition = AppModuleDefinitions(26) as Definition<ChangePasswordUseCase>)
            single(definition = AppModuleDefinitions(27) as Definition<GetParamsUseCase>)
            single(definition = AppModuleDefinitions(28) as Definition<LogoutUserUseCase>)
            // KoinDefinitionDispatcher ids 0 to 17 run here mostly in order. Id 10 is used for
            // SessionViewModel and ids 18 to 27 near the top of this method; 28 and 29 are in
            // registerNetworkModule.
            single(definition = KoinDefinitionDispatcher(0) as Definition<GetUserByIdUseCase>)
            factory(definition = KoinDefinitionDispatcher(1) as Definition<GetPaymentMethodsUseCase>)
            factory(definition = KoinDefinitionDispatcher(2) as Definition<GetUserCarsUseCase>)
            single(definition = KoinDefinitionDispatcher(3) as Definition<SetPreferredPaymentMethodByIdUseCase>)
            single(definition = KoinDefinitionDispatcher(4) as Definition<DeletePaymentMethodByIdUseCase>)
            single(definition = KoinDefinitionDispatcher(5) as Definition<GetAccountByIdUseCase>)
            single(definition = KoinDefinitionDispatcher(6) as Definition<GetAccountFeaturesByIdUseCase>)
            single(definition = KoinDefinitionDispatcher(7) as Definition<RegisterLoginGuestUseCase>)
            factory(definition = KoinDefinitionDispatcher(8) as Definition<LoadFilterTranslationUseCase>)
            factory(definition = KoinDefinitionDispatcher(9) as Definition<LoadUserFilterPreferencesUseCase>)
            factoryOf(::LoadUserFilterPreferencesAsFlowUseCase)
            factory(definition = KoinDefinitionDispatcher(11) as Definition<CalculateUserNewFilterSelectionUseCase>)
            factoryOf(::SaveUserFilterPreferencesUseCase)
            factoryOf(::SaveUserEvFilterPreferencesUseCase)
            // BraintreeClient and BrainTreeDataCollectorHelper are singles, while DataCollector is
            // a factory, so each request for a DataCollector builds a new one.
            single(definition = KoinDefinitionDispatcher(12) as Definition<BraintreeClient>)
            factory(definition = KoinDefinitionDispatcher(13) as Definition<DataCollector>)
            single(definition = KoinDefinitionDispatcher(14) as Definition<BrainTreeDataCollectorHelper>)
            factory(definition = KoinDefinitionDispatcher(15) as Definition<DeepLinkViewModel>)
            single(definition = KoinDefinitionDispatcher(16) as Definition<DeepLinkHandler>)
            single(definition = KoinDefinitionDispatcher(17) as Definition<ResourcesHelper>)
            // bind also exposes each UserRatingRepositoryImpl under the UserRatingRepository
            // interface, so a request for the interface gets a new Impl each time, because this is
            // a factory.
            factoryOf(::UserRatingRepositoryImpl) bind UserRatingRepository::class
            factoryOf(::TrackCompletedTransactionUseCase)
            factoryOf(::HasPendingInAppReviewUseCase)
            factoryOf(::PostponeInAppReviewUseCase)
            factoryOf(::MarkInAppReviewAsProvidedUseCase)
            // InAppReviewViewModel is registered with factoryOf, not viewModelOf, so it is
            // resolved like any other factory.
            factoryOf(::InAppReviewViewModel)
        }
        return Unit
    }

    /**
     * Registers the payment-provider setup flow from PaymentModuleFactories ids 0 to 3. The
     * repository is a single, while the three use cases are factories, so each request for a use
     * case gets a new instance built over the shared PSPRepository instance.
     */
    private fun registerPspSetupModule(module: Module): Any {
        module.apply {
            factory(definition = PaymentModuleFactories(0) as Definition<PatchBillingDetailsUseCase>)
            factory(definition = PaymentModuleFactories(1) as Definition<ProviderSubscriptionUseCase>)
            single(definition = PaymentModuleFactories(2) as Definition<PSPRepository>)
            factory(definition = PaymentModuleFactories(3) as Definition<FinishPaymentUseCase>)
            // PSPSetupViewModel's constructor arguments are resolved with get(), so each of them
            // needs a definition in some loaded module.
            viewModelOf(::PSPSetupViewModel)
        }
        return Unit
    }

    /**
     * Casts the argument to the type the chosen branch expects. An argument of another type, or a
     * null for the non-null casts, fails with an exception at the cast. Ids 12, 13, 15, 16, 17 and
     * 27 never read the argument, so any value, including null, works for them.
     */
    override fun invoke(argument: Any?): Any? {
        return when (id) {
            // Ids 0 to 4 wrap the String argument in a field state (on the application context);
            // any other argument type throws.
            0 -> FirstNameState(GlobalContext.get().get(), argument as String)
            1 -> HouseNumberState(GlobalContext.get().get(), argument as String)
            2 -> LastNameState(GlobalContext.get().get(), argument as String)
            3 -> StreetState(GlobalContext.get().get(), argument as String)
            4 -> TextFieldState(GlobalContext.get().get(), prefilledText = argument as String)
            // Returns only the position of the IndexedValue; the wrapped value is ignored, so
            // equal positions give equal results.
            5 -> (argument as IndexedValue<*>).index
            // Returns true only for the ServerConnectError subtype; any other NetworkError gives
            // false.
            6 -> (argument as NetworkError) is NetworkError.ServerConnectError
            // Returns the payment method's id, ignoring its other fields.
            7 -> (argument as PaymentMethodEntity).id
            // copy returns a new selection with userConfirmedHint set; the argument itself keeps
            // its old value.
            8 -> (argument as UserPropertiesSelection).copy(userConfirmedHint = true)
            9 -> {
                val order = (argument as OrderFlowData).order
                if (order != null) {
                    Pair(Pair(order.state, order.userInteraction), order.id)
                } else {
                    null
                }
            }
            // The safe call yields null when the argument has no order, instead of throwing.
            10 -> (argument as OrderFlowData).order?.stateHistory
            // Same as id 8.
            11 -> (argument as UserPropertiesSelection).copy(userConfirmedHint = true)
            // Returns the same string constant for any argument.
            12 -> "_"
            // Ids 13, 15, 16 and 27 all return Unit without reading the argument.
            13 -> Unit
            14 -> {
                (argument as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            15 -> Unit
            16 -> Unit
            // Returns true for any argument.
            17 -> true
            18 -> {
                val config = argument as KeyframesSpec.KeyframesSpecConfig<Float>
                // This sets the whole spec to 800 ms. The keyframe times below are derived from
                // this value with integer division, so they scale if it changes: 805 would still
                // give 80 ms steps.
                config.durationMillis = 800
                val easing = FastOutLinearInEasing
                config.apply {
                    // Eight keyframes, for i from 1 to 8.
                    for (i in 1 until 9) {
                        // Cycles through right, left and rest positions to form a shake
                        val offset = when (i % 3) {
                            0 -> 4.0f
                            1 -> -4.0f
                            else -> 0.0f
                        }
                        // Each keyframe sits at durationMillis / 10 * i, that is 80 * i ms. The
                        // values are -4 at 80, 0 at 160, 4 at 240, -4 at 320, 0 at 400, 4 at 480,
                        // -4 at 560 and 0 at 640. No keyframe is set between 640 ms and the 800 ms
                        // end. The easing given with each keyframe governs the segment that starts
                        // at it.
                        offset at (durationMillis / 10 * i) with easing
                    }
                }
                Unit
            }
            // Returns the nearby POI's id, ignoring its other fields.
            19 -> (argument as NearbyPoiItem).id
            // The incoming content expands vertically with the default spec while fading in over
            // 220 ms after a 90 ms delay. The outgoing content fades out over 90 ms. The old
            // content is therefore gone by 90 ms, just as the new fade runs from 90 to 310 ms, so
            // their opacities do not overlap.
            20 -> {
                val enterTransition: EnterTransition = expandVertically()
                    .plus(fadeIn(animationSpec = tween(220, delayMillis = 90)))
                val exitTransition: ExitTransition = fadeOut(animationSpec = tween(90))
                ContentTransform(enterTransition, exitTransition)
            }
            // Module registration ids: 21 is the app graph, 22 network, 24 notifications, 25
            // payment-provider setup and 26 top-up. Each expects a Module argument and returns
            // Unit.
            21 -> registerAppModule(argument as Module)
            22 -> registerNetworkModule(argument as Module)
            23 -> {
                // Only a 401 leads to the log line and logout; every other status code falls
                // through to Unit.
                val interception = argument as ResponseInterception
                // An unauthorized response outside the auth and push token endpoints ends the session
                if (interception.statusCode == 401 && !interception.url.contains("login", false)
                    && !interception.url.contains("register", false)
                    && !interception.url.contains("pushtoken", false)
                    && !interception.url.contains("logout", false)
                ) {
                    RydLog.logWarning(
                        "UnauthorizedInterceptor",
                        "API Response 401\n===============================\n" + interception.url +
                            "\n===============================\nLogging out..."
                    )
                    // Called once for each qualifying response, so several 401s in a row each call
                    // it again.
                    Session.logout()
                }
                Unit
            }
            24 -> registerNotificationModule(argument as Module)
            25 -> registerPspSetupModule(argument as Module)
            26 -> registerTopupModule(argument as Module)
            // Any id not listed above, including negative values or ones above 27, reads the
            // argument as a RydCar and returns its id.
            27 -> Unit
            else -> (argument as RydCar).id
        }
    }
}
