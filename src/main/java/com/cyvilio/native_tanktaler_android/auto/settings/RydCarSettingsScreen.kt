/*
 * Builds a car-screen settings page: a grid template with a single tile that opens the fuel
 * selection screen. Each call to onGetTemplate builds a new template from string and drawable
 * resources, and the screen keeps no state of its own. Tapping the tile pushes the fuel selection
 * screen onto the screen manager, so going back returns to this page.
 */
package com.cyvilio.native_tanktaler_android.auto.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.auto.fuel_selection.RydCarFuelSelectionScreen

class RydCarSettingsScreen(carContext: CarContext) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        // The tile opens the fuel type choice.
        val toggleLambda: () -> Unit = { screenManager.push(RydCarFuelSelectionScreen(carContext)) }

        return GridTemplate.Builder()
            .run {
                setTitle(carContext.getString(R.string.str_166))
                // The BACK header action lets the host pop this screen off the stack.
                setHeaderAction(Action.BACK)
                // The grid always has a list, so loading stays false; the library rejects a grid
                // template that is both loading and given a list.
                setLoading(false)
                setSingleList(
                    ItemList.Builder()
                        .run {
                            // The tile title has its first character title-cased, so "abc" becomes
                            // "Abc". The icon comes from a drawable resource and is tinted with
                            // the default car color.
                            addItem(
                                GridItem.Builder().setTitle(carContext.getString(R.string.str_1367).replaceFirstChar { it.titlecase() }).setLoading(false)
                                    .setImage(
                                        CarIcon.Builder(
                                            IconCompat.createWithResource(
                                                carContext.resources,
                                                carContext.packageName, R.drawable.ic_battery_selected
                                            )
                                        ).setTint(CarColor.DEFAULT).build()
                                    )
                                    .setOnClickListener(toggleLambda)
                                    .build()
                            )
                            build()
                        })
                // Inside run the builder is the receiver, so this build() gives the value of run,
                // which becomes the template returned by onGetTemplate.
                build()
            }
    }
}
