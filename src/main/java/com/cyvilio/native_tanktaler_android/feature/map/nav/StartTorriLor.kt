/*
 * Navigation argument that carries an Android Bundle holding a POI modal event.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import android.os.Bundle

data class StartTorriLor(val poiModalEvent: Bundle) : MapAndroidNavigatorArgs()
