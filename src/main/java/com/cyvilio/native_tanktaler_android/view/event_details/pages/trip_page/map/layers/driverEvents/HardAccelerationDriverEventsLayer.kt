/*
 * A driver event layer that places a pin at every hard-acceleration event in the trip data, using
 * the acceleration marker drawable and a localized title. Each pin's text fills the shared flyout
 * string with the event's duration and peak acceleration, both to one decimal, and its starting
 * speed. The onTripDetails and beforeLayerCreated hooks do nothing here.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.driverEvents

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.mapbox.geojson.Point
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.TripDetails
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsDataType
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsEventReason
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model.MapPin

class HardAccelerationDriverEventsLayer(private val context: Context) : DriverEventsLayer() {
    /**
     * Loaded lazily, so the string is read when the first pin is built rather than during
     * construction.
     */
    private val infoTitle by lazy {
        context.getString(R.string.TRIPDETAILS_map_flyout_title_hard_acceleration)
    }

    override fun eventType() = "HARD_ACCELERATION"

    override fun onTripDetails(tripDetails: TripDetails) {
    }

    override fun createPins(tripDetails: TripDetails): ArrayList<MapPin> {
        // Only entries whose type is DRIVER_EVENT and whose reason is HARD_ACCELERATION become
        // pins; if there are none, the pin source is set to an empty collection.
        return tripDetails.data.filter {
            it.type == TripDetailsDataType.DRIVER_EVENT && it.reason == TripDetailsEventReason.HARD_ACCELERATION
        }.map {
            MapPin(
                point = Point.fromLngLat(/*lon*/it.longitude, /*lat*/it.latitude),
                title = infoTitle,
                text =
                context.getString(
                    R.string.TRIPDETAILS_map_flyout,
                    StringUtils.formatDecimal(it.durationS.toDouble(), /*dec*/1),
                    StringUtils.formatDecimal(it.maxAccelerationG, /*dec*/1),
                    it.startingSpeedKmH.toString()
                )
            )
        } as ArrayList<MapPin>
    }

    override fun createPinImage(): Drawable {
        return AppCompatResources.getDrawable(
            context,
            R.drawable.map_marker_accell_event
        )!!
    }

    override fun beforeLayerCreated() {}
}
