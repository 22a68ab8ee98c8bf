/*
 * Holds the map, style, layer and source handles that this package's extension functions work
 * through, plus the set of image ids those functions have added. Callers must assign style and the
 * fly-out layer, source and view before using hasImage, the add functions or hidePoiFlyOuts, since
 * these are lateinit and throw when unset. GasStationMarkerType selects the marker drawable for
 * each station kind.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class PoiAnnotationsPresenter {

    lateinit var mapboxMap: MapboxMap
    lateinit var style: Style

    var pois: List<Poi> = emptyList()
    var poiSymbolLayer: SymbolLayer? = null
    /**
     * Filled by addPoiMarkerImage and addPoiFlyOutImage. It is internal so those extension
     * functions can write to it.
     */
    internal val loadedImageIds: MutableSet<String> = mutableSetOf()
    private var updateJob: Job? = null

    /**
     * Uncaught exceptions from coroutines on this scope go to this handler, which logs only the
     * message with the presenter as tag.
     */
    private val scope: CoroutineScope = Util.createScope(Dispatchers.a + CoroutineExceptionHandler { _, e ->
        RydLog.log(this@PoiAnnotationsPresenter, "Unhandled coroutine exception: ${e.message}")
    })

    internal lateinit var poiFlyOutsSymbolLayer: SymbolLayer
    internal lateinit var poiFlyOutsSource: GeoJsonSource
    internal lateinit var poiFlyOutView: PoiFlyOut

    /**
     * An image counts as present only if this presenter added it and the style still holds it.
     */
    internal fun hasImage(id: String): Boolean {
        // Membership is checked first, so an id this presenter never added returns false without
        // querying the style.
        if (id in loadedImageIds) {
            style.l("getImage")
            // A tracked id whose lookup returns null yields false, so the add functions rebuild
            // the image. Adding the id to the set again changes nothing.
            if (style.a.a(id) != null) {
                return true
            }
        }
        return false
    }

    /**
     * Pairs each marker kind with a drawable and a size dimension. FAST_LANE_AND_TT_BONUS reuses
     * the fast-lane drawable and size.
     */
    enum class GasStationMarkerType(
        val drawableRes: Int,
        val sizeDimenRes: Int,
    ) {
        SIMPLE(drawableRes = R.drawable.ic_poi_station_normal, sizeDimenRes = R.dimen.map_poi_icon_size_station_normal),
        TT_BONUS(drawableRes = R.drawable.ic_poi_station_points, sizeDimenRes = R.dimen.map_poi_icon_size_station_points),
        FAST_LANE(drawableRes = R.drawable.ic_poi_station_fastlane, sizeDimenRes = R.dimen.map_poi_icon_size_station_fastlane),
        FAST_LANE_AND_TT_BONUS(
            drawableRes = R.drawable.ic_poi_station_fastlane,
            sizeDimenRes = R.dimen.map_poi_icon_size_station_fastlane
        ),
        WORKSHOP(drawableRes = R.drawable.ic_icon_workshop, sizeDimenRes = R.dimen.map_poi_icon_size_workshop),
    }

    fun hidePoiFlyOuts() {
        poiFlyOutsSymbolLayer.b(PlatformVersion.i0(0.01F))
    }
}
