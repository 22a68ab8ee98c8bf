// MarkerNode is internal to maps-compose; kinds 10-28 are its own marker updaters.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerNode
import com.google.maps.android.compose.MarkerState
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
import com.cyvilio.native_tanktaler_android.feature.news.data.repository.NewsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.news.di.newsModule
import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.GetNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveUpdatedNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.core.di.poisModule
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoisRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.native_tanktaler_android.feature.user.core.di.userModule
import com.cyvilio.native_tanktaler_android.feature.user.data.repository.UsersRepositoryImpl
import com.cyvilio.network.common.NetworkClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Dispatches on kind. Kinds 0 to 8 have the Koin definition shape: they take a Scope and a
 * ParametersHolder and return an instance. Kind 9 and the else branch have the Saver save shape
 * and return a position. An unlisted kind falls into the else branch.
 */
class KoinComposeLambda(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = userModule
            // The NetworkClient is looked up under the qualifier named "networkClient", so a
            // binding registered without that qualifier won't match. scope.get throws if no
            // definition fits the type and qualifier.
            val usersDataSource =
                scope.get<NetworkClient>(qualifier = named("networkClient"))
            val dispatcherProvider =
                scope.get<CoroutinesDispatcherProvider>()
            val rydStorage = scope.get<RydStorage>()
            UsersRepositoryImpl(
                usersDataSource,
                dispatcherProvider,
                rydStorage
            )
        }
        1 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            // Returns the DAO exposed by the resolved database instead of creating a new object.
            scope.get<RydDatabase>().newsDao
        }
        2 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            // Kinds 2, 4, 5 and 6 each get the NewsRepository binding from the scope. Which
            // implementation they receive depends on how NewsRepository is registered.
            ObserveUpdatedNewsUseCase(
                scope.get<NewsRepository>()
            )
        }
        3 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            val newsDataSource =
                scope.get<NetworkClient>(qualifier = named("networkClient"))
            val localDataSource =
                scope.get<LocalNewsDao>()
            NewsRepositoryImpl(
                newsDataSource,
                localDataSource
            )
        }
        4 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            SetNewsReadByIdUseCase(
                scope.get<NewsRepository>()
            )
        }
        5 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            ObserveNewsUseCase(
                scope.get<NewsRepository>()
            )
        }
        6 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = newsModule
            GetNewsUseCase(
                scope.get<NewsRepository>()
            )
        }
        7 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = poisModule
            val poisDataSource =
                scope.get<NetworkClient>(qualifier = named("networkClient"))
            val localDataSource =
                scope.get<LocalPoiDao>()
            val dispatcherProvider =
                scope.get<CoroutinesDispatcherProvider>()
            // Repository arguments are passed in a fixed order: network client, local DAO,
            // dispatcher provider.
            PoisRepository(
                poisDataSource,
                localDataSource,
                dispatcherProvider
            )
        }
        8 -> {
            val scope = p1 as Scope
            val params = p2 as ParametersHolder
            val module = poisModule
            PoiDetailsInteractor(
                scope.get<PoiDetailRepository>()
            )
        }
        9 -> {
            val scope = p1 as SaverScope
            val cameraPositionState = p2 as CameraPositionState
            // Saves only the camera's current position, so any other state in CameraPositionState
            // is left out of the saved value.
            cameraPositionState.position
        }
        10 -> {
            val node = p1 as MarkerNode
            // The cast is nullable, so a missing icon reaches setIcon as null.
            val icon = p2 as BitmapDescriptor?
            node.marker.setIcon(icon)
            Unit
        }
        11 -> {
            val node = p1 as MarkerNode
            val anchor = p2 as Offset
            // The Offset components are passed as u and v fractions of the marker image. For
            // example, Offset(0.5f, 0f) is the top centre.
            node.marker.setInfoWindowAnchor(anchor.x, anchor.y)
            Unit
        }
        12 -> {
            val node = p1 as MarkerNode
            val position = p2 as LatLng
            node.marker.position = position
            Unit
        }
        13 -> {
            val node = p1 as MarkerNode
            val rotation = p2 as Float
            node.marker.rotation = rotation
            Unit
        }
        14 -> {
            val node = p1 as MarkerNode
            val snippet = p2 as String?
            node.marker.apply {
                this.snippet = snippet
                // showInfoWindow runs only when the window is already open, so the new snippet
                // shows at once; a closed window stays closed.
                if (isInfoWindowShown) showInfoWindow()
            }
            Unit
        }
        15 -> {
            val node = p1 as MarkerNode
            // tag accepts any object, so p2 is stored without a cast.
            node.marker.tag = p2
            Unit
        }
        16 -> {
            val node = p1 as MarkerNode
            val title = p2 as String?
            node.marker.apply {
                this.title = title
                // Same refresh as for the snippet: an open info window is shown again so the new
                // title appears.
                if (isInfoWindowShown) showInfoWindow()
            }
            Unit
        }
        17 -> {
            val node = p1 as MarkerNode
            val visible = p2 as Boolean
            node.marker.isVisible = visible
            Unit
        }
        18 -> {
            val node = p1 as MarkerNode
            val zIndex = p2 as Float
            node.marker.zIndex = zIndex
            Unit
        }
        19 -> {
            val node = p1 as MarkerNode
            // Kinds 19 to 24 store callbacks and composable content on the node rather than on the
            // Marker. The generic casts are unchecked, so a lambda of the wrong signature fails
            // only when it is later invoked.
            node.onMarkerClick = p2 as Function1<Marker, Boolean>
            Unit
        }
        20 -> {
            val node = p1 as MarkerNode
            node.onInfoWindowClick = p2 as Function1<Marker, Unit>
            Unit
        }
        21 -> {
            val node = p1 as MarkerNode
            node.onInfoWindowClose = p2 as Function1<Marker, Unit>
            Unit
        }
        22 -> {
            val node = p1 as MarkerNode
            node.onInfoWindowLongClick = p2 as Function1<Marker, Unit>
            Unit
        }
        23 -> {
            val node = p1 as MarkerNode
            // Nullable casts let infoContent and infoWindow be cleared by passing null.
            node.infoContent = p2 as (@Composable (Marker) -> Unit)?
            Unit
        }
        24 -> {
            val node = p1 as MarkerNode
            node.infoWindow = p2 as (@Composable (Marker) -> Unit)?
            Unit
        }
        25 -> {
            val node = p1 as MarkerNode
            val alpha = p2 as Float
            // Alpha runs from 0 (transparent) to 1 (opaque).
            node.marker.alpha = alpha
            Unit
        }
        26 -> {
            val node = p1 as MarkerNode
            val anchor = p2 as Offset
            // Uses the same fraction scheme as the info window anchor. Offset(0.5f, 1f) places the
            // bottom centre of the image at the marker's position.
            node.marker.setAnchor(anchor.x, anchor.y)
            Unit
        }
        27 -> {
            val node = p1 as MarkerNode
            val draggable = p2 as Boolean
            node.marker.isDraggable = draggable
            Unit
        }
        28 -> {
            val node = p1 as MarkerNode
            val flat = p2 as Boolean
            // A flat marker lies on the map surface and rotates with it; a non-flat marker faces
            // the camera.
            node.marker.isFlat = flat
            Unit
        }
        else -> {
            val scope = p1 as SaverScope
            val state = p2 as MarkerState
            // Saves only the marker's position. An unexpected kind lands here and throws
            // ClassCastException unless its arguments are a SaverScope and a MarkerState.
            state.position
        }
    }
}
