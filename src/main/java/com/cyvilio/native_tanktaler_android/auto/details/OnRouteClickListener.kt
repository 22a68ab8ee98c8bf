package com.cyvilio.native_tanktaler_android.auto.details

import android.content.Intent
import android.net.Uri

import androidx.car.app.CarContext
import androidx.car.app.model.OnClickListener

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity

/**
 * Route action of the station details: hands the station's position to the car's navigation app.
 */
class OnRouteClickListener(
    private val screen: RydCarPoiDetailsScreen,
    private val location: PoiLocationAnnotationEntity,
    private val data: RydCarPoiDetailsState.Data,
) : OnClickListener {

    override fun onClick() {
        val uri = Uri.parse("geo:${location.lat},${location.lon}?q=" + Uri.encode(data.brand))
        screen.carContext.startCarApp(Intent(CarContext.ACTION_NAVIGATE, uri))
    }
}
