package com.cyvilio.native_tanktaler_android.auto

import android.content.Intent

import androidx.car.app.Screen
import androidx.car.app.Session

import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreen

class RydAppCarSession : Session() {
    /**
     * The intent is ignored, and every session starts on the map of nearby stations.
     */
    override fun onCreateScreen(intent: Intent): Screen {
        return createScreen()
    }

    private fun createScreen(): Screen {

        return RydCarMapScreen(carContext)
    }
}
