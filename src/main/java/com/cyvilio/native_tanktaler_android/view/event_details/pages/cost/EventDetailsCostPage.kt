/*
 * Shows one cost event on a scrolling page: its type, grand total, description, notice, recurrence
 * and up to four pictures. onFinishInflate caches the child views and wires the buttons. bind must
 * run after that to fill the views from the event's cost aspect and to store the page data and
 * callbacks. The click handlers read that stored state later: delete and picture taps cast the
 * callbacks to EventDetailsActivity to show an overlay fragment, while edit starts the cost editor
 * for the event id.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.EventPageCostBinding
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator
import com.cyvilio.native_tanktaler_android.util.functions.formatPrice
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils
import com.cyvilio.ryd.utils.RydLog
import kotlin.math.min

class EventDetailsCostPage(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs), IEventDetailsPageView {

    /**
     * Stays null until bind receives data with an event; until then the delete and edit buttons
     * only log an error.
     */
    private var pageData: EventDetailsPageData? = null

    override fun getPageData() = pageData

    private var callbacks: EventDetailsPageCallbacks? = null

    private lateinit var costTypeLabel: TextView
    private lateinit var costTypeIcon: AppCompatImageView
    private lateinit var grandTotalText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var noticeText: TextView
    private lateinit var recurrenceContainer: LinearLayout
    private lateinit var recurrenceText: TextView
    private lateinit var picturesRow0: LinearLayout
    private lateinit var picturesRow1: LinearLayout
    /**
     * There are four picture slots, and each button's index matches the same index in
     * pictureImages.
     */
    private lateinit var pictureButtons: Array<View>
    private lateinit var pictureImages: Array<ImageView>

    override fun onFinishInflate() {
        super.onFinishInflate()

        val binding = EventPageCostBinding.bind(this)

        costTypeLabel = binding.lblCostType
        costTypeIcon = binding.costTypeIcon
        grandTotalText = binding.txtGrandTotal
        descriptionText = binding.txtName
        noticeText = binding.txtNotice
        recurrenceContainer = binding.containerRecurrence
        recurrenceText = binding.txtRecurrence
        picturesRow0 = binding.containerPicturesRow0
        picturesRow1 = binding.containerPicturesRow1

        setupClickListeners(binding)

        pictureButtons = arrayOf(binding.btnPicture0, binding.btnPicture1, binding.btnPicture2, binding.btnPicture3)
        pictureImages = arrayOf(binding.image0, binding.image1, binding.image2, binding.image3)
    }

    private fun setupClickListeners(binding: EventPageCostBinding) {
        // Delete opens the recurring or the single delete step; edit opens the cost editor.
        binding.btnDeleteCostEvent.setOnClickListener {
            // The lambda returns the logging call's result, so a missing event just ends the
            // click.
            val event = pageData?.event ?: return@setOnClickListener RydLog.logError("Not bound correctly: $pageData")
            // Any recurrence value other than never gets the recurring delete step.
            val fragment = if (event.costAspect().recurrenceType != EventAspectCost.RecurrenceType.never) DeleteRecurringEventFragment() else DeleteSingleEventFragment()
            // The event id is handed to the fragment under the key eventId.
            fragment.arguments = Bundle().apply { putString("eventId", event.id) }
            (callbacks as EventDetailsActivity).showOverlayFragment(fragment)
        }

        binding.btnEditCostEvent.setOnClickListener {
            val event = pageData?.event ?: return@setOnClickListener RydLog.logError("Not bound correctly: $pageData")
            context.startActivity(TcoActivityIntentCreator.createIntentForEvent(context, event.id))
        }

        binding.btnPicture0.setOnClickListener { view ->
            if (view != null && view.tag != null && view.tag is String) {
                openPictureFullScreen(this, view)
            }
        }

        binding.btnPicture1.setOnClickListener { view ->
            if (view != null && view.tag != null && view.tag is String) {
                openPictureFullScreen(this, view)
            }
        }

        binding.btnPicture2.setOnClickListener { view ->
            if (view != null && view.tag != null && view.tag is String) {
                openPictureFullScreen(this, view)
            }
        }

        binding.btnPicture3.setOnClickListener { view ->
            if (view != null && view.tag != null && view.tag is String) {
                openPictureFullScreen(this, view)
            }
        }
    }

    /**
     * Data without an event logs a warning and returns, leaving the earlier binding and views
     * untouched.
     */
    override fun bind(data: EventDetailsPageData, callbacks: EventDetailsPageCallbacks) {
        val event = data.event ?: return RydLog.logWarning("Trying to bind to bad content: $data")

        this.pageData = data
        this.callbacks = callbacks

        // Initialize fields with data.
        val cost = event.costAspect()

        // cost type
        costTypeLabel.setText(CostViewUtils.getCostLabel(cost.costType))
        costTypeIcon.setImageResource(CostViewUtils.getCostIcon(cost.costType))

        // grand total
        val grandTotal = cost.grandTotal
        grandTotalText.text = grandTotal.formatPrice()
        // Colors the currency symbol inside the formatted total pale sky blue.
        StringSpanUtils.colorizeTexts(grandTotalText,
                ResourcesCompat.getColor(resources, R.color.paleSkyBlue, null),
                grandTotal.currency.symbol)

        // description (i.e. name)
        val description = cost.description
        // Hidden when StringUtils.isEmpty reports the description empty; the text is set either
        // way.
        descriptionText.visibility = if (StringUtils.isEmpty(description)) View.GONE else View.VISIBLE
        descriptionText.text = description

        // notice
        val notice = cost.notice
        noticeText.visibility = if (StringUtils.isEmpty(notice)) View.GONE else View.VISIBLE
        noticeText.text = notice

        // recurrence (hidden if never recurring)
        recurrenceContainer.visibility = if (cost.recurrenceType === EventAspectCost.RecurrenceType.never) View.GONE else View.VISIBLE
        // The label is set even when the container is hidden.
        recurrenceText.setText(CostViewUtils.getRecurrenceLabel(cost.recurrenceType))

        // pictures
        val pictures = cost.pictures
        // The first row shows from one picture on and the second from three on; for example, two
        // pictures show only the first row, while three show both.
        picturesRow0.visibility = if (pictures == null || pictures.size < 1) View.GONE else View.VISIBLE
        picturesRow1.visibility = if (pictures != null && pictures.size >= 3) View.VISIBLE else View.GONE

        // Show displayed buttons and put in tags.
        var i = 0
        // Fills min(4, count) slots in order and puts each path in the button tag for the click
        // handler. Pictures past the fourth are not shown; for example, five pictures fill slots 0
        // to 3.
        while (pictures != null && i < min(pictureButtons.size, pictures.size)) {
            pictureButtons[i].visibility = View.VISIBLE
            pictureButtons[i].tag = pictures[i].path
            ImageLoader.loadWithPlaceholder(pictures[i].path, pictureImages[i])
            i++
        }

        // Unused slots become INVISIBLE rather than GONE, so they keep their space. With three
        // pictures, slot 3 is hidden while the second row stays visible.
        while (i < pictureButtons.size) {
            pictureButtons[i].visibility = View.INVISIBLE
            i++
        }
    }

    companion object {
        /**
         * Opens the overlay with the tag's path under the key imagePath; the page's callbacks must
         * be the EventDetailsActivity, as in the delete handler.
         */
        private fun openPictureFullScreen(page: EventDetailsCostPage, view: View) {
            val imagePath = view.tag as String?
            val activity = page.callbacks as EventDetailsActivity
            activity.showOverlayFragment(PictureFullScreenFragment().apply {
                arguments = Bundle().apply {
                    putString("imagePath", imagePath)
                }
            })
        }
    }
}
