/*
 * Builds a one-row pane with a generic error title, the given message and the app icon, plus a
 * dismiss button. Dismiss clears the car screen stack back to its root, while the header back
 * action only leaves this screen.
 */
package com.cyvilio.native_tanktaler_android.auto.error

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template

import com.cyvilio.native_tanktaler_android.R

/**
 * Android auto error screen with title, message and dismiss action
 */
class RydCarErrorScreen(carContext: CarContext, val message: String) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        // The message is shown exactly as passed in, with no length check or fallback text.
        val pane = Pane.Builder()
            .addRow(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.error_generic))
                    .addText(message)
                    .setImage(CarIcon.APP_ICON)
                    .build()
            )
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(R.string.dismiss))
                    .setOnClickListener { screenManager.popToRoot() }
                    .build()
            )
            .build()

        // Action.BACK in the header lets the host pop just this screen.
        return PaneTemplate.Builder(pane)
            .setHeaderAction(Action.BACK)
            .build()
    }
}
