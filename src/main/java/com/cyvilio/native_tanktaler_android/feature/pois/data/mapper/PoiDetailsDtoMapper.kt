/*
 * Converts a PoiDetailsDto into the domain PoiDetails. transformV4 first flattens the grouped
 * product offerings through ProductOfferingsDtoMapper, then maps the remaining fields with the
 * private helpers and other mappers, and fills in defaults for a missing brand or shop link. The
 * flattened list alone sets three flags: wash, EV by the isEvProductGroup set, and gas for every
 * other group.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiFeatureDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiLocationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsStatusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductGroupDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

object PoiDetailsDtoMapper {

    /**
     * Substituted for a null DTO brand, so this mapper never leaves PoiDetails.brand null.
     */
    private const val FALLBACK_BRAND: String = ""

    /**
     * Decides hasEvOfferings and keeps these groups out of hasGasOfferings, so an EV ProductGroup
     * missing from this set counts as gas.
     */
    private fun isEvProductGroup(productGroup: ProductGroup): Boolean =
        productGroup in arrayOf(
            ProductGroup.EV_TYPE_1,
            ProductGroup.EV_TYPE_2,
            ProductGroup.EV_TYPE_3,
            ProductGroup.EV_CCS,
            ProductGroup.EV_SCHUKO,
            ProductGroup.EV_CHADEMO,
            ProductGroup.EV_OTHER,
            ProductGroup.EV_TESLA
        )

    /**
     * This when is exhaustive and has no else, so a new PoiDetailsStatusDto value stops compiling
     * until it is mapped here.
     */
    private fun transformPoiDetailsStatusV4Dto(poiDetailsStatusDto: PoiDetailsStatusDto): PoiDetailsStatus =
        when (poiDetailsStatusDto) {
            PoiDetailsStatusDto.ONLINE -> PoiDetailsStatus.ONLINE
            PoiDetailsStatusDto.OFFLINE -> PoiDetailsStatus.OFFLINE
        }

    /**
     * Renames the DTO's country field to countryCode.
     */
    private fun transformPoiLocation(poiLocationDto: PoiLocationDto): PoiLocation =
        PoiLocation(
            address = poiLocationDto.address,
            longitude = poiLocationDto.longitude,
            latitude = poiLocationDto.latitude,
            countryCode = poiLocationDto.country
        )

    fun transformV4(poiDetailsDto: PoiDetailsDto): PoiDetails {

        // Each (group name, offerings) entry contributes one PoiProductOffering per offering, all
        // with the group parsed from the name, and a null collection gives an empty list.
        val productOfferings: List<PoiProductOffering> = poiDetailsDto.productOfferings
            ?.flatMap { (groupName, offerings) ->
                offerings.map { offering ->
                    ProductOfferingsDtoMapper.transform(ProductGroupDto.fromString(groupName), offering)
                }
            }
            .orEmpty()

        // useLegacyTorriLor is true for any apiVersion other than "v4", including null, and the
        // "== true" checks turn a null features list into false.
        return PoiDetails(
            id = poiDetailsDto.id,
            useLegacyTorriLor = (poiDetailsDto.apiVersion != "v4"),
            brand = poiDetailsDto.brand ?: FALLBACK_BRAND,
            location = poiDetailsDto.location?.let { transformPoiLocation(it) },
            openingHours = poiDetailsDto.openingHours?.map { PoiOpeningHourDtoMapper.transform(it) },
            prices = poiDetailsDto.prices?.map { PoiPriceDtoMapper.transformV4(it) },
            feedbackUrl = poiDetailsDto.feedbackUrl,
            isTorriLor = poiDetailsDto.features?.contains(PoiFeatureDto.FAST_LANE) == true,
            isWithoutDisplay = poiDetailsDto.features?.contains(PoiFeatureDto.PUMP_WITHOUT_DISPLAY) == true,
            status = poiDetailsDto.status?.let { transformPoiDetailsStatusV4Dto(it) },
            shopLink = poiDetailsDto.shopLink ?: "",
            partnerName = poiDetailsDto.partnerDetails?.partnerName,
            productOfferings = productOfferings,
            hasGasOfferings = productOfferings.any {
                // For example, offerings only in WASH and EV_CCS give gas false, wash true and EV
                // true, while any other group sets gas to true.
                it.productGroup != ProductGroup.WASH && !isEvProductGroup(it.productGroup)
            },
            hasWashOfferings = productOfferings.any {
                it.productGroup == ProductGroup.WASH
            },
            hasEvOfferings = productOfferings.any {
                isEvProductGroup(it.productGroup)
            }
        )
    }
}
