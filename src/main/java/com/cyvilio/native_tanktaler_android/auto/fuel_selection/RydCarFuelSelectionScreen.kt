/*
 * Shows a car list of fuel options driven by a controller's UI state. On creation the screen
 * attaches the controller's lifecycle observer and, only while resumed, collects uiState, copying
 * each settled change into state and calling invalidate so the host calls onGetTemplate again.
 * onGetTemplate renders a loading spinner, a placeholder row, or one row per option with the
 * selected one marked.
 */
package com.cyvilio.native_tanktaler_android.auto.fuel_selection

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarScreen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Android auto screen with a list of fuel types to select
 */
class RydCarFuelSelectionScreen(carContext: CarContext) : RydAppCarScreen(carContext) {

    /**
     * Created on first access, which happens in init, so it exists before the first template is
     * built.
     */
    internal val controller by lazy {
        RydCarFuelSelectionScreenController()
    }
    var state: RydCarFuelSelectionState = RydCarFuelSelectionState()

    init {
        controller?.let { lifecycle.addObserver(it.controllerLifecycle) }
        lifecycleScope.launch {
            // Collection stops when the screen drops below RESUMED and restarts on resume, so no
            // invalidate is issued while paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                controller.uiState.collectLatest { newState ->
                    // Short delay before applying a changed state; a newer state cancels the pending one
                    if (newState != state) {
                        // collectLatest cancels this delay on each new emission, so only a state
                        // that stays unchanged for 500 ms is applied. For example, loading at 0 ms
                        // and then loaded at 200 ms skips loading and applies loaded at 700 ms.
                        delay(500)
                        state = newState
                        invalidate()
                    }
                }
            }
        }
    }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder()
            .setTitle(carContext.getString(R.string.fuel_type).replaceFirstChar { it.titlecase() })
            .setHeaderAction(Action.BACK)
            .setLoading(state.isLoading)
            .apply {
                // While loading, no list is set, because the car library rejects a loading
                // ListTemplate that also has items.
                if (!state.isLoading) {
                    setSingleList(
                        if (state.options.isNotEmpty()) {
                            ItemList.Builder()
                                .apply {
                                    state.options.forEach { option ->
                                        addItem(
                                            Row.Builder()
                                                .setTitle(option.translatedValue)
                                                .build()
                                        )
                                    }
                                }
                                .setOnSelectedListener(FuelOptionSelectedListener(this@RydCarFuelSelectionScreen))
                                .apply {
                                    // indexOfFirst gives -1 when no option is selected, so no
                                    // selection is set; if several are selected, the first one
                                    // wins.
                                    val selectedIndex =
                                        state.options.indexOfFirst { option -> option.selected }
                                    if (selectedIndex >= 0) {
                                        setSelectedIndex(selectedIndex)
                                    }
                                }
                                .build()
                        } else {
                            // The empty case shows one placeholder row with no selection listener.
                            ItemList.Builder()
                                .addItem(
                                    Row.Builder()
                                        .setTitle(carContext.getString(R.string.no_items))
                                        .build()
                                )
                                .build()
                        }
                    )
                }
            }
            .build()
    }
}
