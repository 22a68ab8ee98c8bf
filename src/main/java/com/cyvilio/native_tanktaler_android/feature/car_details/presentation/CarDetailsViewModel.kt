/*
 * Builds the car detail screen state for the currently selected car and publishes it through
 * LiveData. The view model registers with the core registry for car, statistics and weekly
 * statistics changes. Each notification rebuilds the whole state in updateCarDetails, and
 * onCleared unregisters. updateCarDetails first chooses Loading, NotAvailable or Premium from the
 * current car and its dongle state. For Premium it fills each card through successive copy calls
 * on an immutable entity, reading core modules and the Core singleton, then applies the links,
 * travel information and periodic score extensions. Each extension returns its receiver unchanged
 * when the car lacks the matching feature.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.dtcs.CoreModuleDtcs
import com.cyvilio.native_tanktaler_android.core.gps_alarm.CoreModuleGpsAlarm
import com.cyvilio.native_tanktaler_android.core.gps_alarm.GpsAlarmThingStatus
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsWeekChangedListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.FuelDataContainer
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper.AverageConsumptionEntityMapper
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper.DayNightEntityMapper
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper.DrivingScoreEntityMapper
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper.MileageEntityMapper
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AccidentReportEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.BatteryHealthStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.BatteryLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarStatusEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactLinkEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DTCsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DrivingScoreEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DrivingScoreStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FuelLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.GPSAlarmEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.GPSAlarmState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InMotionEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InMotionStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.IncognitoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.LinkType
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.MileageEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.OdometerEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ScorePeriodicEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.TravelInformationEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.WeekDayEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.WeeklyEntity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils
import com.cyvilio.ryd.utils.RydLog
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Every card is built from coreModuleThings.currentCar at the moment of the rebuild, so switching
 * the selected car only shows up after the next call to updateCarDetails.
 */
class CarDetailsViewModel(
    val coreModuleThings: CoreModuleThings,
    val coreModuleAccount: CoreModuleAccount,
    val coreModuleThingStatistics: CoreModuleThingStatistics,
    val coreModuleGpsAlarm: CoreModuleGpsAlarm,
    val uiStorage: UIStorage,
    val coreRegistry: CoreRegistry
) : ViewModel(), ICarThingListener, IThingStatisticsChangedListener,
    IThingStatisticsWeekChangedListener {

    /**
     * carDetails refers to the same LiveData instance as mutableCarDetails. In the code shown,
     * values are set on it only from updateCarDetails.
     */
    val mutableCarDetails = MutableLiveData<CarDetailsEntity>()
    val carDetails: MutableLiveData<CarDetailsEntity> = mutableCarDetails

    /**
     * Registration happens here, but no initial build is triggered. The LiveData stays empty until
     * one of the three callbacks fires or a caller invokes updateCarDetails directly. Every add
     * here is matched by a remove in onCleared.
     */
    init {
        coreRegistry.addCarThingListener(this)
        coreRegistry.thingStatisticsChangedListeners.add(this)
        coreRegistry.thingStatisticsWeekChangedListeners.add(this)
    }

    /**
     * All three listener callbacks do the same full rebuild. A statistics change therefore also
     * recomputes unrelated cards such as fuel, battery and GPS alarm.
     */
    override fun onThingStatisticsChanged() {
        updateCarDetails()
    }

    override fun onThingStatisticsWeekChanged() {
        updateCarDetails()
    }

    override fun onCarThingChanged() {
        updateCarDetails()
    }

    /**
     * The method publishes with setValue, which LiveData only allows on the main thread. Both this
     * method and the listener callbacks that reach it must therefore run there.
     */
    fun updateCarDetails() {
        val thing = coreModuleThings.currentCar

        // With no current car, a Loading placeholder is chosen first. Its hasMoreThanOneCar flag
        // is filled in by the second pass below.
        val carDetailsEntity: CarDetailsEntity = if (thing == null) {
            CarDetailsEntity.Loading(false)
        } else {
            val hasVirtualOrNoDevice = thing.hasVirtualOrNoDevice()
            val dongleState: PremiumSubscriptionDongleState? =
                thing.featuresAspect()?.premiumSubscriptionFeature()?.getDongleState()

            // A virtual or missing device, or a dongle state of waiting for dongle or payment or
            // app only, all lead to NotAvailable. Any other state, including a null dongle state
            // when the car has a device, leads to Premium.
            if (hasVirtualOrNoDevice || dongleState == PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT
                || dongleState == PremiumSubscriptionDongleState.APP_ONLY
            ) {
                CarDetailsEntity.NotAvailable()
            } else {
                CarDetailsEntity.Premium()
            }
        }

        // Without a current car the name falls back to an empty string, and a missing current car
        // id likewise becomes an empty thingId.
        val carName = coreModuleThings.currentCar?.nickName ?: ""
        val thingId = coreModuleThings.currentCarId ?: ""
        // True only for two or more things. A single car or an empty list both give false.
        val hasMoreThanOneCar = coreModuleThings.getThings().size > 1

        // The second pass stamps the shared header fields onto whichever variant was chosen.
        // Premium is copied, so all its card fields still hold their defaults at this point.
        val updatedEntity = when (carDetailsEntity) {
            is CarDetailsEntity.Loading -> {
                CarDetailsEntity.Loading(hasMoreThanOneCar)
            }
            is CarDetailsEntity.NotAvailable -> {
                CarDetailsEntity.NotAvailable(carName, hasMoreThanOneCar)
            }
            is CarDetailsEntity.Premium -> {
                carDetailsEntity.copy(
                    thingId = thingId,
                    carName = carName,
                    hasMoreThanOneCar = hasMoreThanOneCar
                )
            }
        }

        // Loading and NotAvailable are published at once. Only Premium goes on through the
        // card-building steps and is published once at the end.
        when (updatedEntity) {
            is CarDetailsEntity.Loading -> {
                mutableCarDetails.setValue(updatedEntity)
            }
            is CarDetailsEntity.NotAvailable -> {
                mutableCarDetails.setValue(updatedEntity)
            }
            is CarDetailsEntity.Premium -> {
                // premium is reassigned step by step, and each step copies the previous result.
                // The order matters: the GPS alarm step reads premium.thingId, set above, and the
                // driving score step can return the current premium unchanged.
                var premium: CarDetailsEntity.Premium = updatedEntity

                // Every card step wraps its work in currentCar?.let, so a car that disappeared
                // meanwhile leaves that card field null.
                premium = premium.copy(carStatusEntity = coreModuleThings.currentCar?.let { carThing ->
                    when (carThing.getCurrentState()) {
                        ThingStatus.ThingState.parking -> {
                            // The dedicated parking location is preferred. The general location is
                            // used only when it is null.
                            val location = carThing.parkingLocation ?: carThing.location
                            // Produces text such as a short locale date, a comma, then the time
                            // from DateFormatUtils. It becomes "?" when there is no location or
                            // the location has no timestamp.
                            val parkingTime = location?.timeStamp?.let { date ->
                                val dateText =
                                    DateFormat.getDateInstance(DateFormat.SHORT).format(date)
                                val timeText = DateFormatUtils.formatTime(date)

                                "$dateText, $timeText"
                            }
                                ?: "?"
                            // If the location or its address is missing, the card shows "?" as the
                            // address, while latitude and longitude may still be null.
                            val addressText: String =
                                location?.address?.let { EventViewUtils.formatAddress(it) } ?: "?"
                            CarStatusEntity.Parked(
                                parkedSinceFormattedDate = parkingTime,
                                latitude = location?.lat,
                                longitude = location?.lon,
                                address = addressText
                            )
                        }
                        // Any state other than parking or driving, including a null state, falls
                        // through to NoConnection.
                        ThingStatus.ThingState.driving -> {
                            CarStatusEntity.Driving
                        }
                        else -> {
                            CarStatusEntity.NoConnection
                        }
                    }
                })

                // Fuel data is shown only when both the stored display type and the fuel container
                // exist. The chained accidentReport call then fills accidentReportEntity from the
                // car's feature, or leaves it unchanged when the feature is missing.
                premium = premium.copy(fuelLevelEntity = coreModuleThings.currentCar?.let { carThing ->
                    val measurementType: MeasurementType? = uiStorage.getFuelLevelType(carThing)
                    val fuelDataContainer: FuelDataContainer? = carThing.getStatus().fuel

                    if (fuelDataContainer != null && measurementType != null) {
                        // The label is shown only when the car offers more than one fuel level
                        // measure type.
                        val shouldShowLabel = carThing.fuelLevelMeasureTypes.size > 1
                        // A missing percentage for the chosen type is shown as 0.0 rather than
                        // hiding the card.
                        val fuel = fuelDataContainer.getFuelLevelPercentage(measurementType) ?: 0.0
                        val isMeasured = measurementType == MeasurementType.MEASURED
                        // Non-measured values get a "~" prefix. For example, a computed 42.5 is
                        // shown as "~42.5%", and a measured 42.5 as "42.5%".
                        val fuelPercentageText = if (isMeasured) "" else "~"
                        // takeIf yields the "last measured" string resource only for measured
                        // values. Otherwise the elvis operator substitutes the "last computed"
                        // resource.
                        val preText = R.string.CARINFO_lbl_fuel_level_last_measured.takeIf {
                            isMeasured
                        } ?: R.string.CARINFO_lbl_fuel_level_last_computed

                        // The date is read again from the car status for the same measurement
                        // type. "?" is used when no date exists or the formatter returns null.
                        val lastMeasuredOrComputedText =
                            carThing.getStatus().fuel?.getFuelLevelDate(measurementType)
                                ?.let { DateFormatUtils.formatDateTime(it) } ?: "?"

                        FuelLevelEntity(
                            shouldShowLabel,
                            "$fuelPercentageText${fuel}%",
                            fuel.toDouble(),
                            preText,
                            lastMeasuredOrComputedText,
                            InfoEntity(
                                descriptionResId = R.string.CARINFO_info_fuel_level,
                                titleResId = R.string.CARINFO_title_car_fuel_level
                            )
                        )
                    } else {
                        // Without fuel data or a display type, fuelLevelEntity becomes null.
                        null
                    }
                }).accidentReport()

                // The day and night split comes from the car's statistics and is converted by
                // DayNightEntityMapper, which also receives null statistics as they are.
                premium = premium.copy(dayNightEntity = coreModuleThings.currentCar?.let {
                    DayNightEntityMapper.toEntity(coreModuleThingStatistics.getStatistics(it.id))
                })

                // A missing incognito end time is stored as 0L.
                premium = premium.copy(incognitoEntity = coreModuleThings.currentCar?.let { carThing ->
                    val carId = carThing.id
                    val incognitoEndTime = Core.instance.incognito.getIncognitoEndTime(carId) ?: 0L

                    // The first matching branch wins. Follow-me active takes precedence over
                    // incognito, incognito over an unplugged dongle, and the dongle over
                    // pay-as-you-drive.
                    val incognitoStatus = when {
                        Core.instance.followMe.getFollowMeData(carId, true).isActive -> {
                            FollowMeIncognitoState.FOLLOW_ME_ACTIVE
                        }
                        Core.instance.incognito.isIncognitoActive(carId) -> {
                            FollowMeIncognitoState.INCOGNITO_ACTIVE
                        }
                        // The connection check looks the car up again by id through
                        // Core.instance.things instead of using carThing directly.
                        CarThing.getThingDeviceConnectionState(Core.instance.things.getCarThing(carId)) == CarThing.ThingDeviceConnectionState.unplugged -> {
                            FollowMeIncognitoState.DONGLE_UNPLUGGED
                        }
                        else -> {
                            // Only this incognito card checks pay-as-you-drive. A null aspect,
                            // state or flag counts as inactive and yields NEUTRAL.
                            if (Core.instance.things.getCarThing(carId)?.payAsYouDriveAspect()?.state?.isActiveState == true)
                                FollowMeIncognitoState.PAY_AS_YOU_DRIVE_ACTIVE
                            else FollowMeIncognitoState.NEUTRAL
                        }
                    }

                    IncognitoEntity(incognitoStatus, incognitoEndTime)
                })

                // Mileage is built from the car's statistics, and missing statistics count as an
                // estimated distance of 0.
                premium = premium.copy(mileageEntity = coreModuleThings.currentCar?.let { carThing ->
                    val thingStatistics = coreModuleThingStatistics.getStatistics(carThing.id)

                    val carCardDataSegment = CarCardFactory.CarCardDataSegment.NORMAL

                    // the mileage stays hidden while the estimated distance is below this value
                    val segment = if ((thingStatistics?.estimates?.estimatedDistance ?: 0L) < 250000L)
                        CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE
                    else carCardDataSegment
                    // The mileage is available only when the segment stayed NORMAL. For example,
                    // an estimatedDistance of 100000 gives TEMP_UNAVAILABLE and false, while
                    // 300000 gives true.
                    val isMileageAvailable = segment == carCardDataSegment

                    // These vals are assigned exactly once in each branch below, which Kotlin's
                    // definite assignment check requires before they are used.
                    val mileage: String
                    val mileageEstimated: String
                    val currentYear: Int
                    val infoTitle: Int
                    val infoContent: Int

                    if (isMileageAvailable) {
                        val estimates = thingStatistics?.estimates
                        val currentDistance = estimates?.currentDistance
                        val estimatedDistance = estimates?.estimatedDistance
                        // MileageEntityMapper receives possibly null distances when estimates are
                        // missing and formats them.
                        mileage = MileageEntityMapper.formatMileage(currentDistance)
                        mileageEstimated = MileageEntityMapper.formatMileage(estimatedDistance)

                        // The year comes from the device calendar in its default time zone.
                        currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        infoTitle = R.string.CARINFO_title_mileage
                        infoContent = R.string.CARINFO_lbl_mileage
                    } else {
                        // In the disabled case the numbers are blank, the year is 0, and the
                        // "disabled" title and text resources are used.
                        mileage = ""
                        mileageEstimated = ""
                        currentYear = 0
                        infoTitle = R.string.CARINFO_title_mileage_disabled
                        infoContent = R.string.CARINFO_lbl_mileage_disabled
                    }

                    // The arguments are positional, so their order must stay in step with the
                    // MileageEntity constructor.
                    MileageEntity(
                        infoTitle,
                        currentYear,
                        isMileageAvailable,
                        infoContent,
                        mileageEstimated,
                        mileage,
                        InfoEntity(
                            titleResId = R.string.CARINFO_info_title_mileage,
                            descriptionResId = R.string.CARINFO_info_mileage
                        )
                    )
                })

                // The follow-me card uses the same precedence as the incognito card but has no
                // pay-as-you-drive branch. followMeData is fetched once for the entity and again
                // for the check.
                premium = premium.copy(followMeEntity = coreModuleThings.currentCar?.let { carThing ->
                    val carId = carThing.id
                    val followMeData = Core.instance.followMe.getFollowMeData(carId, true)
                    val incognitoStatus = when {
                        Core.instance.followMe.getFollowMeData(carId, true).isActive -> {
                            FollowMeIncognitoState.FOLLOW_ME_ACTIVE
                        }
                        Core.instance.incognito.isIncognitoActive(carId) -> {
                            FollowMeIncognitoState.INCOGNITO_ACTIVE
                        }
                        CarThing.getThingDeviceConnectionState(Core.instance.things.getCarThing(carId)) == CarThing.ThingDeviceConnectionState.unplugged -> {
                            FollowMeIncognitoState.DONGLE_UNPLUGGED
                        }
                        else -> {
                            FollowMeIncognitoState.NEUTRAL
                        }
                    }

                    FollowMeEntity(incognitoStatus, followMeData)
                })

                // The health string is matched case-sensitively against four values. Any other
                // value, including null, maps to UNKNOWN.
                premium = premium.copy(batteryLevelEntity = coreModuleThings.currentCar?.let { carThing ->
                    val batteryHealth = carThing.batteryHealth
                    val batteryHealthStateEntity =
                        when (batteryHealth) {
                            "good" -> {
                                BatteryHealthStateEntity.GOOD
                            }
                            "weak" -> {
                                BatteryHealthStateEntity.WEAK
                            }
                            "critical" -> {
                                BatteryHealthStateEntity.CRITICAL
                            }
                            "broken" -> {
                                BatteryHealthStateEntity.BROKEN
                            }
                            else -> {
                                BatteryHealthStateEntity.UNKNOWN
                            }
                        }
                    // Voltage and date are computed only for a known health state. Otherwise both
                    // are "?".
                    val (batteryVoltageText, dateText) =
                        if (batteryHealthStateEntity != BatteryHealthStateEntity.UNKNOWN) {
                            // The default-locale NumberFormat keeps at most one fraction digit.
                            // For example, 12480 mV becomes 12.48 and is shown as "12.5" in an
                            // English locale or "12,5" in a German one.
                            val voltageFormat =
                                NumberFormat.getInstance().apply { maximumFractionDigits = 1 }
                            val voltageText =
                                voltageFormat.format(carThing.getBatteryVoltageMV() / 1000.0)
                            // "?" is used when the formatter returns null for the timestamp.
                            val date = DateFormatUtils.formatDateTime(carThing.batteryLevelTimeStamp) ?: "?"

                            voltageText to date
                        } else {
                            "?" to "?"
                        }

                    BatteryLevelEntity(
                        healthState = batteryHealthStateEntity,
                        measurementFormattedDate = dateText,
                        formattedVoltage = batteryVoltageText,
                        infoEntity = InfoEntity(
                            descriptionResId = R.string.CARINFO_info_battery_state_info,
                            titleResId = R.string.CARINFO_title_battery
                        )
                    )
                }).accidentReport()

                // Missing week statistics give an empty list rather than a null entity.
                premium = premium.copy(weeklyEntity = coreModuleThings.currentCar?.let { carThing ->
                    val days = coreModuleThingStatistics.getWeekStatistics(carThing.id)?.toList()
                    if (days == null) {
                        WeeklyEntity(emptyList())
                    } else {
                        // Days are sorted newest first. Because compareValues treats null as
                        // smallest, days without a timestamp end up last and are labelled "?".
                        WeeklyEntity(days.sortedByDescending { it.timeStamp }.map { day ->
                            val dayText = day.timeStamp?.let { timeStamp ->
                                val dayOfWeek =
                                    SimpleDateFormat("EE", Locale.getDefault()).format(timeStamp)
                                // "EE" gives the abbreviated weekday name. Periods are replaced by
                                // spaces, then the text is trimmed and uppercased, so an
                                // abbreviation like "Mo." becomes "MO".
                                dayOfWeek.replace('.', ' ').trim { it <= ' ' }
                                    .uppercase(Locale.getDefault())
                            } ?: "?"
                            // The distance is divided by 1000 and rounded, with ties rounded up.
                            // For example, 12499 gives 12 and 12500 gives 13.
                            WeekDayEntity(dayText, (day.distance / 1000.0f).roundToInt())
                        })
                    }
                })

                // Average consumption is delegated entirely to AverageConsumptionEntityMapper,
                // which also reads the fuel display settings from uiStorage.
                premium = premium.copy(averageConsumptionEntity = coreModuleThings.currentCar?.let {
                    AverageConsumptionEntityMapper.toEntity(it, uiStorage)
                })

                // return@let null leaves odometerEntity null when the car status has no odometer
                // data.
                premium = premium.copy(odometerEntity = coreModuleThings.currentCar?.let { carThing ->
                    val odometer = carThing.getStatus().odometerData ?: return@let null

                    // Comparing by identity is sufficient here because enum constants are
                    // singletons.
                    val isUserOdometer = odometer.sourceType === MeasurementType.USER_INPUT
                    // Non-measured readings get a "~ " prefix. The kilometre value is converted
                    // with toLong, so any fraction is dropped before formatting.
                    val odometerKilometers = "${if (odometer.sourceType.isMeasured) "" else "~ "}${
                        StringUtils.formatKilometers(
                            odometer.getOdometerKm().toLong()
                        )
                    }"
                    val odometerTimestamp = DateFormatUtils.formatDateTime(odometer.timestamp)
                    // Without a timestamp the title resource is -1 and the date text becomes "?".
                    // Otherwise the title distinguishes a reading from a calculation.
                    val odometerInfoTitle = if (odometerTimestamp != null) {
                        if (odometer.sourceType.isMeasured) {
                            R.string.ODOMETER_last_reading
                        } else {
                            R.string.ODOMETER_last_calculation
                        }
                    } else {
                        -1
                    }

                    OdometerEntity(
                        isUserOdometer,
                        odometerKilometers,
                        odometerInfoTitle,
                        odometerTimestamp ?: "?"
                    )
                })

                // The labelled run block lets return@drivingScore exit the whole step early,
                // handing back the premium from before this step.
                premium = run drivingScore@{
                    val drivingScoreEntity = coreModuleThings.currentCar?.let { carThing ->
                        val thingId = carThing.id
                        // With no account or no balance, the total points text is empty.
                        val account = coreModuleAccount.getAccount()
                        val accountBalance = account?.currentBalance?.toString() ?: ""
                        // The scored trip is looked up through the Core singleton by car id. A
                        // null result selects the MISSING state below.
                        val event = Core.instance.events.getScoredTrip(thingId)
                        val drivingScoreFeature = carThing.featuresAspect().drivingScoreFeature()
                        if (drivingScoreFeature == null) {
                            RydLog.logWarning("Can't show driving score card: No Card definitions found!")
                            // the driving score card keeps its previous state
                            return@drivingScore premium
                        }

                        // Three cases follow. No trip gives MISSING with "-" placeholders and
                        // happy icons. A corrupted score gives CORRUPTED with "?" placeholders and
                        // question icons. Otherwise GOOD is built from the scoring data.
                        val drivingScoreEntity = if (event == null) {
                            DrivingScoreEntity(
                                scoreState = DrivingScoreStateEntity.MISSING,
                                realScore = "-",
                                idealScore = "/-",
                                hardAccelerationTimes = "-",
                                hardAccelerationPenalty = "",
                                hardBrakingTimes = "-",
                                hardBrakingPenalty = "",
                                hardAccelerationEmoticonResId = R.drawable.emoji_happy_25_25,
                                tripDurationMinutesString = "-",
                                tripDurationMinutes = 0,
                                labelBadOrMissingTripResId = R.string.CARINFO_lbl_driving_score_message_no_trip_yet,
                                hardBrakingEmoticonResId = R.drawable.emoji_happy_25_25,
                                infoEntity = InfoEntity(
                                    titleResId = R.string.CARINFO_info_title_driving_score,
                                    descriptionResId = R.string.CARINFO_info_driving_score
                                ),
                                totalPoints = accountBalance
                            )
                        } else if (event.scoringAspect().drivingScoreIsCorrupted()) {
                            DrivingScoreEntity(
                                scoreState = DrivingScoreStateEntity.CORRUPTED,
                                realScore = "?",
                                idealScore = "/?",
                                hardAccelerationTimes = "?",
                                hardAccelerationPenalty = "",
                                hardBrakingTimes = "?",
                                hardBrakingPenalty = "",
                                hardAccelerationEmoticonResId = R.drawable.emoji_question_25_25,
                                tripDurationMinutesString = "?",
                                tripDurationMinutes = 0,
                                labelBadOrMissingTripResId = R.string.CARINFO_lbl_driving_score_message_bad_trip,
                                hardBrakingEmoticonResId = R.drawable.emoji_question_25_25,
                                infoEntity = InfoEntity(
                                    titleResId = R.string.CARINFO_info_title_driving_score,
                                    descriptionResId = R.string.CARINFO_info_driving_score
                                ),
                                totalPoints = accountBalance
                            )
                        } else {
                            val scoring = event.scoringAspect()

                            val hardAccelerationScoring = scoring.hardAccelerationScoring
                            val hardBrakingScoring = scoring.hardBrakingScoring
                            // The trip duration in milliseconds is converted to minutes and
                            // rounded, with ties up. For example, 150000 ms gives 2.5, which
                            // rounds to 3, and a missing duration gives 0.
                            val duration =
                                ((event.tripAspect().durationMs ?: 0L) / 60000.0).roundToInt()

                            // percentageEarned is the real points divided by the ideal points,
                            // times 100. For example, 45 of 60 gives 75.0.
                            DrivingScoreEntity(
                                scoreState = DrivingScoreStateEntity.GOOD,
                                tripId = event.id,
                                realScore = scoring.realDrivingScorePointsEarned.toString(),
                                idealScore = "/${scoring.idealDrivingScorePointsEarned}",
                                percentageEarned = event.scoringAspect().realDrivingScorePointsEarned.toFloat() / event.scoringAspect().idealDrivingScorePointsEarned.toFloat() * 100,
                                hardAccelerationTimes = "${hardAccelerationScoring?.count?.toString() ?: "null"}x",
                                hardAccelerationPenalty = hardAccelerationScoring?.let {
                                    // A penalty of exactly 0.0 is shown as "-0", and any other
                                    // value via toString, for example -2.5 as "-2.5". With no
                                    // scoring object the text is empty.
                                    if (it.score == 0.0) "-0" else it.score.toString()
                                } ?: "",
                                hardBrakingTimes = "${hardBrakingScoring?.count?.toString() ?: "null"}x",
                                hardBrakingPenalty = hardBrakingScoring?.let {
                                    if (it.score == 0.0) "-0" else it.score.toString()
                                } ?: "",
                                lastDriveDate = DateFormatUtils.formatDateTime(event.timeStamp) ?: "",
                                pointsEarned = scoring.pointsEarned,
                                hardAccelerationEmoticonResId = DrivingScoreEntityMapper.getEmojiIcon(hardAccelerationScoring?.ratingEmoji),
                                tripDurationMinutesString = "$duration",
                                tripDurationMinutes = duration,
                                labelBadOrMissingTripResId = R.string.CARINFO_lbl_driving_score_message_trip_too_short,
                                hardBrakingEmoticonResId = DrivingScoreEntityMapper.getEmojiIcon(hardBrakingScoring?.ratingEmoji),
                                infoEntity = InfoEntity(
                                    titleResId = R.string.CARINFO_info_title_driving_score,
                                    descriptionResId = R.string.CARINFO_info_driving_score
                                ),
                                totalPoints = accountBalance
                            )
                        }

                        // The feature logo URL is attached to whichever of the three entities was
                        // built. A missing URL becomes empty.
                        drivingScoreEntity.copy(logoUrl = drivingScoreFeature.urlLogo ?: "")
                    }

                    // When there is no current car, drivingScoreEntity is set to null.
                    premium.copy(drivingScoreEntity = drivingScoreEntity)
                }

                // The DTC control is obtained per car id from the Core singleton. Its computed
                // state selects the entity, and the when expression lists all four states without
                // an else branch.
                premium = premium.copy(dtcsEntity = coreModuleThings.currentCar?.let { carThing ->
                    val dtcsControl = Core.instance.dtcsModule.getControl(carThing.id)

                    when (dtcsControl.computeDtcState()) {
                        CoreModuleDtcs.DtcState.NOT_AVAILABLE_TEMPORARY -> {
                            DTCsEntity.NoReadingAvailable(R.string.CARINFO_lbl_dtcs_currently_not_available)
                        }
                        CoreModuleDtcs.DtcState.NOT_YET_DIAGNOSED -> {
                            DTCsEntity.NoReadingAvailable(R.string.CARINFO_lbl_dtcs_no_readings_yet)
                        }
                        CoreModuleDtcs.DtcState.UP_TO_DATE -> {
                            // The diagnosis timestamp string is parsed with CalendarUtils. A
                            // missing status leaves timestamp null.
                            val thingStatus = dtcsControl.getThingStatus()
                            val timestamp = thingStatus?.run {
                                CalendarUtils.parseDate(openDtcsDiagnoseTimeStamp)
                            }

                            // A missing or negative open DTC count is shown as 0. For example, -1
                            // becomes 0, and a count is narrowed to Int.
                            val dtcsCount =
                                dtcsControl.getThingStatus()?.getOpenDtcsCount()?.takeIf { it >= 0L }?.toInt()
                                    ?: 0
                            // The date and time are joined by a comma and a non-breaking space, so
                            // they stay on one line. topText is null when no timestamp was parsed.
                            val topText = timestamp?.run {
                                val locale = Locale.getDefault()
                                SimpleDateFormat("dd.MM.yyy','\u00A0HH:mm", locale).format(this)
                            }

                            DTCsEntity.ReadingAvailable(dtcsCount, topText)
                        }
                        CoreModuleDtcs.DtcState.NOT_SUPPORTED -> {
                            DTCsEntity.NoReadingAvailable(R.string.CARINFO_lbl_dtcs_not_supported)
                        }
                    }
                })

                // The status is looked up by premium.thingId, which the header pass set from
                // currentCarId, not by the let receiver's id.
                premium = premium.copy(gpsAlarmEntity = coreModuleThings.currentCar?.let {
                    val gpsAlarmStatus = coreModuleGpsAlarm.getThingStatus(premium.thingId)
                    // The defaults are the NORMAL state and the disabled trip icon and text.
                    // Branches below override only what differs.
                    var state = GPSAlarmState.NORMAL
                    var tripAlarmImageResource = R.drawable.ic_gps_alarm_disabled
                    var tripAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_disabled
                    // The tow values are vals, so every branch of the following when must assign
                    // both of them.
                    val towAlarmTextResource: Int
                    val towAlarmImageResource: Int
                    var remainingHours = 0L

                    // A resource value of 0 stands for "no resource" in both the tow and trip
                    // alarm fields. A not available tow alarm also switches the state to
                    // TOW_ALARM_UNAVAILABLE.
                    when (gpsAlarmStatus.towState) {
                        GpsAlarmThingStatus.GpsAlarmState.active -> {
                            towAlarmImageResource = R.drawable.ic_gps_alarm_active
                            towAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_active
                        }
                        GpsAlarmThingStatus.GpsAlarmState.disabled -> {
                            towAlarmImageResource = R.drawable.ic_gps_alarm_disabled
                            towAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_disabled
                        }
                        GpsAlarmThingStatus.GpsAlarmState.not_available -> {
                            state = GPSAlarmState.TOW_ALARM_UNAVAILABLE
                            towAlarmTextResource = 0
                            towAlarmImageResource = 0
                        }
                        else -> {
                            towAlarmTextResource = 0
                            towAlarmImageResource = 0
                        }
                    }

                    // The trip evaluation runs after the tow evaluation. If both are not
                    // available, the state ends as TRIP_ALARM_UNAVAILABLE, because the trip branch
                    // overwrites it.
                    val isTimedAlarm = when (gpsAlarmStatus.state) {
                        GpsAlarmThingStatus.GpsAlarmState.active -> {
                            tripAlarmImageResource = R.drawable.ic_gps_alarm_active
                            tripAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_active
                            false
                        }
                        // A disabled trip alarm keeps the default disabled icon and text.
                        GpsAlarmThingStatus.GpsAlarmState.disabled -> {
                            false
                        }
                        GpsAlarmThingStatus.GpsAlarmState.not_available -> {
                            state = GPSAlarmState.TRIP_ALARM_UNAVAILABLE
                            tripAlarmImageResource = 0
                            tripAlarmTextResource = 0
                            false
                        }
                        GpsAlarmThingStatus.GpsAlarmState.active_timed -> {
                            tripAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_active_timed
                            // remainingHours takes the end time for an active timed alarm and the
                            // start time for an inactive timed one, or 0 when absent. The value is
                            // passed on without conversion.
                            remainingHours = gpsAlarmStatus.endTime ?: 0L
                            tripAlarmImageResource = R.drawable.ic_gps_alarm_timed
                            true
                        }
                        GpsAlarmThingStatus.GpsAlarmState.inactive_timed -> {
                            tripAlarmTextResource = R.string.CARINFO_lbl_gps_alarm_inactive_timed
                            remainingHours = gpsAlarmStatus.startTime ?: 0L
                            tripAlarmImageResource = R.drawable.ic_gps_alarm_timed
                            true
                        }
                        else -> {
                            tripAlarmImageResource = 0
                            tripAlarmTextResource = 0
                            false
                        }
                    }

                    // The arguments are positional, so their order must stay in step with the
                    // GPSAlarmEntity constructor.
                    GPSAlarmEntity(
                        state,
                        isTimedAlarm,
                        tripAlarmTextResource,
                        towAlarmTextResource,
                        towAlarmImageResource,
                        tripAlarmImageResource,
                        remainingHours
                    )
                })

                // The in motion card uses year-to-date speed statistics. Missing statistics give
                // the default InMotionEntity.
                premium = premium.copy(inMotionEntity = coreModuleThings.currentCar?.let { carThing ->
                    val thingStatistics = coreModuleThingStatistics.getStatistics(carThing.id)
                    val speedStats = thingStatistics?.yearToDate?.speedStats

                    if (speedStats == null) {
                        InMotionEntity()
                    } else if (speedStats.getDistanceAbove(100) < 1000L && speedStats.getDistanceBelow(
                            100
                        ) < 1000L
                    ) {
                        InMotionEntity()
                    } else {
                        InMotionEntity(
                            speedStats.timeSplits,
                            speedStats.distanceSplits,
                            InMotionStateEntity.GOOD
                        )
                    }
                })

                // The three extensions run in this order on the finished premium. Each rereads the
                // current car and returns its receiver unchanged when its feature is missing, and
                // the result is published once.
                mutableCarDetails.setValue(premium.links().travelInformation().scorePeriodic())
            }
        }
    }

    /**
     * Builds the periodic score card from the car's periodic driving score feature. Without the
     * feature it logs a warning and returns the receiver unchanged.
     */
    fun CarDetailsEntity.Premium.scorePeriodic(): CarDetailsEntity.Premium {
        val thing = coreModuleThings.currentCar
        val scorePeriodic =
            thing?.featuresAspect()?.drivingScorePeriodicFeature() ?: return this.also {
                RydLog.logWarning("Can't show score periodic card: No Card definitions found!")
            }

        val currentScore = scorePeriodic.score
        val score: String
        val scoreText: String?
        val tenUpperScoreText: String?
        val tenLowerScoreText: String
        val zeroUpperScoreText: String
        val isTenUpperScoreTextVisible: Boolean
        val isTenLowerScoreTextVisible: Boolean
        val observationPeriod: String?
        val minimumRequiredScore: Int

        if (currentScore != null) {
            // The score text is the score followed by "%", for example 87 gives "87%".
            score = scorePeriodic.score.toString() + "%"

            val categories = scorePeriodic.categories
            // find the current category index or -1 if not available
            val indexOfCurrent = categories
                .indexOfFirst { it.id == scorePeriodic.categoryId }

            // A three-category window is built only when the current category is found and at
            // least three categories exist. With fewer, or with an unmatched id, the default
            // category path below is used.
            if (indexOfCurrent >= 0 && categories.size >= 3) {
                val current = categories[indexOfCurrent]
                scoreText = current.description
                observationPeriod = current.observationPeriodText?.takeIf { it.isNotBlank() }.orEmpty()

                // Three consecutive category names fill the upper, lower and zero slots.
                // minimumRequiredScore is 1, 2 or 3 according to which slot holds the current
                // category's name. For example, with five categories and current index 4, the
                // names at indices 2, 3 and 4 are used with value 3.
                when (indexOfCurrent) {
                    0 -> {
                        // current category is the first one
                        tenUpperScoreText = categories[indexOfCurrent].name
                        tenLowerScoreText = categories[indexOfCurrent + 1].name
                        zeroUpperScoreText = categories[indexOfCurrent + 2].name
                        isTenUpperScoreTextVisible = true
                        isTenLowerScoreTextVisible = true
                        minimumRequiredScore = 1
                    }
                    // Index 0 is checked before lastIndex. The size of at least three guarantees
                    // that the offsets of plus or minus two stay within bounds.
                    categories.lastIndex -> {
                        // current category is the last one
                        tenUpperScoreText = categories[indexOfCurrent - 2].name
                        tenLowerScoreText = categories[indexOfCurrent - 1].name
                        zeroUpperScoreText = categories[indexOfCurrent].name
                        isTenUpperScoreTextVisible = true
                        isTenLowerScoreTextVisible = true
                        minimumRequiredScore = 3
                    }
                    else -> {
                        // in any other case we always have a "previous - current - next" situation
                        tenUpperScoreText = categories[indexOfCurrent - 1].name
                        tenLowerScoreText = categories[indexOfCurrent].name
                        zeroUpperScoreText = categories[indexOfCurrent + 1].name
                        isTenUpperScoreTextVisible = true
                        isTenLowerScoreTextVisible = true
                        minimumRequiredScore = 2
                    }
                }
            } else {
                // we have no current category, show the default category
                val category = scorePeriodic.getDefaultCategory()
                scoreText = category.description
                observationPeriod = category.observationPeriodText?.takeIf { it.isNotBlank() }.orEmpty()
                // For the default category only the upper text is visible, all three names are
                // empty, and minimumRequiredScore is 2.
                isTenUpperScoreTextVisible = true
                isTenLowerScoreTextVisible = false
                tenUpperScoreText = ""
                tenLowerScoreText = ""
                zeroUpperScoreText = ""
                minimumRequiredScore = 2
            }
        } else {
            // we have no score yet, show the no data text
            score = ""
            scoreText = scorePeriodic.getNoDataText()
            tenUpperScoreText = ""
            tenLowerScoreText = ""
            zeroUpperScoreText = ""
            isTenUpperScoreTextVisible = false
            isTenLowerScoreTextVisible = false
            observationPeriod = ""
            // Without a score, both texts are hidden, the no-data text from the feature is shown,
            // and minimumRequiredScore is 4.
            minimumRequiredScore = 4
        }

        // The arguments are positional, so their order must stay in step with the
        // ScorePeriodicEntity constructor. The info entity is built from the feature's title and
        // info text.
        return copy(
            scorePeriodicEntity = ScorePeriodicEntity(
                scorePeriodic.title,
                scorePeriodic.urlLogo ?: "",
                score,
                tenUpperScoreText,
                tenLowerScoreText,
                zeroUpperScoreText,
                isTenLowerScoreTextVisible,
                isTenUpperScoreTextVisible,
                isTenLowerScoreTextVisible,
                minimumRequiredScore,
                scoreText,
                observationPeriod,
                InfoEntity(scorePeriodic.title, scorePeriodic.infoText)
            )
        )
    }

    /**
     * Builds the accident report card from the car's feature. Missing title, logo or body values
     * become empty strings, and a missing feature returns the receiver unchanged.
     */
    fun CarDetailsEntity.Premium.accidentReport(): CarDetailsEntity.Premium {
        val thing = coreModuleThings.currentCar
        val accidentReport =
            thing?.featuresAspect()?.accidentReportFeature() ?: return this.also {
                RydLog.logWarning("Can't show damage report card: No Card definitions found!")
            }

        val title = accidentReport.title.orEmpty()
        val accidentReportLogoUrl = accidentReport.logoUrl.orEmpty()
        val body = accidentReport.body.orEmpty()

        // The info entity receives an empty first text, the feature body and fixed resource ids
        // for its title and description.
        return copy(
            accidentReportEntity = AccidentReportEntity(
                logoUrl = accidentReportLogoUrl,
                title = title,
                description = body,
                infoEntity = InfoEntity(
                    "",
                    accidentReport.body.orEmpty(),
                    titleResId = R.string.CARINFO_info_title_accident_report,
                    descriptionResId = R.string.CARINFO_info_accident_report
                )
            )
        )
    }

    /**
     * Copies only the travel information logo URL into the entity, with an empty string when it is
     * missing. A missing feature returns the receiver unchanged.
     */
    fun CarDetailsEntity.Premium.travelInformation(): CarDetailsEntity.Premium {
        val thing = coreModuleThings.currentCar
        val travelInformation =
            thing?.featuresAspect()?.travelInformationFeature() ?: return this.also {
                RydLog.logWarning("Can't show travel information card: No Card definitions found!")
            }

        val urlLogo = travelInformation.urlLogo.orEmpty()

        return copy(
            travelInformationEntity = TravelInformationEntity(
                urlLogo = urlLogo
            )
        )
    }

    /**
     * Builds the contact card from the first contact card feature only. A null or empty feature
     * list logs the same warning and returns the receiver unchanged.
     */
    fun CarDetailsEntity.Premium.links(): CarDetailsEntity.Premium {
        val thing = coreModuleThings.currentCar
        val contactCardFeatures =
            thing?.featuresAspect()?.contactCardFeatures() ?: return this.also {
                RydLog.logWarning("Can't show contact card: No Card definitions found!")
            }

        if (contactCardFeatures.isEmpty()) {
            RydLog.logWarning("Can't show contact card: No Card definitions found!")
            return this
        }

        val contactCard = contactCardFeatures.first()

        val links = contactCard.links.map {
            val linkText = it.text
            // The when expression lists all five link types without an else branch. A new type in
            // the feature enum must therefore be added here before the code compiles.
            val linkType = when (it.type) {
                CarThingFeatureContactCard.ContactCardLink.LinkType.PHONE -> LinkType.PHONE
                CarThingFeatureContactCard.ContactCardLink.LinkType.WEB -> LinkType.WEB
                CarThingFeatureContactCard.ContactCardLink.LinkType.ADDRESS -> LinkType.ADDRESS
                CarThingFeatureContactCard.ContactCardLink.LinkType.EMAIL -> LinkType.EMAIL
                CarThingFeatureContactCard.ContactCardLink.LinkType.UNKNOWN -> LinkType.UNKNOWN
            }
            val labelText = it.label

            ContactLinkEntity(
                type = linkType,
                text = linkText,
                label = labelText
            )
        }
        val title = contactCard.title
        val subjectText = contactCard.text
        val agentName = contactCard.agentName
        val agentImage = contactCard.agentImageUrl
        val companyLogoUrl = contactCard.companyLogoUrl

        return copy(
            contactEntity = ContactEntity(
                title,
                subjectText,
                agentName,
                agentImage,
                companyLogoUrl,
                links
            )
        )
    }

    /**
     * Removes the view model from all three listener collections it joined in init, so the
     * registry stops calling updateCarDetails on a cleared instance.
     */
    public override fun onCleared() {
        coreRegistry.removeCarThingListener(this)
        coreRegistry.thingStatisticsChangedListeners.remove(this)
        coreRegistry.thingStatisticsWeekChangedListeners.remove(this)
    }
}
