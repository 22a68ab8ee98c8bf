package com.cyvilio.native_tanktaler_android.auto

import android.content.Intent

import androidx.car.app.Screen
import androidx.car.app.Session

class RydAppCarSession : Session() {
    /**
     * The intent is ignored, and every session starts on the carousel screen.
     */
    override fun onCreateScreen(intent: Intent): Screen {
        return createScreen()
    }

    private fun createScreen(): Screen {

        return CarCarouselScreen(carContext)
    }
}
