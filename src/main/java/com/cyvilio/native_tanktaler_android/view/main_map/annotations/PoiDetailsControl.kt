/*
 * Drives a bottom sheet that shows details for one point of interest: brand, address, fuel bonus,
 * up to three fuel prices, distance, opening hours, and feedback and navigation buttons. A call to
 * show() opens the sheet, registers two LiveData observers and starts a load. The details observer
 * then shows progress, binds the loaded data or hides the sheet. The price-type observer rebinds
 * the current details whenever the selected fuel type changes. Hiding the sheet, whether from code
 * or by user gesture, removes both observers, so the sheet only gets updates between a show() call
 * and the next hide.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils
import android.content.res.Resources
import android.location.Location
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.Coordinates
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.Price
import com.cyvilio.native_tanktaler_android.core.model.poi.Day
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiOpeningHour
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.PoiPriceSortingProvider
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.sortForCarThing
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.sortForPriceType
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoiDetailsProvider
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.utils.RydLog
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

/**
 * A control for a Bottom Sheet [View] used to show POI details.
 *
 * @param rootView the [View] hierarchy to query for sub views
 * @param poiDetailsProvider a View Model able to provide details of a specific [Poi]
 */
class PoiDetailsControl(private val rootView: View,
                        private val lifecycleOwner: LifecycleOwner,
                        private val poiDetailsProvider: PoiDetailsProvider,
                        private val priceSortingProvider: PoiPriceSortingProvider,
                        private val delegate: PoiDetailsControlDelegate) {
  /**
   * Callbacks for actions this control cannot do itself. The control only forwards the URL or
   * coordinates taken from the bound details.
   */
  interface PoiDetailsControlDelegate {
    /**
     * Called from the feedback button, which is shown only when the bound details carry a feedback
     * URL.
     */
    fun openFeedback(feedbackUrl: String)
    /**
     * Called from the navigation button with the current car's location and the POI's coordinates.
     */
    fun startNavigation(fromCoordinate: Coordinates, toCoordinate: Coordinates)
  }

  /**
   * All view fields are resolved once, during construction, through findView. Every id below must
   * exist under rootView, or constructing the control throws.
   */
  private val distanceText: TextView = findView(R.id.poi_details_text_distance)
  private val brandText: TextView = findView(R.id.poi_details_text_provider)

  private val fuelBonusIcon: ImageView = findView(R.id.poi_details_image_symbol_fuel_bonus)
  private val fuelBonusPointsText: TextView = findView(R.id.poi_details_text_points_fuel_bonus)

  private val firstPriceTypeText: TextView = findView(R.id.poi_details_text_fuel_kind_one)
  private val firstPriceValueText: TextView = findView(R.id.poi_details_text_fuel_price_one)
  private val addressText: TextView = findView(R.id.poi_details_text_address)

  private val openingTodayText: TextView = findView(R.id.poi_details_text_opens_today)
  private val openingTodayTimeText: TextView = findView(R.id.poi_details_text_opens_today_time)
  private val openingRow1DayText: TextView = findView(R.id.poi_details_text_position_one)
  private val openingRow1TimeText: TextView = findView(R.id.poi_details_text_position_one_time)
  private val openingRow2DayText: TextView = findView(R.id.poi_details_text_position_Two)
  private val openingRow2TimeText: TextView = findView(R.id.poi_details_text_position_Two_time)
  private val openingRow3DayText: TextView = findView(R.id.poi_details_text_position_Three)
  private val openingRow3TimeText: TextView = findView(R.id.poi_details_text_position_Three_time)
  private val openingRow4DayText: TextView = findView(R.id.poi_details_text_position_Four)
  private val openingRow4TimeText: TextView = findView(R.id.poi_details_text_position_Four_time)
  private val openingRow5DayText: TextView = findView(R.id.poi_details_text_position_Five)
  private val openingRow5TimeText: TextView = findView(R.id.poi_details_text_position_Five_time)
  private val openingRow6DayText: TextView = findView(R.id.poi_details_text_position_Six)
  private val openingRow6TimeText: TextView = findView(R.id.poi_details_text_position_Six_time)

  private val secondPriceTypeText: TextView = findView(R.id.poi_details_text_fuel_kind_two)
  private val secondPriceValueText: TextView = findView(R.id.poi_details_text_fuel_price_two)

  private val thirdPriceTypeText: TextView = findView(R.id.poi_details_text_fuel_kind_three)
  private val thirdPriceValueText: TextView = findView(R.id.poi_details_text_fuel_price_three)

  private val feedbackButton: Button = findView(R.id.poi_details_button_feedback_on_fuel)
  private val navigationButton: Button = findView(R.id.poi_details_button_start_navigation)
  private val firstExtraButton: Button = findView(R.id.poi_details_button_extra_one)
  private val secondExtraButton: Button = findView(R.id.poi_details_button_extra_two)

  private val progressBar: ProgressBar = findView(R.id.poi_details_progress)

  private val bottomSheetView: ViewGroup = findView(R.id.poi_details_sheet)
  /**
   * Lazy, but first read in init through hideSheet, so it is effectively resolved at construction.
   * BottomSheetBehavior.from needs the sheet view to be a CoordinatorLayout child with a
   * bottom-sheet behavior.
   */
  private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup> by lazy { BottomSheetBehavior.from(bottomSheetView) }
  private val resources: Resources by lazy { rootView.resources }

  /**
   * The value poiDetails held when show() was last called. It belongs to an earlier load, so the
   * observer skips it when LiveData replays it on observe.
   */
  private var replayedDetails: LoadableData<PoiDetails>? = null

  /**
   * Receives each load state after show() registers it. Loading shows the spinner. Error, a null
   * state or Data without a payload all hide the sheet, and hiding also unregisters both
   * observers.
   */
  private val poiDetailsObserver = object : Observer<LoadableData<PoiDetails>> {
    override fun onChanged(data: LoadableData<PoiDetails>?) {
      // This is a reference check, not equals, so only the exact object held at show() time is
      // skipped. A new load result is a different object and gets through even if it has equal
      // content.
      if (data === replayedDetails) return
      when (data) {
        is LoadableData.Loading -> progressBar.visibility = View.VISIBLE
        is LoadableData.Error -> {
          progressBar.visibility = View.GONE
          hideSheet()
        }
        is LoadableData.Data -> {
          progressBar.visibility = View.GONE

          // The fuel type is read from the sorting provider at bind time. A later type change
          // reaches the sheet through priceTypeObserver instead.
          data.data
              ?.also { bindDetails(it, priceSortingProvider.priceType.value) }
              ?: hideSheet()
        }
        else -> hideSheet()
      }
    }
  }

  /**
   * Rebinds the already loaded details with the new fuel type. It does nothing while a load is
   * pending, has failed, or has no payload.
   */
  private val priceTypeObserver = object : Observer<PoiPriceType?> {
    override fun onChanged(poiPriceType: PoiPriceType?) {
      (poiDetailsProvider.poiDetails.value as? LoadableData.Data<PoiDetails?>)?.data
          ?.also { bindDetails(it, poiPriceType) }
    }
  }

  /**
   * The sheet starts hidden with no observers. It only appears once show() is called.
   */
  init {
    hideSheet()

    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Catches hides that don't go through hideSheet, such as the user swiping the sheet away.
        // This keeps a hidden sheet from reacting to later loads or fuel-type changes.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          poiDetailsProvider.poiDetails.removeObserver(poiDetailsObserver)
          priceSortingProvider.priceType.removeObserver(priceTypeObserver)
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  /**
   * This is an unchecked cast to the caller's expected type. A wrong view class for an id fails
   * with ClassCastException where the field is assigned, not here.
   */
  private fun <T : View> findView(id: Int): T {
    val view = rootView.findViewById<View>(id)
        ?: throw NullPointerException("View with id $id not found in layout.")
    @Suppress("UNCHECKED_CAST")
    return view as T
  }

  /**
   * Removing a LiveData observer that is not registered does nothing, so this is fine to call in
   * any state.
   */
  private fun hideSheet() {
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    poiDetailsProvider.poiDetails.removeObserver(poiDetailsObserver)
    priceSortingProvider.priceType.removeObserver(priceTypeObserver)
  }

  /**
   * Writes every section on each call and resets shown or hidden state first. This matters because
   * the same views are reused across POIs and fuel-type changes.
   */
  private fun bindDetails(details: PoiDetails, selectedPriceType: PoiPriceType?) {
    brandText.text = details.brand
    addressText.text = details.location?.address

    // Reset so a bonus from a previously shown POI doesn't stay visible.
    fuelBonusIcon.visibility = android.view.View.GONE
    fuelBonusPointsText.text = null

    // A bonus is shown only for gas stations. For a lite car the app-only bonus is used, otherwise
    // the dongle bonus, and only when its points per liter are above zero. For example, a lite car
    // with app-only points 3 shows the icon with "3", but with points 0 or null the icon stays
    // hidden.
    details.fuelBonus?.let { fuelBonus ->
      (if (details.category == PoiCategory.GAS_STATION && (fuelBonus.appOnly != null || fuelBonus.dongle != null))
        (if (Core.instance.things.currentCar?.isLite() == true) {
          fuelBonus.appOnly?.takeIf { (it.pointsPerLiter ?: 0) > 0 }
        } else {
          fuelBonus.dongle?.takeIf { (it.pointsPerLiter ?: 0) > 0 }
        })
      else null)?.let { fuelBonusContainer ->
        fuelBonusIcon.visibility = android.view.View.VISIBLE
        fuelBonusPointsText.text = fuelBonusContainer.pointsPerLiter.toString()
      }
    }

    // Prices apply only to gas stations. Other categories hide all three price rows.
    if (details.category != PoiCategory.GAS_STATION) {
      firstPriceTypeText.visibility = android.view.View.GONE
      firstPriceValueText.visibility = android.view.View.GONE
      secondPriceTypeText.visibility = android.view.View.GONE
      secondPriceValueText.visibility = android.view.View.GONE
      thirdPriceTypeText.visibility = android.view.View.GONE
      thirdPriceValueText.visibility = android.view.View.GONE
    } else {
      firstPriceTypeText.visibility = android.view.View.VISIBLE
      firstPriceValueText.visibility = android.view.View.VISIBLE
      secondPriceTypeText.visibility = android.view.View.VISIBLE
      secondPriceValueText.visibility = android.view.View.VISIBLE
      thirdPriceTypeText.visibility = android.view.View.VISIBLE
      thirdPriceValueText.visibility = android.view.View.VISIBLE

      // An explicit fuel-type choice wins. Without one, the order comes from the current car.
      val sortedPrices = selectedPriceType
          ?.let { sortForPriceType(details.prices, selectedPriceType) }
          ?: sortForCarThing(details.prices, Core.instance.things.currentCar)

      // Rows fill from the start of the sorted list. If there are fewer than three prices, the
      // rows left over are hidden; with two prices, only the third row is hidden.
      sortedPrices.getOrNull(0)?.also { price ->
        firstPriceTypeText.setText(price.priceType.getReadableNameResId())
        firstPriceValueText.text = Price(price.price?.toLong(), price.priceCurrency).formatToSpannableDeciCent()
      } ?: run {
        firstPriceTypeText.visibility = android.view.View.GONE
        firstPriceValueText.visibility = android.view.View.GONE
      }
      sortedPrices.getOrNull(1)?.also { price ->
        secondPriceTypeText.setText(price.priceType.getReadableNameResId())
        secondPriceValueText.text = Price(price.price?.toLong(), price.priceCurrency).formatToSpannableDeciCent()
      } ?: run {
        secondPriceTypeText.visibility = android.view.View.GONE
        secondPriceValueText.visibility = android.view.View.GONE
      }
      sortedPrices.getOrNull(2)?.also { price ->
        thirdPriceTypeText.setText(price.priceType.getReadableNameResId())
        thirdPriceValueText.text = Price(price.price?.toLong(), price.priceCurrency).formatToSpannableDeciCent()
      } ?: run {
        thirdPriceTypeText.visibility = android.view.View.GONE
        thirdPriceValueText.visibility = android.view.View.GONE
      }
    }

    // calculate distance
    val myLat = Core.instance.things.currentCar?.location?.lat
    val myLon = Core.instance.things.currentCar?.location?.lon
    val poiLat = details.location?.latitude
    val poiLon = details.location?.longitude

    if (myLat != null && myLon != null && poiLat != null && poiLon != null) {
      val results = FloatArray(1)
      // distanceBetween writes the distance in meters into results[0].
      Location.distanceBetween(myLat, myLon, poiLat, poiLon, results)

      val distanceInMeters = results[0].toDouble()

      // The number uses the device locale. Distances under 1000 m show whole meters, for example
      // 450.4 becomes "450 m". Longer distances show kilometers with one decimal, rounded up, so
      // 1234 m becomes "1.3 km" instead of "1.2 km".
      distanceText.text = NumberFormat.getNumberInstance(Locale.getDefault())
          .let { f ->
            if (distanceInMeters < 1000) {
              f.maximumFractionDigits = 0
              "${f.format(distanceInMeters)} m"
            } else {
              f.maximumFractionDigits = 1
              f.roundingMode = RoundingMode.CEILING
              "${f.format(distanceInMeters / 1000)} km"
            }
          }
    } else {
      distanceText.text = null
    }

    // opening hours
    // Get the opening hours for the current day
    openingTodayText.text = resources.getString(R.string.POI_today_open_til_title)

    // The calendar's day-of-week number is mapped to the model's Day. If there is no mapping, the
    // "today" line stays hidden.
    val systemCalendarDay = Calendar.getInstance().run { get(Calendar.DAY_OF_WEEK) }
    val day = Day.dayForIndex(systemCalendarDay)

    // The line stays hidden unless an opening-hour entry covers today. When several entries do,
    // the last one's times are shown.
    openingTodayText.visibility = android.view.View.GONE

    if (day != null) {
      for (openingHour in details.openingHours ?: emptyList()) {
        if (!openingHour.recurringDayWeekMonthPeriod?.filter { it == day }?.isEmpty()!!) {
          PoiOpeningHour(openingHour.recurringTimePeriodOfDay, listOf(day)).also {
            val closingTime = it.recurringTimePeriodOfDay?.endTimeOfPeriod
            val openingTime = it.recurringTimePeriodOfDay?.startTimeOfPeriod

            var finalText = DateFormatUtils.formatTime(CalendarUtils.parseTime(closingTime))

            // Equal start and end times mean the POI is open all day.
            if (closingTime == openingTime) {
              finalText = "24 Stunden"
            }

            openingTodayTimeText.text = finalText
            openingTodayText.visibility = android.view.View.VISIBLE
          }
        }
      }
    }

    // For each opening-hour entry, its days are collected in week order and turned into one row.
    // The label spans from the first to the last collected day, and the times come from that
    // entry.
    val orderedDays = Day.sortedWeekDays()
    val daysToLookupList: ArrayList<PoiOpeningHour> = ArrayList()
    val processedOpeningDays: ArrayList<Pair<String, String>> = ArrayList()

    // collect the ordered week days of each recurring time period into one row
    for (openingHour in details.openingHours ?: emptyList()) {
      orderedDays.forEach { currentOrderedDay ->
        if (!openingHour.recurringDayWeekMonthPeriod?.filter { it == currentOrderedDay }?.isEmpty()!!) {
          daysToLookupList += PoiOpeningHour(openingHour.recurringTimePeriodOfDay, listOf(currentOrderedDay))
        }
      }

      // Entries that cover no week day add no row. Clearing the list keeps each entry's days
      // separate from the next one.
      if (daysToLookupList.isNotEmpty()) {
        processedOpeningDays += formatOpeningHours(daysToLookupList)
        daysToLookupList.clear()
      }
    }

    // check all public holidays
    for (openingHour in details.openingHours ?: emptyList()) {
      // Public holidays are appended after all week-day rows, one row per entry that covers them.
      if (!openingHour.recurringDayWeekMonthPeriod?.filter { it == Day.PUBLIC_HOLIDAY }?.isEmpty()!!) {
        processedOpeningDays += formatOpeningHours(listOf(PoiOpeningHour(openingHour.recurringTimePeriodOfDay, listOf(Day.PUBLIC_HOLIDAY))))
      }
    }

    // hide all rows, then show one row per processed entry
    listOf(
        Pair(openingRow1DayText, openingRow1TimeText),
        Pair(openingRow2DayText, openingRow2TimeText),
        Pair(openingRow3DayText, openingRow3TimeText),
        Pair(openingRow4DayText, openingRow4TimeText),
        Pair(openingRow5DayText, openingRow5TimeText),
        Pair(openingRow6DayText, openingRow6TimeText)
    ).apply {
      // Rows are hidden first, then one row is shown per processed entry in order. Only six rows
      // exist, so any processed entries after the sixth are not shown.
      forEach {
        it.first.visibility = android.view.View.GONE
        it.second.visibility = android.view.View.GONE
      }
    }.forEachIndexed { index, pair ->
      processedOpeningDays.getOrNull(index)?.also { dateTimePairs ->
        Log.v(this::class.java.toString(), dateTimePairs.first)

        pair.first.visibility = android.view.View.VISIBLE
        pair.second.visibility = android.view.View.VISIBLE

        pair.first.text = dateTimePairs.first
        pair.second.text = dateTimePairs.second
      }
    }

    // The old listener and visibility are cleared so a feedback URL from a previous POI can't be
    // opened.
    feedbackButton.visibility = android.view.View.GONE
    feedbackButton.setOnClickListener(null)

    // Inside apply, this is the URL string that gets passed to the delegate.
    details.feedbackUrl?.apply {
      feedbackButton.visibility = android.view.View.VISIBLE
      feedbackButton.setOnClickListener {
        RydLog.logVerbose(this@PoiDetailsControl, "Open Report URL")
        delegate.openFeedback(this)
      }
    }

    val location = Core.instance.things.currentCar?.location
    val from = location
    val lon = details.location?.longitude
    val lat = details.location?.latitude

    // The same reset applies to navigation: the button shows only when the car location and both
    // POI coordinates are present.
    navigationButton.visibility = android.view.View.GONE
    navigationButton.setOnClickListener(null)

    // set up the navigation button only if all required data is available
    if (from != null && lon != null && lat != null) {
      navigationButton.visibility = android.view.View.VISIBLE
      navigationButton.setOnClickListener {
        Log.v(this::class.java.toString(), "Start navigation")

        // The coordinates are passed as longitude then latitude. If createForLonLat returns null,
        // the click does nothing.
        Coordinates.createForLonLat(doubleArrayOf(lon, lat))?.also { toCoordinate ->
          delegate.startNavigation(from, toCoordinate)
        }
      }
    }

    // hide the extra buttons
    firstExtraButton.visibility = android.view.View.GONE
    secondExtraButton.visibility = android.view.View.GONE
  }

  /**
   * formats the opening hours string for a given opening hour
   *
   * @param poiOpeningHours, the list of opening hours
   * @return string-pair first is the day, second is the formatted opening hours
   */
  private fun formatOpeningHours(poiOpeningHours: List<PoiOpeningHour>): Pair<String, String> =
      (if (poiOpeningHours.size > 1) {
        Pair(poiOpeningHours.first(), poiOpeningHours.last())
      } else {
        // An empty list gives no day and null times. Equal null times produce the all-day text,
        // but both callers always pass at least one entry.
        Pair(poiOpeningHours.firstOrNull(), null)
      }).let { pair ->
        val closingTime = pair.first?.recurringTimePeriodOfDay?.endTimeOfPeriod
        val openingTime = pair.first?.recurringTimePeriodOfDay?.startTimeOfPeriod

        val closingDate = CalendarUtils.parseTime(closingTime)
        val openingDate = CalendarUtils.parseTime(openingTime)

        val closingTimeReadableString = DateFormatUtils.formatTime(closingDate)
        val openingTimeReadableString = DateFormatUtils.formatTime(openingDate)

        // Matching start and end strings give the all-day text. Otherwise the result reads
        // "opening - closing" using the formatted times.
        val timeText = when {
          closingTime == openingTime -> "24 Stunden"
          else -> "$openingTimeReadableString - $closingTimeReadableString"
        }

        // A missing day or resource id gives an empty name. The label then falls back to the first
        // day alone, or to an empty string.
        val firstDay = pair.first?.recurringDayWeekMonthPeriod?.firstOrNull()?.resourceId
            ?.let { resources.getString(it) } ?: ""

        val secondDay =
            pair.second?.recurringDayWeekMonthPeriod?.lastOrNull()?.resourceId?.let {
              resources.getString(it)
            } ?: ""

        (if (firstDay.isNotEmpty() && secondDay.isNotEmpty()) {
          "$firstDay - $secondDay"
        } else {
          firstDay
        }) to timeText
      }

  /**
   * Collapsed is the sheet's peek state. The load is started only after both observers are
   * registered, so its Loading and result states reach the sheet.
   */
  fun show(poi: Poi, brand: String?) {
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

    // Removing first keeps repeated show() calls from stacking registrations. Re-adding makes
    // LiveData deliver its current value to the observer again; that value is an earlier load's,
    // so the observer skips it.
    replayedDetails = poiDetailsProvider.poiDetails.value
    poiDetailsProvider.poiDetails.removeObserver(poiDetailsObserver)
    poiDetailsProvider.poiDetails.observe(lifecycleOwner, poiDetailsObserver)

    // Re-registering makes LiveData deliver the current fuel type right away. That rebinds
    // whatever details poiDetails holds at this moment, before the new load reports anything.
    priceSortingProvider.priceType.removeObserver(priceTypeObserver)
    priceSortingProvider.priceType.observe(lifecycleOwner, priceTypeObserver)

    poiDetailsProvider.loadPoiDetails(poi.id, brand)
  }

}
