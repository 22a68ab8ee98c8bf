// Stand-in for the Mapbox Maps SDK for Android 9.2.1 (com.mapbox.mapboxsdk), only the members the
// trip page calls. The real SDK is served (com.mapbox.mapboxsdk:mapbox-android-sdk:9.2.1), but it
// cannot start off a device: Mapbox.getInstance and MapView.onStart open the native FileSource
// (libmapbox-gl, an Android .so), and telemetry needs the unserved mapbox-android-telemetry. This
// renderer stand-in keeps the style's sources, layers and images and the camera, and draws nothing.
package com.mapbox.mapboxsdk

import com.mapbox.mapboxsdk.maps.TelemetryDefinition

object Mapbox {
    /** No telemetry is sent by the stand-in. */
    @JvmStatic
    fun getTelemetry(): TelemetryDefinition? = null
}
