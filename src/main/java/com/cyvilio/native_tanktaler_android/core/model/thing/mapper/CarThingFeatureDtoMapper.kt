package com.cyvilio.native_tanktaler_android.core.model.thing.mapper

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReport
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReportDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureCampaigns
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureCampaignsDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCardDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScore
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScoreDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScorePeriodic
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScorePeriodicDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEasyPark
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEasyParkDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureFuelBonus
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureFuelBonusDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomizationDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTile
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTileDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTaxBook
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTaxBookDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDrive
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDriveDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscriptionDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureSponsorLifecycle
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureSponsorLifecycleDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformationDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.CarThingFeaturePremiumSubscription

/**
 * Maps all known FeatureDto implementations to the related CarThingFeature.
 *
 * Please ensure to handle all CarThingFeatureDto values here. Otherwise CarThingFeatureUnknown will be returned.
 */
object CarThingFeatureDtoMapper {

    /**
     * Transforms a [CarThingFeatureDto] into its current [CarThingFeature] instance
     */
    @JvmStatic
    fun transform(carThingFeatureDto: CarThingFeatureDto): CarThingFeature =
            // Map every known instance
            when (carThingFeatureDto) {
                //
                // Start all CarThingFeature
                //
                is CarThingFeatureAccidentReportDto -> CarThingFeatureAccidentReport(carThingFeatureDto)
                is CarThingFeatureBCallDto -> CarThingFeatureBCall(carThingFeatureDto)
                is CarThingFeatureMCallDto -> CarThingFeatureMCall(carThingFeatureDto)
                is CarThingFeatureECallDto -> CarThingFeatureECall(carThingFeatureDto)
                is CarThingFeatureContactCardDto -> CarThingFeatureContactCard(carThingFeatureDto)
                is CarThingFeaturePayAsYouDriveDto -> CarThingFeaturePayAsYouDrive(carThingFeatureDto)
                is CarThingFeatureDrivingScoreDto -> CarThingFeatureDrivingScore(carThingFeatureDto)
                is CarThingFeatureFuelBonusDto -> CarThingFeatureFuelBonus(carThingFeatureDto)
                is CarThingFeatureCampaignsDto -> CarThingFeatureCampaigns(carThingFeatureDto)
                is CarThingFeatureHomeScreenCustomizationDto -> CarThingFeatureHomeScreenCustomization(carThingFeatureDto)
                is CarThingFeaturePremiumSubscriptionDto -> CarThingFeaturePremiumSubscription(carThingFeatureDto)
                is CarThingFeatureTravelInformationDto -> CarThingFeatureTravelInformation(carThingFeatureDto)
                is CarThingFeatureSponsorLifecycleDto -> CarThingFeatureSponsorLifecycle(carThingFeatureDto)
                is CarThingFeatureEasyParkDto -> CarThingFeatureEasyPark(carThingFeatureDto)
                is CarThingFeaturePartnerTileDto -> CarThingFeaturePartnerTile(carThingFeatureDto)
                is CarThingFeatureTaxBookDto -> CarThingFeatureTaxBook(carThingFeatureDto)
                is CarThingFeatureDrivingScorePeriodicDto -> CarThingFeatureDrivingScorePeriodic(carThingFeatureDto)
                //
                // End all CarThingFeature
                //
                else -> CarThingFeature.CarThingFeatureUnknown(carThingFeatureDto)
            }
}
