/*
 * Shows the details of a single top-up (refuelling) event inside an event-details pager. The
 * binding is created in onFinishInflate, so bind must only run after inflation. bind then fills
 * the header (grand total, brand, address, description, notice), the detail rows (amount, unit
 * price, consumption, distance, odometer, full tank) and the receipt buttons. Each button forwards
 * to the callbacks together with the stored page data. Touches reach the children only while
 * onSelectionChanged has marked the page as selected.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTopUp
import com.cyvilio.native_tanktaler_android.databinding.EventPageTopUpBinding
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.util.functions.buildStyledPrice
import com.cyvilio.native_tanktaler_android.util.functions.formatPrice
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventPageLifeCycleListener
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils
import com.cyvilio.ryd.utils.RydLog

class EventDetailsTopUpPage(context: Context, attrs : AttributeSet?): RelativeLayout(context, attrs), IEventDetailsPageView, IEventPageLifeCycleListener {

    /**
     * 60*60*1000 = 3,600,000 ms per hour, times 24 = 86,400,000 per day, times 7 = 604,800,000 per
     * week, times 12 = 7,257,600,000 ms. The leading 60L keeps the product in Long, since the
     * result is larger than Int can hold.
     */
    private val maxAgeMillis = 60L * 60 * 1000 * 24 * 7 * 12 // 12 weeks

    /**
     * This is assigned only by a successful bind, so calling getPageData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageData: EventDetailsPageData

    override fun getPageData() = pageData
    private lateinit var viewBinding: EventPageTopUpBinding
    lateinit var callbacks: EventDetailsPageCallbacks
    /**
     * It starts false, so a page that has not been selected yet ignores all touches.
     */
    private var touchEnabled: Boolean = false


    override fun onFinishInflate() {
        super.onFinishInflate()
        // This binds to the children already inflated into this layout, and every view access in
        // bind depends on it.
        viewBinding = EventPageTopUpBinding.bind(this)
    }


    override fun onSelectionChanged(selected: Boolean) {
        touchEnabled = selected
    }


    /**
     * bind can be called again with new data and overwrites every field, visibility and listener
     * shown below.
     */
    override fun bind(data: EventDetailsPageData, callbacks: EventDetailsPageCallbacks) {
        val event = data.event
        // Returning here leaves the views, pageData and callbacks from the previous bind
        // untouched.
        if (event == null){
            RydLog.logWarning("Trying to bind to bad content: $data")
            return
        }
        this.pageData = data
        this.callbacks = callbacks
        val topUp = event.topUpAspect()


        //
        // Header
        //

        val isTooOldToEdit = (System.currentTimeMillis() - event.getTimeStamp().time) > maxAgeMillis

        // For example, an event 13 weeks old hides the edit button. A timestamp in the future
        // gives a negative age and keeps the button visible.
        viewBinding.editTopUpButton.visibility = when {
            isTooOldToEdit -> View.GONE
            else -> View.VISIBLE
        }

        // Comparing with true turns a null result into false.
        val isFastLaneTopUp: Boolean = topUp.wasFastLaneTopUp() == true

        // Delete is hidden for old events and also for fast-lane top-ups, while edit only checks
        // the age.
        viewBinding.deleteTopUpButton.visibility = when {
            isTooOldToEdit -> View.GONE
            isFastLaneTopUp -> View.GONE
            else -> View.VISIBLE
        }

        // The lambdas read the pageData property when clicked, so they always use the most
        // recently bound data.
        viewBinding.deleteTopUpButton.setOnClickListener { callbacks.onDeleteTopUp(pageData) }
        viewBinding.editTopUpButton.setOnClickListener { callbacks.onEditTopUp(pageData) }

        val grand_total_price = event.costAspect().grandTotal
        viewBinding.grandTotalText.text = grand_total_price.formatPrice(fractionDigits = 2)

        // Colours the currency symbol inside the formatted total.
        StringSpanUtils.colorizeTexts(
            viewBinding.grandTotalText,
            ResourcesCompat.getColor(this.resources, R.color.paleSkyBlue, null),
            grand_total_price.currency.symbol
        )


        viewBinding.brandText.visibility = when {
            StringUtils.isEmpty(topUp.brand) -> View.GONE
            else -> View.VISIBLE
        }
        // Falls back to an empty string so the view never shows a null.
        viewBinding.brandText.text = topUp.brand ?: ""

        viewBinding.addressText.text = EventViewUtils.formatAddress(topUp.address)

        val descText = event.costAspect().description
        viewBinding.descriptionText.visibility = when {
            StringUtils.isEmpty(descText) -> View.GONE
            else -> View.VISIBLE
        }
        viewBinding.descriptionText.text = descText

        val noticeText = event.costAspect().notice
        viewBinding.noticeText.visibility = when {
            StringUtils.isEmpty(noticeText) -> View.GONE
            else -> View.VISIBLE
        }
        viewBinding.noticeText.text = noticeText



        // Detail part

        viewBinding.litersText.text = "${topUp.fuelTopUpAmount?.let { StringUtils.formatDecimal(it, 2, 2) } ?: "?" } ${topUp.fuelTopUpAmountUnit ?: "l" }"

        // Without an amount there is no currency, so the unit-price text below becomes null and is
        // cleared.
        val currency = if (null != grand_total_price.amount) grand_total_price.currency else null

        viewBinding.pricePerUnitText.text = currency?.let {
            // Uses the currency's own default fraction digits rather than the 2 used for the
            // total.
            PriceEntity(topUp.pricePerLiter, it.defaultFractionDigits, it).buildStyledPrice()
        }

        viewBinding.consumptionSinceLastTopUpText.text = "${topUp.averageConsumptionLper100km?.let { StringUtils.formatDecimal(it, 2, 2) } ?: "?" } ${topUp.fuelTopUpAmountUnit ?: "l" }/100km"

        // A negative distance means unknown. Otherwise metres become km, for example 12345 →
        // 12.345 before formatting.
        viewBinding.distanceSinceLastTopUpText.text = when {
            topUp.distanceSinceLastTopUpM < 0 -> "?"
            else -> context.getString(R.string.TOPUPDETAILS_lbl_km, StringUtils.formatDecimal(topUp.distanceSinceLastTopUpM / 1000.0, 2))
          }

        // Rounds to whole km, for example 123456 m → 123.456 → 123.
        viewBinding.odometerText.text = when (val odometer = topUp.carOdometerM) {
            null -> "-"
            else -> context.getString(R.string.TOPUPDETAILS_lbl_km, StringUtils.formatNumber(Math.round(odometer / 1000.0).toInt()))
        }

        // A null full-tank flag means unknown and is shown as "-".
        viewBinding.toppedUpText.text = when (val full = topUp.wasTankFull()) {
            null -> "-"
            else -> resources.getString(if (full) R.string.TOPUPDETAILS_lbl_topped_up else R.string.TOPUPDETAILS_lbl_not_topped_up)
        }



        // Receipt logic

        val isReceiptAlreadyExist = StringUtils.isEmpty(topUp.receiptURL).not()
        // Upload is offered only when the event is recent, is in lite mode, has no receipt URL
        // yet, has status waiting_for_receipt, and has a positive per-litre bonus. The first
        // failing case decides the result.
        val isReceiptUploadPossible = when {
            isTooOldToEdit ->
                false

            !topUp.isLiteModeTopUp ->
                false

            isReceiptAlreadyExist ->
                false

            topUp.receiptUploadStatus != EventAspectTopUp.ReceiptStatus.waiting_for_receipt ->
                false

            !topUp.isLiteModeTopUp || topUp.fuelBonusTankTalerPerLiter <= 0 -> false

            else -> true
        }
        // Viewing depends only on an existing URL, so old events can still show their receipt.
        viewBinding.showReceiptButton.visibility = when {
            isReceiptAlreadyExist -> View.VISIBLE
            else -> View.GONE
        }

        viewBinding.sendReceiptButton.visibility = when {
            isReceiptUploadPossible -> View.VISIBLE
            else -> View.GONE
        }

        viewBinding.sendReceiptButton.setOnClickListener { callbacks.onSendReceipt(pageData) }
        viewBinding.showReceiptButton.setOnClickListener { callbacks.onShowReceipt(pageData) }

    }

    /**
     * This hook and the other lifecycle hooks below do no work, so views and listeners keep their
     * state until the next bind.
     */
    override fun onRecycle() {
        // nothing
    }

    override fun onLowMemory() {
        // nothing
    }

    override fun onResume() {
        // nothing
    }

    override fun onPause() {
       // nothing
    }

    override fun onDestroy() {
       // nothing
    }




    /**
     * Returning false without calling super keeps every child button inert while the page is not
     * selected.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val processed = when {
            !touchEnabled -> false
            else -> super.dispatchTouchEvent(ev)
        }

        return processed
    }

    companion object {
        private const val FLAG_NONE = 0x00000000
    }
}
