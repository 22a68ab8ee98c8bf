/*
 * Shows a statistics card for the current car's travel information. The companion decides from a
 * given car whether the card appears at all. bindViews makes the button open a fixed web page and
 * starts with the sponsor logo hidden; onResume then loads the logo from the feature's URL and
 * reveals it. The feature is read from the current car once, when the card is built.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.travel_information

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity

class CarCardTravelInformation(context: Context, attrs: AttributeSet)

    : ACarCard(context, attrs) {

    companion object {

        /**
         * Yields NORMAL when the car has the travelInfo feature and HIDE otherwise, so cars
         * without it get no card.
         */
        fun segmentFor(thing: CarThing): CarCardFactory.CarCardDataSegment {

            return if (thing.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.travelInfo))
                CarCardFactory.CarCardDataSegment.NORMAL
            else
                CarCardFactory.CarCardDataSegment.HIDE
        }
    }

    /**
     * Null when there is no current car or it lacks the feature; the logo then stays hidden.
     */
    private val travelInformation: CarThingFeatureTravelInformation? =
        Core.instance.things.currentCar?.featuresAspect()?.travelInformationFeature()

    override fun bindViews() {
        super.bindViews()

        // The page address is a constant on the feature class, not taken from this car's feature.
        findViewById<AppCompatButton>(R.id.travelInformationCardButton)!!.setOnClickListener {
            GenericWebActivity.start(context, CarThingFeatureTravelInformation.URL, context.getString(R.string.TRAVEL_INFO_CARD_title))
        }

        val logoView = findViewById<AppCompatImageView>(R.id.travel_information_sponsor_logo)!!
        // Kept hidden until onResume has a logo URL to load.
        logoView.visibility = View.GONE
    }

    override fun isCollapsible (): Boolean {

        // The card always stays expanded.
        return false
    }

    override fun onResume() {
        super.onResume()

        val logoView = findViewById<AppCompatImageView>(R.id.travel_information_sponsor_logo)!!

        // Load the sponsor logo only once, then show it
        if (logoView.drawable == null) {
            // Without a logo URL, nothing is loaded and the view keeps the GONE set in bindViews.
            travelInformation?.urlLogo?.let {
                ImageLoader.load(it, findViewById<AppCompatImageView>(R.id.travel_information_sponsor_logo)!!)
                findViewById<AppCompatImageView>(R.id.travel_information_sponsor_logo)!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onPremiumOverlayTapped() {

        //Tapping on the premium overlay has no effect on this card
    }
}
