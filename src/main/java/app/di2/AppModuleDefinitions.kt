/*
 * Builds objects on request through one function type: each instance carries a definition id fixed
 * at construction, and invoke runs the when branch for that id and returns the result as Any?.
 * Most branches cast p1 to a Koin Scope and resolve their constructor arguments from it with get,
 * so a definition works only if every type it asks for is resolvable too. Several ids feed others:
 * id 4 needs the types ids 1 and 5 build, id 8 needs the types ids 20 and 2 build, and id 18 needs
 * the fallback's ApplicationStorage. Id 0 is a comparison rather than a factory and returns a
 * Boolean.
 */
package app.di2

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetParamsUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountFeaturesUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.base.AccountObserver
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.usecases.GetNearbyPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ChangePasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.RegisterUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ResetPasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginRegisterNavigator
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.params.domain.repository.ParamsRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.LoyaltyProgramsRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.ReferAFriendRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.CreateReferralVoucherUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetFriendsVouchersUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetLoyaltyProgramsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.UpdateAvatarByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.NavigationState
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderUseCase
import com.cyvilio.torrilor.di.TorriLorAppsDI
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Each definitionId selects one definition body. For ids 1 and up, p1 must be the Koin Scope or
 * the cast throws ClassCastException. p2 is read only by id 0.
 */
class AppModuleDefinitions(val definitionId: Int) : (Any?, Any?) -> Any? {
    /**
     * The result is typed Any?, so a caller that needs the concrete type must cast it, and
     * building with the wrong id gives an object of another type rather than an error here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // definitionId is a val set once in the constructor, so one instance takes the same branch
        // on every call.
        return when (definitionId) {
            // Equality test rather than a factory. Both arguments must be FineLocation.Available,
            // and only their location values are compared.
            0 ->{
                (p1 as FineLocation.Available).location == (p2 as FineLocation.Available).location
            }
            1 -> {
                // Needs the ObserveNewsUseCase definition to resolve. NavigationState (id 4) in
                // turn needs this provider.
                NotificationBadgeProvider(
                    (p1 as Scope).get<ObserveNewsUseCase>()
                )
            }
            // Ids 2 and 3 both resolve the AnalyticsTracker type, which id 15 constructs; each
            // navigator gets whatever instance the scope hands back for that type.
            2 -> {
                AppNavigator((p1 as Scope).get<AnalyticsTracker>())
            }
            3 -> {
                LoginRegisterNavigator((p1 as Scope).get<AnalyticsTracker>())
            }
            4 -> {
                val scope = p1 as Scope
                // Resolves the badge provider built by id 1 and the Observables built by id 5.
                NavigationState(scope.get<NotificationBadgeProvider>(),scope.get<Observables>())
            }
            5 -> {
                // Builds a new Observables on every call. Ids 4 and 6 resolve it through the
                // scope.
                Observables()
            }
            6 -> {
                val scope = p1 as Scope
                val getAccountByIdUseCase = scope.get<GetAccountByIdUseCase>()
                // The account use case is fetched before the features use case, though it is
                // passed second.
                AccountObserver(scope.get<GetAccountFeaturesByIdUseCase>(),getAccountByIdUseCase,scope.get<Observables>())
            }
            7 -> {
                // Session is an object, so every call returns the same instance.
                Session
            }
            // Needs three resolvable types: the loyalty programs use case that id 20 builds, a
            // SavedStateHandle from the scope, and the AppNavigator that id 2 builds.
            8 -> {
                val scope = p1 as Scope
                LoyaltySetupViewModel(scope.get<GetLoyaltyProgramsUseCase>(),scope.get<SavedStateHandle>(),scope.get<AppNavigator>())
            }
            9 -> {
                val scope = p1 as Scope
                // Reads the order repository out of the apps' DI container.
                GetLastOnGoingEVOrderUseCase(scope.get<TorriLorAppsDI>().repositories.orderRepository.value)
            }
            10 -> {
                val scope = p1 as Scope
                // Same repository lookup as id 9.
                UpdateOrderUseCase(scope.get<TorriLorAppsDI>().repositories.orderRepository.value)
            }
            11 -> {
                val scope = p1 as Scope
                // The three arguments are resolved in the order they are passed, before the
                // constructor runs, so if any one is missing from the scope no use case is built.
                GetNearbyPoisUseCase(
                    scope.get<PoiCollectionRepository>(),
                    scope.get<LoadUserFilterPreferencesUseCase>(),
                    scope.get<FilterNearbyTorriLorPoiCollectionUseCase>()
                )
            }
            // Like id 8, this reads a SavedStateHandle from the scope.
            12 -> {
                val scope = p1 as Scope
                // androidApplication() requires the Koin container to have been started with an
                // Android context, otherwise resolution fails.
                PictureEditViewModel(scope.androidApplication(),scope.get<UpdateAvatarByIdUseCase>(),scope.get<SavedStateHandle>())
            }
            // Ids 5, 7, 13, 15 and 16 never read p1, so for them p1 may be any value, null
            // included, without a cast failing.
            13 -> {
                NavigationVisibilityViewModel()
            }
            14 -> {
                // Takes the RydLocationProvider type from the scope, not the FineLocationProvider
                // built by id 16.
                DeviceLocationViewModel((p1 as Scope).get<RydLocationProvider>())
            }
            // Constructed with no arguments; ids 2 and 3 resolve this type from the scope.
            15 -> {
                AnalyticsTracker()
            }
            16 -> {
                FineLocationProvider()
            }
            // Ids 17, 19, 22 and 28 each resolve the AuthRepository type and differ only in the
            // use case they wrap around it.
            17 -> {
                RegisterUserUseCase(
                    (p1 as Scope).get<AuthRepository>()
                )
            }
            // Like id 12, this needs the Koin container started with an Android context; the
            // mapper comes from Util.objectMapper() at the moment the definition runs.
            18 -> {
                val scope = p1 as Scope
                // ApplicationStorage comes from the fallback branch, so it must stay resolvable
                // for this definition to work.
                RydStorage(
                    scope.androidContext(),
                    Util.objectMapper(),
                    scope.get<ApplicationStorage>()
                )
            }
            19 -> {
                ResetPasswordUseCase(
                    (p1 as Scope).get<AuthRepository>()
                )
            }
            // Id 8 resolves this use case type from the scope.
            20 -> {
                GetLoyaltyProgramsUseCase(
                    (p1 as Scope).get<LoyaltyProgramsRepository>()
                )
            }
            // Ids 21 and 25 both resolve the ReferAFriendRepository type.
            21 -> {
                GetFriendsVouchersUseCase(
                    (p1 as Scope).get<ReferAFriendRepository>()
                )
            }
            22 -> {
                LoginUserUseCase(
                    (p1 as Scope).get<AuthRepository>()
                )
            }
            // Ids 23 and 24 both resolve AccountRepository; the by-id account and features use
            // cases that id 6 resolves are other types, and no branch here builds them.
            23 -> {
                ObserveAccountUseCase(
                    (p1 as Scope).get<AccountRepository>()
                )
            }
            24 -> {
                ObserveAccountFeaturesUseCase(
                    (p1 as Scope).get<AccountRepository>()
                )
            }
            25 -> {
                CreateReferralVoucherUseCase(
                    (p1 as Scope).get<ReferAFriendRepository>()
                )
            }
            // The only branch that resolves UsersRepository.
            26 -> {
                ChangePasswordUseCase(
                    (p1 as Scope).get<UsersRepository>()
                )
            }
            // The only branch that resolves ParamsRepository.
            27 -> {
                GetParamsUseCase(
                    (p1 as Scope).get<ParamsRepository>()
                )
            }
            28 -> {
                LogoutUserUseCase(
                    (p1 as Scope).get<AuthRepository>()
                )
            }
            else -> {
                // Any id outside 0 to 28, including negative ones, lands here and builds
                // ApplicationStorage instead of failing.
                val scope = p1 as Scope
                // Resolves Context by type from the scope rather than through androidContext() as
                // id 18 does, and then the dispatcher provider.
                ApplicationStorage(scope.get<Context>(),scope.get<CoroutinesDispatcherProvider>())
            }
        }
    }
}
