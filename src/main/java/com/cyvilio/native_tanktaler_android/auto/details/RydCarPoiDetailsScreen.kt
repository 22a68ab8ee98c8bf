/*
 * Shows one point of interest on an Android Auto screen. A controller built for the given id emits
 * states on a flow, and the screen keeps the latest non-error state in a field and redraws from
 * it. Collection runs only while the screen is resumed, and an Error emission pushes an error
 * screen instead of changing the field. onGetTemplate turns the stored state into a pane: a
 * spinner while loading, otherwise rows for brand and address, prices and opening hours, plus a
 * route action when a location is known.
 */
package com.cyvilio.native_tanktaler_android.auto.details

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarScreen
import com.cyvilio.native_tanktaler_android.auto.error.RydCarErrorScreen
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toSpannableString
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.formattedDistanceString
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RydCarPoiDetailsScreen(carContext: CarContext, private val poiId: String) : RydAppCarScreen(carContext) {

    /**
     * Created on the first read of value in init, so the controller and its flow exist before any
     * template is requested; the lambda never yields null even though the type allows it.
     */
    private val controller: Lazy<RydCarPoiDetailsScreenController?> = lazy {
        RydCarPoiDetailsScreenController(poiId)
    }

    /**
     * Written only by the collector in init and read by onGetTemplate; it starts as Loading so the
     * first template shows the spinner.
     */
    private var state: RydCarPoiDetailsState = RydCarPoiDetailsState.Loading

    init {
        // Registers the controller's lifecycle observer on this screen's lifecycle, so the
        // controller receives the screen's lifecycle events.
        controller.value?.let { lifecycle.addObserver(it.controllerLifecycle) }
        lifecycleScope.launch {
            // The collector is cancelled when the screen leaves RESUMED and started again when it
            // resumes.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // With collectLatest, a new emission cancels the block still running for the
                    // previous one, so a state arriving during the 500 ms delay replaces the
                    // pending redraw and only the last one calls invalidate.
                    controller.value!!.stateFlow.collectLatest {
                        // Equal states are ignored; because Data is a data class, a re-emitted
                        // Data with the same field values causes no redraw.
                        when (it != state) {
                            true -> when (it) {
                                is RydCarPoiDetailsState.Error -> screenManager.push(
                                    RydCarErrorScreen(
                                        carContext,
                                        carContext.getString(R.string.data_load_error)
                                    )
                                )
                                else -> {
                                    // Stored before the delay, so a template built during the wait
                                    // already reflects the new state.
                                    state = it
                                    delay(500)
                                    invalidate()
                                }
                            }
                            false -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun onGetTemplate(): Template {
        // Null for Loading, which turns on the spinner and keeps every row and action out, since a
        // loading Pane must not also contain rows.
        val state = state as? RydCarPoiDetailsState.Data
        return PaneTemplate.Builder(
            Pane.Builder()
                .setLoading(state == null)
                .apply {
                    state?.let {
                        addRow(
                            Row.Builder()
                                .setTitle(it.brand)
                                .setImage(
                                    CarIcon.Builder(
                                        IconCompat.createWithResource(
                                            carContext,
                                            R.drawable.ic_location_pin
                                        )
                                    )
                                        .setTint(CarColor.DEFAULT)
                                        .build()
                                )
                                .addText(it.poiAddress)
                                .addText(it.poiDistance.formattedDistanceString(carContext.resources))
                                .build()
                        )
                        // Available offerings become one line each, and wash offerings map to null
                        // and are filtered out. For example, an offering titled A with price P
                        // plus a wash entry gives the single line " <marker> A: P". If the
                        // offerings are not Available, or nothing is left after filtering, the row
                        // shows the fuel-price-not-displayed text.
                        addRow(
                            Row.Builder()
                                .setTitle(carContext.getString(R.string.provider_prices))
                                .addText(
                                    (it.productsOffering as? PoiDetailsOfferingsEntity.Available)?.offerings
                                        ?.map { offering ->
                                            val price =
                                                if (offering.productGroup == ProductGroup.WASH) {
                                                    null
                                                } else {
                                                    offering.priceEntity.toSpannableString()
                                                }
                                            return@map price?.let { " ${Char(8226)} ${offering.title}: $it" }
                                        }
                                        ?.filterNotNull()
                                        ?.takeIf { it.isNotEmpty() }
                                        ?.joinToString("\n")
                                        ?: carContext.getString(R.string.fuel_price_is_not_displayed)
                                )
                                .build()
                        )
                        // Each pair becomes "day: hours". A WeekInterval renders as "<start> -
                        // <end>", and NonStop uses the around-the-clock text, so an interval with
                        // a time range gives "<start> - <end>: <range>". An empty list shows the
                        // not-available text.
                        addRow(
                            Row.Builder()
                                .setTitle(carContext.getString(R.string.opening_hours))
                                .addText(
                                    it.openingHours
                                        .map { openingHour ->
                                            "${
                                                when (val weekDay = openingHour.first) {
                                                    is WeekDayEntity.WeekDay -> carContext.resources.getString(
                                                        weekDay.weekday.resourceId
                                                    )
                                                    is WeekDayEntity.WeekInterval ->
                                                        carContext.resources.getString(weekDay.startDay.resourceId) +
                                                            " - " +
                                                            carContext.resources.getString(weekDay.endDay.resourceId)
                                                }
                                            }: ${
                                                when (val hours = openingHour.second) {
                                                    OpeningHourEntity.NonStop -> carContext.resources.getString(
                                                        R.string.around_the_clock
                                                    )
                                                    is OpeningHourEntity.TimeInterval -> hours.formattedTimeInterval
                                                }
                                            }"
                                        }
                                        .map { " ${Char(8226)} $it" }
                                        .takeIf { it.isNotEmpty() }
                                        ?.joinToString("\n")
                                        ?: carContext.getString(R.string.not_available)
                                )
                                .build()
                        )
                        // Added only when the details carry a location annotation; the listener
                        // receives the screen, that annotation and the whole Data.
                        it.poiLocationAnnotation?.let { poiLocationAnnotation ->
                            addAction(
                                Action.Builder()
                                    .setTitle(carContext.getString(R.string.route))
                                    .setBackgroundColor(CarColor.GREEN)
                                    .setOnClickListener(
                                        OnRouteClickListener(
                                            this@RydCarPoiDetailsScreen,
                                            poiLocationAnnotation,
                                            it
                                        )
                                    )
                                    .build()
                            )
                        }
                    }
                }
                .build()
        )
            .setHeaderAction(Action.BACK)
            .apply {
                // While loading, the header has only the back action and no title.
                state?.let { setTitle(it.brand) }
            }
            .build()
    }
}
