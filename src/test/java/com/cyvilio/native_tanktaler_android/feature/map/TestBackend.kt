package com.cyvilio.native_tanktaler_android.feature.map

import android.graphics.Point
import android.os.Looper
import androidx.compose.runtime.MutableState
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.compose.CameraPositionState
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** Starts the backend stand-in and points the app at it. */
object TestBackend {
    fun start(): BackendStub = BackendStub.start(0).also { System.setProperty("ryd.backend.url", it.baseUrl()) }
}

/** Runs the main looper until [done] holds for what [read] gives (or 10 s pass). */
fun <T> await(read: () -> T, done: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val value = read()
        if (done(value) || System.currentTimeMillis() > end) return value
        Thread.sleep(20)
    }
}

/**
 * A camera as the Google map leaves it after a move: no map draws under Robolectric, so one answering
 * only its projection stands behind it (the visible region drawn on a 1000 px square screen).
 */
@Suppress("UNCHECKED_CAST")
fun camera(lat: Double, lon: Double, halfSpan: Double, zoom: Float = 14f): CameraPositionState {
    val state = CameraPositionState(CameraPosition.fromLatLngZoom(LatLng(lat, lon), zoom))
    val sw = LatLng(lat - halfSpan, lon - halfSpan)
    val ne = LatLng(lat + halfSpan, lon + halfSpan)
    val region = VisibleRegion(sw, LatLng(sw.latitude, ne.longitude), LatLng(ne.latitude, sw.longitude), ne, LatLngBounds(sw, ne))
    val loader = IGoogleMapDelegate::class.java.classLoader
    val projection = Proxy.newProxyInstance(loader, arrayOf(IProjectionDelegate::class.java)) { _, m, args ->
        when (m.name) {
            "getVisibleRegion" -> region
            "toScreenLocation" -> (args[0] as LatLng).let {
                ObjectWrapper.wrap(Point(((it.longitude - sw.longitude) / (2 * halfSpan) * 1000).toInt(), ((ne.latitude - it.latitude) / (2 * halfSpan) * 1000).toInt()))
            }
            else -> null
        }
    }
    val map = GoogleMap(Proxy.newProxyInstance(loader, arrayOf(IGoogleMapDelegate::class.java)) { _, m, _ ->
        if (m.name == "getProjection") projection else null
    } as IGoogleMapDelegate)
    val field = CameraPositionState::class.java.getDeclaredField("map\$delegate").apply { isAccessible = true }
    (field.get(state) as MutableState<GoogleMap?>).value = map
    return state
}

/** Marker icons and camera moves, which the Google map's SDK makes only once a map has started (none can here): they wrap their arguments. */
fun mapsFactoriesWithoutAMap() = listOf(BitmapDescriptorFactory::class.java, CameraUpdateFactory::class.java).forEach { factory ->
    val init = factory.methods.first { it.name == "zza" }
    val type = init.parameterTypes.single()
    init.invoke(null, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> if (m.name == "asBinder") null else ObjectWrapper.wrap(args?.firstOrNull() ?: Any()) })
}
