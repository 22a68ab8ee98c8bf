/*
 * Provides one class that acts as a single-argument function and picks its behaviour from an
 * integer fixed when the instance is built. Each call to invoke checks that integer, casts the
 * argument to the type that branch expects, and then either returns a value or changes the
 * argument in place and returns Unit. The branches cover several jobs: registering Koin
 * definitions for the news, onboarding and POI features, setting navigation back-stack options,
 * setting up JSON and Ktor clients, building map state objects, converting names, validating
 * strings, and forwarding lifecycle events to the Adjust SDK. Because every branch casts
 * unchecked, passing an argument of the wrong type throws at the cast rather than returning a
 * default.
 */
package app.lambdas2

import android.content.Context
import android.widget.TextView

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import com.adjust.sdk.Adjust
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import com.cyvilio.native_tanktaler_android.core.data.database.AppDatabase
import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryCodeState
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.ApplyFiltersOnPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.BuildPoiEntitiesWithFlyOutsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.FilterPoisByVisibleRegionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMapPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMatchingPoiProductOfferingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoisPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetSelectedFuelFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.HasMatchingPoiProductOfferingUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
import com.cyvilio.native_tanktaler_android.feature.news.data.repository.NewsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.GetNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveUpdatedNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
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
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiFeaturesConverters
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.models.converters.PoiProductGroupConverter
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoisRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledEvChargingAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledFilterAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.IsEvEnabledUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel

import io.ktor.client.plugins.UserAgent

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds

import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument lambda whose behaviour is selected by [type].
 */
class LambdaDispatcher(val type: Int) : (Any?) -> Any? {
    /**
     * The opt-in is required because branch 1 writes testTagsAsResourceId, which Compose marks as
     * experimental UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(result: Any?) = when(type) {
        // The safe call returns null when the offering has no price, so callers using this as a
        // selector or sort key must handle null values.
        0 -> (result as PoiItemProductOffering).productOffering.price?.amount
        1 -> {
            (result as SemanticsPropertyReceiver).testTagsAsResourceId = false
            Unit
        }
        2 -> {
            (result as Module).apply {
                // A single definition means one DAO per Koin container. Resolving it calls get for
                // AppDatabase, so AppDatabase must be registered in the same container by the time
                // the DAO is first requested.
                single<LocalNewsDao> { get<AppDatabase>().localNewsDao() }
                viewModelOf(::NewsViewModel)
                factoryOf(::ObserveUpdatedNewsUseCase)
                // new fills the implementation's constructor parameters from the container, and
                // the factory is declared under the NewsRepository interface, so consumers must
                // ask for the interface type.
                factory<NewsRepository> { new(::NewsRepositoryImpl) }
                // factoryOf builds a new instance on every request, so these use cases hold no
                // state between the places they are injected.
                factoryOf(::SetNewsReadByIdUseCase)
                factoryOf(::ObserveNewsUseCase)
                factoryOf(::GetNewsUseCase)
            }
            Unit
        }
        // Because inclusive is set, the "splash" destination itself is removed from the back stack
        // as well as everything above it, so pressing back after this navigation never returns to
        // it.
        3 -> (result as NavOptionsBuilder).popUpTo("splash") { inclusive = true }
        // This sets the same flag that the lambda in branch 3 sets, when the PopUpToBuilder is
        // configured on its own.
        4 -> {
            (result as PopUpToBuilder).inclusive = true
            Unit
        }
        // Behaves exactly like branch 3.
        5 -> (result as NavOptionsBuilder).popUpTo("splash") { inclusive = true }
        6 -> {
            (result as PopUpToBuilder).inclusive = true
            Unit
        }
        // Returns the entity's id, which makes this branch usable as a key selector for lists of
        // news entities.
        7 -> (result as NewsEntity).id
        8 -> {
            (result as Module).apply {
                // bind also registers the implementation under OnboardingRepository, so it can be
                // resolved by either type.
                factoryOf(::OnboardingRepositoryImpl).bind<OnboardingRepository>()
                factoryOf(::ShowOnboardingToUserUseCase)
                factoryOf(::CanPostponeOnboardingUseCase)
                factoryOf(::PostponeOnboardingUseCase)
                factoryOf(::MarkOnboardingAsFinishedUseCase)
                factoryOf(::GetOnboardingOptionalScreenInfoUseCase)
                factoryOf(::HasUserFinishedOnboardingUseCase)
                factoryOf(::GetEnabledShowOnboardingScreenAccountFeatureUseCase)
                factoryOf(::IsOnboardingFeatureEnabledUseCase)
                factoryOf(::HasOnboardingUpdatedUseCase)
                viewModelOf(::OnboardingViewModel)
            }
            Unit
        }
        9 -> {
            (result as UserAgent.Config).agent = "Android"
            Unit
        }
        // Ignores its argument and always returns true; branch 18 is the same constant predicate
        // with false.
        10 -> true
        11 -> {
            (result as JsonBuilder).apply {
                // Lenient mode accepts JSON that is not strictly valid, and ignoreUnknownKeys
                // skips properties that the target class does not declare instead of throwing
                // during decoding.
                isLenient = true
                ignoreUnknownKeys = true
            }
            Unit
        }
        // A null or non-Context argument fails the cast before any view is created.
        12 -> TextView(result as Context)
        13 -> {
            (result as JsonBuilder).apply {
                isLenient = true
                ignoreUnknownKeys = true
            }
            Unit
        }
        14 -> {
            (result as Module).apply {
                // Because this is a factory, a request for PoiCollectionRepository and a request
                // for PoiDetailRepository each get a separate PoisRepository instance, not one
                // shared instance.
                factoryOf(::PoisRepository).binds(arrayOf(PoiCollectionRepository::class, PoiDetailRepository::class))
                // Unlike the factories around it, the interactor is a single, so every consumer
                // within the container shares one instance and any state it holds.
                singleOf(::PoiDetailsInteractor)
                viewModelOf(::PoiListViewModel)
                viewModelOf(::PoisMapViewModel)
                viewModelOf(::PoiDetailsViewModel)
                factoryOf(::FilterNearbyTorriLorPoiCollectionUseCase)
                factoryOf(::GetPoiCollectionWithCalculatedDistanceUseCase)
                factoryOf(::GetMapPoisUseCase)
                factoryOf(::FilterPoisByVisibleRegionUseCase)
                factoryOf(::EvaluateShouldRequestPoisUseCase)
                factoryOf(::ApplyFiltersOnPoisUseCase)
                factoryOf(::BuildPoiEntitiesWithFlyOutsUseCase)
                factoryOf(::HasMatchingPoiProductOfferingUseCase)
                factoryOf(::GetMatchingPoiProductOfferingsUseCase)
                factoryOf(::GetEnabledEvChargingAccountFeatureFlowUseCase)
                factoryOf(::IsEvEnabledUseCase)
                factoryOf(::GetEnabledFilterAccountFeatureFlowUseCase)
                factoryOf(::GetSelectedFuelFilterPreferencesUseCase)
                factoryOf(::GetPoisPreferencesUseCase)
            }
            Unit
        }
        // The converter maps a stored feature value to its name, for example for persistence or
        // display.
        15 -> PoiFeaturesConverters.featureName(result as LocalPoiFeature)
        16 -> PoiProductGroupConverter.productGroupName(result as LocalProductGroup)
        // The given CameraPosition becomes the starting position of the state that the map
        // composable observes.
        17 -> CameraPositionState(result as CameraPosition)
        18 -> false
        // Branches 19 through 24 ignore their argument and do nothing, acting as empty callbacks.
        19 -> Unit
        20 -> Unit
        21 -> Unit
        22 -> Unit
        23 -> Unit
        24 -> Unit
        // Creates marker state placed at the given coordinates.
        25 -> MarkerState(result as LatLng)
        // Branches 26 and 27 ignore their argument and pass resume and pause events to the Adjust
        // SDK, so they should be wired to matching lifecycle callbacks.
        26 -> Adjust.onResume()
        27 -> Adjust.onPause()
        // Any type outside 0 to 28, including negative values, falls through to country-code
        // validation, and in both this branch and the else branch a null argument fails the String
        // cast.
        28 -> CityState.validateCity(result as String)
        else -> CountryCodeState.validateCountryCode(result as String)
    }
}
