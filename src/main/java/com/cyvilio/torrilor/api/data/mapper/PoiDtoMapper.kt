/*
 * Converts a point-of-sale DTO from the API into the domain PointOfSale. transform sorts the
 * product list three ways by attribute subtype. Gas pumps go to ProductPumpDtoMapper together with
 * the offering map, while EV chargers and wash packages are built here, and products of any other
 * subtype are dropped. Opening hours, the hint screen shown before product selection and the
 * location details come from separate DTO fields. The object keeps no state, so its calls need no
 * particular order.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.ItemStatus
import com.cyvilio.torrilor.api.data.model.PointOfSaleDto
import com.cyvilio.torrilor.api.data.model.PosStatusDto
import com.cyvilio.torrilor.api.data.model.ProductOfferingDto
import com.cyvilio.torrilor.api.data.model.TemplateDto
import com.cyvilio.torrilor.api.data.model.products.ProductAttributesDto
import com.cyvilio.torrilor.api.data.model.products.ProductDto
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.api.domain.model.PointOfSale
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.TorriLorOpeningHours
import com.cyvilio.torrilor.api.domain.model.TorriLorOpeningPeriod
import com.cyvilio.torrilor.api.domain.model.product.CarWashPackage
import com.cyvilio.torrilor.api.domain.model.product.EvCharger
import com.cyvilio.torrilor.api.domain.model.product.Plug
import com.cyvilio.torrilor.api.domain.model.product.Pump
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails
import com.cyvilio.rydpaysdk.common.currentDayName

object PoiDtoMapper {

    /**
     * Each list builder scans the whole product list on its own, so every product is tested
     * against each subtype, and a null product list yields three empty lists instead of failing.
     * An exception thrown by ProductPumpDtoMapper, such as one for a GasPump product whose
     * facility is not PUMP, is not caught and leaves this call.
     */
    fun transform(pointOfSaleDto: PointOfSaleDto): PointOfSale {
        val evChargers = getEvChargers(pointOfSaleDto.products)
        val carWashPackages = getWashPackages(pointOfSaleDto.products)
        // Pumps are built first so hasOnlyPrePayPumps can be derived from them. all() on an empty
        // list is true, so a point of sale with no pumps counts as automatic.
        val pumps = getPumps(pointOfSaleDto.products, pointOfSaleDto.productOfferings)
        // isOnline is true only for the ONLINE status, and any other value gives false.
        // torriLorActivePoiDetails is null when the DTO has no location. Only the first template
        // in beforeProductSelection feeds the hint screen.
        return PointOfSale(
                id = pointOfSaleDto.id,
                isOnline = pointOfSaleDto.status == PosStatusDto.ONLINE,
                pumps = pumps,
                supportedLoyalty = pointOfSaleDto.supportedLoyaltyPrograms.orEmpty(),
                countryCode = pointOfSaleDto.partnerDetails?.address?.countryCode.orEmpty(),
                washPackage = carWashPackages,
                evCharger = evChargers,
                torriLorActivePoiDetails = pointOfSaleDto.torriLorPoiLocation?.let { location ->
                    TorriLorActivePoiDetails(
                            name = pointOfSaleDto.brand,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            address = location.address,
                            countryCode = location.country
                    )
                },
                openingHours = getOpeningHours(pointOfSaleDto),
                hintScreen = getHintScreen(
                        pointOfSaleDto.extraInformationForCustomer?.beforeProductSelection?.firstOrNull()
                ),
                feedbackUrl = pointOfSaleDto.feedbackUrl,
                hasOnlyPrePayPumps = pumps.all { it.isAutomatic }
        )
    }

    /**
     * A null product list yields an empty list, and mapNotNull drops every product that is not an
     * EV charger.
     */
    private fun getEvChargers(products: List<ProductDto>?): List<EvCharger> {
        return products?.mapNotNull { productDto -> convertProductToEvCharger(productDto) } ?: emptyList()
    }

    private fun convertProductToEvCharger(product: ProductDto):
            EvCharger? {
        // The is-check smart-casts product.attributes, so status and availableItems below are read
        // as EV charger attributes. A charger with null availableItems is still kept, with an
        // empty plug list.
        if (product.attributes is ProductAttributesDto.EvCharger) {
            return EvCharger(
                    id = product.id,
                    name = product.name,
                    status = ItemStatus.fromString(product.attributes.status),
                    plugs = product.attributes.availableItems?.map { availableItemsDto ->
                        Plug(
                                itemCode = availableItemsDto.itemCode,
                                marketingName = availableItemsDto.marketingName,
                                internalName = availableItemsDto.internalName,
                                unit = availableItemsDto.unit,
                                price = availableItemsDto.price,
                                precision = availableItemsDto.precision,
                                currency = availableItemsDto.currency,
                                taxClass = availableItemsDto.taxClass,
                                power = availableItemsDto.details?.power,
                                plugType = availableItemsDto.details?.standard,
                                plugPriceDescription = availableItemsDto.priceElements.getPlugPricesDescriptionsOfToday(
                                        availableItemsDto.currency
                                )
                        )
                    } ?: listOf(),
                    emergencyNumber = product.partnerDetails?.emergencyPhoneNumber
            )
        }
        // Reached for every product that is not an EV charger, and getEvChargers filters these
        // nulls out.
        return null
    }

    /**
     * sortedBy puts null keys first, so an amount that does not parse as a number sorts ahead of
     * all numeric ones. For example, amounts "12", "abc" and "8" come out as "abc", "8", "12".
     * Equal keys keep their input order.
     */
    private fun getWashPackages(products: List<ProductDto>?): List<CarWashPackage> {
        // Packages are ordered ascending by price.amount.toDoubleOrNull(). Products that are not washes, or are
        // incomplete washes, are already dropped.
        return products?.mapNotNull { productDto ->
            convertToCarWashPackage(productDto)
        }?.sortedBy { it.price.amount.toDoubleOrNull() } ?: emptyList()
    }

    /**
     * Only the first available item of a wash product becomes the package, and any further items
     * are ignored. A non-wash product, an empty or null item list, or a missing itemCode, unit or
     * price all give null.
     */
    private fun convertToCarWashPackage(productDto: ProductDto): CarWashPackage? {
        if (productDto.attributes !is ProductAttributesDto.WashAvailableItemsWrapper) {
            return null
        }

        val washPackage = productDto.attributes.availableItems?.firstOrNull()

        // The elvis returns run while the arguments are evaluated, before the constructor is
        // called, so no partly filled package is created. washPackage?.itemCode ?: return null
        // also covers a null washPackage, and after it washPackage is smart-cast to non-null for
        // the later fields. Precision is always 2, whatever the DTO holds.
        return CarWashPackage(
                itemCode = washPackage?.itemCode ?: return null,
                marketingName = washPackage.marketingName,
                internalName = washPackage.internalName,
                unit = washPackage.unit ?: return null,
                rydId = washPackage.rydId,
                descriptionLines = washPackage.descriptionLines ?: emptyList(),
                price = washPackage.price?.let { packagePrice ->
                    Price(
                            amount = "$packagePrice", // amount comes in dollars not cents (e.g 40 stands for $40)
                            precision = 2,
                            currency = washPackage.currency
                    )
                } ?: return null,
                productId = productDto.id
        )
    }

    /**
     * Only products with GasPump attributes are passed on. The full prices map is handed to every
     * pump, which is how each pump receives the station's real-time prices.
     */
    private fun getPumps(
            products: List<ProductDto>?,
            prices: Map<String, List<ProductOfferingDto>>
    ): List<Pump> = products?.mapNotNull { productDto ->
        when (productDto.attributes) {
            !is ProductAttributesDto.GasPump -> null
            else -> ProductPumpDtoMapper.transform(productDto, prices)
        }
    } ?: listOf()

    /**
     * find picks the first period whose day list contains today's name, while the map keeps the
     * last one. For example, suppose one period lists monday with 08:00–20:00 and a later one
     * lists monday with 06:00–10:00. On a Monday, todayTimePeriod is 08:00–20:00, but
     * restOfTheWeekPeriods maps monday to 06:00–10:00.
     */
    private fun getOpeningHours(pointOfSaleDto: PointOfSaleDto): TorriLorOpeningHours? {
        // The day name is read once per call and lowercased, so it matches the DTO's day entries
        // only if they are written in lowercase too.
        val currentDayName = currentDayName().lowercase()
        return pointOfSaleDto.openingHours?.let { openingHours ->
            val openingTimesForToday = openingHours.find {
                it.recurringDayWeekMonthPeriod.contains(currentDayName)
            }
            // A null openingHours gives a null result. An empty list gives no period for today and
            // an empty day map. In restOfTheWeekPeriods, a day listed in several periods keeps only the
            // last one, since toMap overwrites duplicates.
            TorriLorOpeningHours(
                    todayTimePeriod = openingTimesForToday?.let {
                        TorriLorOpeningPeriod(
                                startTime = it.recurringTimePeriodOfDay.startTimeOfPeriod,
                                endTime = it.recurringTimePeriodOfDay.endTimeOfPeriod
                        )
                    },
                    restOfTheWeekPeriods = openingHours.flatMap { period ->
                        period.recurringDayWeekMonthPeriod.map { day ->
                            day to TorriLorOpeningPeriod(
                                    startTime = period.recurringTimePeriodOfDay.startTimeOfPeriod,
                                    endTime = period.recurringTimePeriodOfDay.endTimeOfPeriod
                            )
                        }
                    }.toMap()

            )
        }
    }

    /**
     * With no template the result is NotAvailable. Otherwise only the first element supplies the
     * description and icon. If there is no element, both become empty strings, while the title and
     * button text still come from the template.
     */
    private fun getHintScreen(templateDto: TemplateDto?): HintScreenData {
        if (templateDto == null) return HintScreenData.NotAvailable

        return HintScreenData.Available(
                title = templateDto.content.title,
                description = templateDto.content.elements.firstOrNull()?.description.orEmpty(),
                iconUrl = templateDto.content.elements.firstOrNull()?.icon.orEmpty(),
                buttonText = templateDto.content.mainButton.title
        )
    }
}
