package com.cyvilio.native_tanktaler_android.core.model.thing.features

import java.util.Locale

open class CarThingFeatureTravelInformation : CarThingFeature {

    override fun getFeatureType(): CarThingFeatureType = CarThingFeatureType.travelInfo


    // region Constructors

    constructor() : super()
    constructor(dto: CarThingFeatureTravelInformationDto) : super(dto)

    // endregion


    // region Companion

    companion object {

        /**
         * Returns the URL of the bundled offline driving page,
         * using the language of the default locale.
         */
        @JvmStatic
        val URL: String
            get() {
                // Lowercasing under Locale.US keeps the result independent of the device's case
                // rules, such as Turkish dotless i.
                val language = Locale.getDefault().language.lowercase(Locale.US)
                // country is always de; only lang varies, e.g. lang=en for an English default
                // locale.
                return "file:///android_asset/offline-driving/index.html?country=de&lang=%s".format(language)
            }
    }

    // endregion

}
