/*
 * Binds the views of the tax book categorization screen into fields of a
 * TaxBookCategorizationActivity and attaches click handlers for the done button, the four category
 * buttons, cancel and unmerge. All lookups and listeners are set up once, in the constructor,
 * against the given root view. The target's fields and session are then used by the handlers. The
 * done handler either flags invalid input or turns the activity's session into
 * CategorizeTripEventParameters and hands them to Core.instance.events. unbind() must run exactly
 * once: it clears every view field on the target, detaches each listener and throws on a second
 * call.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.unMergeTrips
import com.cyvilio.native_tanktaler_android.core.model.Address
import com.cyvilio.native_tanktaler_android.core.model.event.CategorizeTripEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.native_tanktaler_android.view.util.views.AutoSuggestionView
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.RydLog

import java.lang.ref.WeakReference

/**
 * Implements butterknife's Unbinder for the given target; every view is looked up inside the view
 * passed in, and each lookup's description string names the field or method it serves.
 */
class TaxBookCategorizationActivity_ViewBinding(target: TaxBookCategorizationActivity, view: View) : Unbinder {
    /**
     * Holds the target between construction and unbind(); unbind() sets it to null and uses that
     * null to reject a second call.
     */
    var activity: TaxBookCategorizationActivity? = null

    /**
     * Kept on the binder, not only on the target, so that unbind() can remove this button's click
     * listener after the target's doneButton field has been cleared.
     */
    var doneButtonView: View? = null
    /**
     * The category, cancel and unmerge buttons have no field on the target, so these binder fields
     * are the only references unbind() has for detaching their listeners.
     */
    var dienstlichButton: View? = null
    var arbeitswegButton: View? = null
    var mischwegButton: View? = null
    var privatButton: View? = null
    var cancelButton: View? = null
    var unMergeButton: View? = null

    init {
        activity = target
        target.mergeButtonLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_merge_btn_label, "field 'mergeButtonLabel'", TextView::class.java)
        target.taxBookBaseContainer = Utils.findRequiredView(view, R.id.activity_tax_book_edit_container, "field 'taxBookBaseContainer'")
        target.catButtonDienstlichIcon = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_icon_dienstlich, "field 'catButtonDienstlichIcon'", ImageView::class.java)
        target.catButtonDienstlichLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_label_dienstlich, "field 'catButtonDienstlichLabel'", TextView::class.java)
        target.catButtonArbeitswegIcon = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_icon_arbeitsweg, "field 'catButtonArbeitswegIcon'", ImageView::class.java)
        target.catButtonArbeitswegLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_label_arbeitsweg, "field 'catButtonArbeitswegLabel'", TextView::class.java)
        target.catButtonMischwegIcon = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_icon_mischweg, "field 'catButtonMischwegIcon'", ImageView::class.java)
        target.catButtonMischwegLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_label_mischweg, "field 'catButtonMischwegLabel'", TextView::class.java)
        target.catButtonPrivatIcon = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_icon_privat, "field 'catButtonPrivatIcon'", ImageView::class.java)
        target.catButtonPrivatLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_label_privat_btn, "field 'catButtonPrivatLabel'", TextView::class.java)
        target.inputRoot = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_input_fields_root, "field 'inputRoot'", ViewGroup::class.java)
        target.mischwegContainer = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_container, "field 'mischwegContainer'", ViewGroup::class.java)
        target.restMischwegKmLabel = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_rest_mischweg_km_label, "field 'restMischwegKmLabel'", TextView::class.java)
        target.mischwegSeekBarDienstweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_seekbar_dienstweg, "field 'mischwegSeekBarDienstweg'", SeekBar::class.java)
        target.mischwegIconDienstweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_icon_dienstweg, "field 'mischwegIconDienstweg'", ImageView::class.java)
        target.mischwegFloatingContainerDienstweg = Utils.findRequiredView(view, R.id.activity_tax_book_edit_mischweg_floating_container_dienstweg, "field 'mischwegFloatingContainerDienstweg'")
        target.mischwegLabelKmDienstweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_label_km_dienstweg, "field 'mischwegLabelKmDienstweg'", TextView::class.java)
        target.mischwegSeekBarArbeitsweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_seekbar_arbeitsweg, "field 'mischwegSeekBarArbeitsweg'", SeekBar::class.java)
        target.mischwegIconArbeitsweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_icon_arbeitsweg, "field 'mischwegIconArbeitsweg'", ImageView::class.java)
        target.mischwegFloatingContainerArbeitsweg = Utils.findRequiredView(view, R.id.activity_tax_book_edit_mischweg_floating_container_arbeitsweg, "field 'mischwegFloatingContainerArbeitsweg'")
        target.mischwegLabelKmArbeitsweg = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_label_km_arbeitsweg, "field 'mischwegLabelKmArbeitsweg'", TextView::class.java)
        target.mischwegSeekBarPrivat = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_seekbar_privat, "field 'mischwegSeekBarPrivat'", SeekBar::class.java)
        target.mischwegIconPrivat = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_icon_privat, "field 'mischwegIconPrivat'", ImageView::class.java)
        target.mischwegFloatingContainerPrivat = Utils.findRequiredView(view, R.id.activity_tax_book_edit_mischweg_floating_container_privat, "field 'mischwegFloatingContainerPrivat'")
        target.mischwegLabelKmPrivat = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_mischweg_label_km_privat, "field 'mischwegLabelKmPrivat'", TextView::class.java)
        target.addressContainer = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_input_fields_address_container, "field 'addressContainer'", ViewGroup::class.java)
        target.streetInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_street_input, "field 'streetInput'", LabeledValidatingInputView::class.java)
        target.houseNumberInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_house_number_input, "field 'houseNumberInput'", LabeledValidatingInputView::class.java)
        target.zipInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_zip_input, "field 'zipInput'", LabeledValidatingInputView::class.java)
        target.cityInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_merge_city_input, "field 'cityInput'", LabeledValidatingInputView::class.java)
        target.dienstwegContainer = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_dienstweg_container, "field 'dienstwegContainer'", ViewGroup::class.java)
        target.businessPartnerInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_dienstweg_customer_input, "field 'businessPartnerInput'", LabeledValidatingInputView::class.java)
        target.reasonInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_dienstweg_reason_input, "field 'reasonInput'", LabeledValidatingInputView::class.java)
        target.commentInput = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_dienstweg_comment_input, "field 'commentInput'", LabeledValidatingInputView::class.java)
        target.canOnlyBeChangedIn7DaysLabel = Utils.findRequiredView(view, R.id.activity_tax_book_edit_can_only_be_changed_in_7_days_label, "field 'canOnlyBeChangedIn7DaysLabel'")
        // boundView is reused for every clickable view below; this first one is stored both as
        // target.doneButton and as doneButtonView.
        var boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_done_btn, "field 'doneButton' and method 'onDoneButtonTapped'")
        target.doneButton = boundView
        doneButtonView = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                val activity = target
                // When the session cannot be saved, nothing is sent: errors under inputRoot are
                // highlighted, and in the mischweg case a positive unassigned distance also shakes
                // restMischwegKmLabel. For example, with 10 km split as 4 and 3, 3 km remain
                // unassigned and the label shakes.
                if (!activity.session.canSave()) {
                    // Point the user to the missing or invalid inputs
                    ViewUtils.highlightErrors(activity.inputRoot)
                    val session = activity.session
                    if (session.category == EventAspectTaxBook.TaxBookCategorisation.mischweg && session.getUnassignedDistance() > 0) {
                        ViewUtils.shakeView(activity.restMischwegKmLabel)
                    }
                } else {
                    // The loading dialog is shown before the request is built, under the tag
                    // shared with the unmerge handler.
                    RydLoadingDialogFragment().show(activity.supportFragmentManager, "DIALOG_TAG_CHANGE_PROGRESS")
                    val session = activity.session
                    // Every request carries the event id, the category's serverString and an end
                    // address built as a new Address from session.address; the category-specific
                    // distances and details are added below.
                    val builder = CategorizeTripEventParameters.Builder()
                        .withId(session.event.id)
                        .withClassification(session.category.serverString)
                        .withEndAddress(Address(session.address))
                    // Picks which distance fields are filled. For the single-category cases the
                    // whole trip distance goes into that one field. If the distance is fractional,
                    // toLong() drops the fraction, so 12.7 is sent as 12.
                    when (session.category) {
                        EventAspectTaxBook.TaxBookCategorisation.privat -> {
                            builder.withPrivateDistanceKm(session.getTripDistance().toLong())
                        }
                        // Business details are added one by one and only when non-null, so a
                        // missing reason leaves the builder's reason unset rather than set to
                        // null.
                        EventAspectTaxBook.TaxBookCategorisation.dienstweg -> {
                            builder.withBusinessDistanceKm(session.getTripDistance().toLong())
                            val businessPartner = session.businessPartner
                            if (businessPartner != null) {
                                builder.withBusinessPartner(businessPartner)
                            }
                            val reason = session.reason
                            if (reason != null) {
                                builder.withReason(reason)
                            }
                            val notes = session.notes
                            if (notes != null) {
                                builder.withNotes(notes)
                            }
                        }
                        EventAspectTaxBook.TaxBookCategorisation.arbeitsweg -> {
                            builder.withCommuteDistanceKm(session.getTripDistance().toLong())
                        }
                        // All three partial distances are sent, zeros included, so the server
                        // receives the full split, for example private 5, commute 5, business 0.
                        EventAspectTaxBook.TaxBookCategorisation.mischweg -> {
                            builder.withPrivateDistanceKm(session.privateDistance.toLong())
                            builder.withCommuteDistanceKm(session.commuteDistance.toLong())
                            builder.withBusinessDistanceKm(session.businessDistance.toLong())
                            // Business details only apply when part of the trip is business
                            if (session.businessDistance > 0) {
                                val businessPartner = session.businessPartner
                                if (businessPartner != null) {
                                    builder.withBusinessPartner(businessPartner)
                                }
                                val reason = session.reason
                                if (reason != null) {
                                    builder.withReason(reason)
                                }
                                val notes = session.notes
                                if (notes != null) {
                                    builder.withNotes(notes)
                                }
                            }
                        }
                        else -> {
                            // The session's listener is held weakly and may already be gone, so
                            // onError() is called only if get() still returns it.
                            RydLog.logError("Can not send tax book data with missing classification")
                            val listener = session.listenerRef.get()
                            if (listener != null) {
                                listener.onError()
                            }
                        }
                    }
                    // The session goes to categorizeTrip wrapped in a WeakReference, so the
                    // pending request does not keep the session reachable on its own.
                    val parameters = builder.build()
                    val reference = WeakReference(session)
                    Core.instance.events.categorizeTrip(session.event.id, parameters, reference)
                }
            }
        })
        // These remaining fields are bound after the done listener. Every binding still finishes
        // inside the constructor, before any click can run.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_scrollview, "field 'scrollView'", ScrollView::class.java)
        target.businessSuggestionsView = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_auto_suggestion_botiness_partner, "field 'businessSuggestionsView'", AutoSuggestionView::class.java)
        target.reasonSuggestionsView = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_auto_suggestion_reason, "field 'reasonSuggestionsView'", AutoSuggestionView::class.java)
        target.bottomRowView = Utils.findRequiredViewAsType(view, R.id.activity_tax_book_edit_button_bottom_row, "field 'bottomRowView'", ViewGroup::class.java)

        // Each of these category buttons only changes the session's category; mischweg is guarded
        // separately below.
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_dienstlich_btn, "method 'onDienstlichButtonTapped'")
        dienstlichButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.session.setCategory(EventAspectTaxBook.TaxBookCategorisation.dienstweg)
            }
        })
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_arbeitsweg_btn, "method 'onArbeitswegButtonTapped'")
        arbeitswegButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.session.setCategory(EventAspectTaxBook.TaxBookCategorisation.arbeitsweg)
            }
        })
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_mischweg_btn, "method 'onMischwegButtonTapped'")
        mischwegButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                val activity = target
                // The trip aspect is fetched from Core by the activity's tripEventId. A missing
                // aspect, or one whose distance rounds through Util.roundToInt to 1 or less, gets
                // a hint dialog and the category is left unchanged.
                val trip: EventAspectTrip? = Core.instance.events.getTripAspect(activity.tripEventId)
                // A trip can only be split into several categories if it is long enough
                if (trip != null && Util.roundToInt(trip.getTripDistanceKm()) > 1) {
                    activity.session.setCategory(EventAspectTaxBook.TaxBookCategorisation.mischweg)
                } else {
                    // The dialog has a single OK button and no handler is attached here, so
                    // dismissing it changes nothing.
                    val builder = RydDialogFragment.Builder()
                    builder.setTitleResId(R.string.GENERAL_text_hint)
                    builder.setTextResId(R.string.TAXBOOKEDIT_short_trip_warning)
                    builder.setButtonTextResId(R.string.GENERAL_btn_ok)
                    builder.show(activity.supportFragmentManager, "DIALOG_TAG_TAX_BOOK_MIXING_TRIP_NOT_ALLOWED")
                }
            }
        })
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_privat_btn, "method 'onPrivatButtonTapped'")
        privatButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.session.setCategory(EventAspectTaxBook.TaxBookCategorisation.privat)
            }
        })
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_cancel_btn, "method 'onCancelButtonTapped'")
        cancelButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                val activity = target
                val session = activity.session
                // Builds a fresh session from the same event and compares it field by field with
                // the current one to tell whether the user changed anything. The address is
                // compared with equals and the rest with ==.
                if (session != null) {
                    // Compare against a fresh session of the same event to detect unsaved changes
                    val initialSession = TaxBookCategorizationSession(session.event)
                    val unchanged = initialSession.category == session.category
                            && initialSession.address.equals(session.address)
                            && (initialSession.businessPartner == session.businessPartner)
                            && (initialSession.reason == session.reason)
                            && (initialSession.notes == session.notes)
                            && initialSession.privateDistance == session.privateDistance
                            && initialSession.businessDistance == session.businessDistance
                            && initialSession.commuteDistance == session.commuteDistance
                    // The discard confirmation appears only when something changed and the event
                    // still allows tax book changes. In that case the method returns and the
                    // activity stays open. When nothing changed, or changes are no longer allowed,
                    // the screen finishes at once and any edits are dropped.
                    if (!unchanged && activity.session.event.taxBookAspect().canModifyTaxBookData()) {
                        val builder = RydDialogFragment.Builder()
                        builder.setTitleResId(R.string.GENERAL_text_caution)
                        builder.setTextResId(R.string.TAXBOOKEDIT_dialog_confirm_discarding_input)
                        builder.setButtonTextResId(R.string.TAXBOOKEDIT_dialog_btn_confirm_discarding_input)
                        builder.setSecondaryButtonTextResId(R.string.GENERAL_btn_cancel)
                        // No button handler is attached here, so what each dialog button does is
                        // left to whatever handles this tag.
                        builder.show(activity.supportFragmentManager, "DIALOG_TAG_CONFIRM_DISCARD_CHANGES")
                        return
                    }
                }
                activity.finish()
            }
        })
        boundView = Utils.findRequiredView(view, R.id.activity_tax_book_edit_unmerge_btn, "method 'onUnMergeButtonTapped'")
        unMergeButton = boundView
        boundView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                val activity = target
                // The event is first taken from Core by tripEventId. When a session exists, its
                // event replaces that one and must still allow tax book changes, otherwise a toast
                // and a warning are shown and nothing else happens.
                var event: Event? = Core.instance.events.getEvent(activity.tripEventId)
                val session = activity.session
                if (session != null) {
                    event = session.event
                    if (!event.taxBookAspect().canModifyTaxBookData()) {
                        Toast.makeText(activity, R.string.TAXBOOKEDIT_toast_can_no_longer_be_modified, Toast.LENGTH_SHORT).show()
                        RydLog.logWarning(activity, "Will not change trip merging: May no longer be changed.")
                        return
                    }
                }
                // Three outcomes follow. With no event, only a warning is logged. A merged trip is
                // split again. An unmerged trip opens MergeTripsActivity.
                if (event == null) {
                    RydLog.logWarning(activity, "No event found. Not merging.")
                } else if (event.tripAspect().isMergedTrip()) {
                    // The unmerge request is queued through the event repository with a
                    // TripUnMergeTask, an inner class of CoreModuleEvents built on this events
                    // instance. The task holds the activity only through a WeakReference.
                    RydLoadingDialogFragment().show(activity.supportFragmentManager, "DIALOG_TAG_CHANGE_PROGRESS")
                    val events: CoreModuleEvents = Core.instance.events
                    val id = event.id
                    val reference = WeakReference(activity)
                    val eventRepository = events.eventRepository
                    val task = events.TripUnMergeTask(id, reference, null)
                    eventRepository.unMergeTrips(id, task)
                } else {
                    // Not merged yet: let the user pick trips to merge with
                    activity.startActivityForResult(MergeTripsActivity.createIntent(activity, event.id), 2)
                }
            }
        })
    }

    /**
     * Clearing activity before anything else means any later call hits the throw above instead of
     * clearing the fields twice.
     */
    override fun unbind() {
        val target = activity ?: throw IllegalStateException("Bindings already cleared.")
        activity = null

        // Every view field set on the target in the constructor is reset to null here, including
        // doneButton, so the activity drops its references to the views. Code that reads these
        // fields after unbind() sees null.
        target.mergeButtonLabel = null
        target.taxBookBaseContainer = null
        target.catButtonDienstlichIcon = null
        target.catButtonDienstlichLabel = null
        target.catButtonArbeitswegIcon = null
        target.catButtonArbeitswegLabel = null
        target.catButtonMischwegIcon = null
        target.catButtonMischwegLabel = null
        target.catButtonPrivatIcon = null
        target.catButtonPrivatLabel = null
        target.inputRoot = null
        target.mischwegContainer = null
        target.restMischwegKmLabel = null
        target.mischwegSeekBarDienstweg = null
        target.mischwegIconDienstweg = null
        target.mischwegFloatingContainerDienstweg = null
        target.mischwegLabelKmDienstweg = null
        target.mischwegSeekBarArbeitsweg = null
        target.mischwegIconArbeitsweg = null
        target.mischwegFloatingContainerArbeitsweg = null
        target.mischwegLabelKmArbeitsweg = null
        target.mischwegSeekBarPrivat = null
        target.mischwegIconPrivat = null
        target.mischwegFloatingContainerPrivat = null
        target.mischwegLabelKmPrivat = null
        target.addressContainer = null
        target.streetInput = null
        target.houseNumberInput = null
        target.zipInput = null
        target.cityInput = null
        target.dienstwegContainer = null
        target.businessPartnerInput = null
        target.reasonInput = null
        target.commentInput = null
        target.canOnlyBeChangedIn7DaysLabel = null
        target.doneButton = null
        target.scrollView = null
        target.businessSuggestionsView = null
        target.reasonSuggestionsView = null
        target.bottomRowView = null

        // The non-null assertions hold on the one allowed call, because the constructor sets each
        // binder field and only this method clears them. Each listener is removed before its
        // reference is dropped, so the view no longer holds a handler that captures the target.
        doneButtonView!!.setOnClickListener(null)
        doneButtonView = null

        dienstlichButton!!.setOnClickListener(null)
        dienstlichButton = null
        arbeitswegButton!!.setOnClickListener(null)
        arbeitswegButton = null
        mischwegButton!!.setOnClickListener(null)
        mischwegButton = null
        privatButton!!.setOnClickListener(null)
        privatButton = null
        cancelButton!!.setOnClickListener(null)
        cancelButton = null
        unMergeButton!!.setOnClickListener(null)
        unMergeButton = null
    }
}
