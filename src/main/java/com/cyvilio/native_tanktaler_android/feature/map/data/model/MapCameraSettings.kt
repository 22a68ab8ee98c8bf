/*
 * Describes where the map camera points: a latitude, longitude and zoom held in the sealed base,
 * converted into a Google Maps CameraPosition each time cameraPosition is read. Named presets are
 * single shared objects, Free and Stored take any values, and FocusedUserOrCar fixes the zoom at
 * 12.5.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/**
 * Zoom is held as Double but narrowed to Float for the camera, so precision beyond Float is lost
 * on the map.
 */
sealed class MapCameraSettings(
    val lat: Double,
    val lon: Double,
    val zoom: Double
) {
    /**
     * The camera these settings describe, for the Google map.
     */
    val cameraPosition: CameraPosition
        get() = CameraPosition.fromLatLngZoom(LatLng(lat, lon), zoom.toFloat())

    /**
     * Several presets share a zoom value; for example, Poland, Belgium and Denmark all use
     * 6.220751455541273.
     */
    data object Poland : MapCameraSettings(52.23075230078013, 21.01449669292789, 6.220751455541273)
    data object France : MapCameraSettings(48.862161684714835, 2.440643273179865, 4.906222398903042)
    data object Belgium : MapCameraSettings(50.87771441042011, 4.4534710424857735, 6.220751455541273)
    data object Netherlands : MapCameraSettings(52.41324211368915, 5.289054864937185, 6.1681166193956365)
    data object Liechtenstein : MapCameraSettings(47.16772171978979, 9.548782543222046, 10.13216121610959)
    data object Luxembourg : MapCameraSettings(49.82138360822053, 6.120677473256365, 8.394892345141043)
    data object Austria : MapCameraSettings(47.88549119065955, 13.385072286366041, 5.16692996141043)
    data object Germany : MapCameraSettings(51.141190452589775, 10.526570663060966, 4.906222398903042)
    data object Denmark : MapCameraSettings(55.69112789392444, 12.44531180313585, 6.220751455541273)
    data object Spain : MapCameraSettings(40.4168, -3.7038, 4.906222398903042)
    data object Portugal : MapCameraSettings(39.96126, -7.986806, 5.394892345141043)
    data object Switzerland : MapCameraSettings(46.7102897242414, 8.212542337275778, 5.961277569087668)

    /**
     * Free and Stored have the same fields, so only their type lets a when over MapCameraSettings
     * tell them apart.
     */
    class Free(
        lat: Double,
        lon: Double,
        zoom: Double
    ) : MapCameraSettings(lat, lon, zoom)

    /**
     * Callers choose only the position, and the zoom is always 12.5.
     */
    class FocusedUserOrCar(
        lat: Double,
        lon: Double
    ) : MapCameraSettings(lat, lon, 12.5)

    class Stored(
        lat: Double,
        lon: Double,
        zoom: Double
    ) : MapCameraSettings(lat, lon, zoom)
}
