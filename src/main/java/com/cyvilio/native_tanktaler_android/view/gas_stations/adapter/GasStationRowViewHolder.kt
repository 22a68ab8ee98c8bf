/*
 * Binds one gas station into a list row: fast lane icons, brand and address with fallbacks, bonus
 * points for the car's connection kind, up to three sorted prices, and an action button. The
 * button either offers payment, styled by fast lane and the row's flag, or shows the distance with
 * a navigate icon. A click hands the station to the constructor callback. Holders are reused
 * across rows, so bind resets every view it may have changed before.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.Price
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.sortForCarThing
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.views.GasPriceView

/**
 * isLiteCar selects the appOnly bonus values instead of the dongle ones.
 */
class GasStationRowViewHolder(
        parent: ViewGroup,
        val isLiteCar: Boolean,
        val onGasStationClick: (Poi.GasStation) -> Unit
) : BaseGasStationRowViewHolder(parent, GasStationListRowType.GAS_STATION_ROW) {

    /**
     * Each view is looked up once, on first use, and then cached for this holder's fixed itemView.
     */
    private val fastLaneIconSecond by lazy { requireView<View>(R.id.gas_station_fastlane_icon_second) }
    private val fastLaneIconFirst by lazy { requireView<View>(R.id.gas_station_fastlane_icon_first) }
    private val brandView by lazy { requireView<TextView>(R.id.gas_station_brand) }
    private val addressView by lazy { requireView<TextView>(R.id.gas_station_address) }
    private val bonusContainer by lazy { requireView<ViewGroup>(R.id.gas_station_points_container) }
    private val pointsView by lazy { requireView<TextView>(R.id.gas_station_points) }

    private val noPricesView by lazy { requireView<TextView>(R.id.gas_station_no_prices) }
    private val firstPriceView by lazy { requireView<GasPriceView>(R.id.gas_station_price_first) }
    private val secondPriceView by lazy { requireView<GasPriceView>(R.id.gas_station_price_second) }
    private val thirdPriceView by lazy { requireView<GasPriceView>(R.id.gas_station_price_third) }

    private val payOrNavigateButton by lazy { requireView<Button>(R.id.gas_station_pay_or_navigate_button) }

    override fun bind(row: GasStationListRow) {
        if (row is GasStationListRow.GasStationRow) {
            val gasStation = row.gasStation
            val isTorriLorAvailable = row.isTorriLorAvailable

            // A null feature list counts as not fast lane.
            val isFastlane = gasStation.features?.any { it == PoiFeature.FAST_LANE } == true
            // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift
            // between stations.
            fastLaneIconSecond.visibility = if (isFastlane) View.VISIBLE else View.INVISIBLE
            fastLaneIconFirst.visibility = if (isFastlane) View.VISIBLE else View.INVISIBLE

            // A null, empty or whitespace-only brand shows the generic gas station text instead.
            brandView.text = gasStation.brand.let { brand ->
                if (brand.isNullOrBlank())
                    brandView.resources.getString(R.string.GENERIC_poi_gas_station_fallback)
                else brand
            }

            addressView.text = gasStation.location?.address ?: "-"


            // Picks appOnly for a lite car and dongle otherwise, using the P4G field when fast
            // lane; for example, a non-lite fast lane station uses dongle.pointsPerLiterP4G. A
            // null fuelBonus, source or field hides the container.
            val pointsPerLiter: Int? = gasStation.fuelBonus?.run {
                when {
                    isLiteCar ->
                        if (isFastlane) appOnly?.pointsPerLiterP4G
                        else appOnly?.pointsPerLiter
                    else ->
                        if (isFastlane) dongle?.pointsPerLiterP4G
                        else dongle?.pointsPerLiter
                }
            }
            if (pointsPerLiter != null) {
                bonusContainer.visibility = View.VISIBLE
                pointsView.text = pointsPerLiter.toString()
            } else {
                bonusContainer.visibility = View.GONE
            }

            // Starts from the no-prices state, so a recycled holder keeps no prices from an
            // earlier station.
            noPricesView.visibility = View.VISIBLE
            firstPriceView.visibility = View.GONE
            secondPriceView.visibility = View.GONE
            thirdPriceView.visibility = View.GONE

            // Any price hides the placeholder, so it stays only for an empty list; the first three
            // sorted prices fill the slots and later ones are dropped.
            gasStation.prices.sortForCarThing(Core.instance.things.currentCar)
                    .forEachIndexed { index, price ->
                        noPricesView.visibility = View.GONE
                        if (index < 3) {
                            val gasPriceView = arrayOf(firstPriceView, secondPriceView, thirdPriceView)[index]
                            gasPriceView.visibility = View.VISIBLE
                            gasPriceView.fuelTypeView.setText(price.priceType.readableNameResId)
                            gasPriceView.priceView.text = Price(price.price?.toLong(), price.priceCurrency).formatToSpannableDeciCent()
                        }
                    }

            val context = payOrNavigateButton.context
            // Param's four values are taken by position: text, color, icon, background.
            val (buttonText, @ColorInt buttonColor, @DrawableRes buttonIcon, @DrawableRes buttonBackground) =
                    if (Util.isPayableGasStation(gasStation)) {
                        // maxLines is set as a side effect of the branch: three lines for payment
                        // text, one for the distance.
                        payOrNavigateButton.maxLines = 3

                        // The turquoise pay-now style needs both fast lane and
                        // isTorriLorAvailable; otherwise the white fuel-up-now style is used.
                        if (isFastlane && isTorriLorAvailable)
                            Param(
                                    context.getString(R.string.GASSTATIONS_btn_pay_now),
                                    ContextCompat.getColor(context, R.color.darkTurquoise),
                                    0,
                                    R.drawable.gas_station_fastlane_pay_or_navigate_button
                            )
                        else
                            Param(
                                    context.getString(R.string.GASSTATIONS_btn_fuel_up_now),
                                    ContextCompat.getColor(context, R.color.white),
                                    0,
                                    R.drawable.gas_station_pay_or_navigate_button
                            )
                    } else {
                        payOrNavigateButton.maxLines = 1
                        // The distance is divided by 1000 for the km label, so 2500.0 becomes 2.5;
                        // a missing location or distance counts as 0.0.
                        Param(
                                context.getString(
                                        R.string.TOPUPDETAILS_lbl_km,
                                        PlatformVersion.E((gasStation.location?.distance ?: 0.0) / 1000.0, 1)
                                ),
                                ContextCompat.getColor(context, R.color.white),
                                R.drawable.ic_navigate_25_25,
                                R.drawable.gas_station_pay_or_navigate_button
                        )
                    }

            // The listener is replaced on every bind, so a click reports the station currently
            // shown.
            payOrNavigateButton.setOnClickListener { onGasStationClick(gasStation) }

            payOrNavigateButton.setBackgroundResource(buttonBackground)
            payOrNavigateButton.setTextColor(buttonColor)

            // The icon goes in the top slot; 0, as in both payment styles, leaves it empty.
            payOrNavigateButton.setCompoundDrawablesWithIntrinsicBounds(0, buttonIcon, 0, 0)

            payOrNavigateButton.text = buttonText
            payOrNavigateButton.setTextColor(ColorStateList.valueOf(buttonColor))
        }
    }
}

/**
 * Holds the button's look for one case and is used only through destructuring in bind.
 */
private data class Param(
        val text: CharSequence,
        @ColorInt val textColor: Int,
        @DrawableRes val icon: Int,
        @DrawableRes val background: Int
)
