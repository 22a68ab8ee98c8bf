/*
 * Holds the user's unfinished tax book categorisation of one trip event: the category, the
 * destination address, the distance split in whole kilometres, and the business partner, reason
 * and notes. The constructor seeds these from the event's stored tax book data and starts a
 * background load of auto suggestions. Setters update the fields and notify the weakly held
 * listener, and canSave checks the fields against the rules of the chosen category. getSuggestions
 * serves filtered suggestion texts and also lets the setters normalise business partner and reason
 * to a suggestion's spelling. Categorisation callbacks are passed on to the same listener.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.listener.CategorizeTripEventListener;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestion;
import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestionType;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook.TaxBookCategorisation;
import com.cyvilio.native_tanktaler_android.core.model.event.EventExtraInformation;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.native_tanktaler_android.core.requests.GetAutoSuggestionsRequest;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.core.user.CachingAutoSuggestionsListener;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helper class for keeping the progress of the current categorization
 */
public class TaxBookCategorizationSession implements CategorizeTripEventListener, GetAutoSuggestionsRequest.ILoadAutoSuggestionsListener {

    public interface ITaxBookCategorizationSessionListener {
        void onEventCategorized();
        void onSessionChanged();
        void onError();
    }

    public Event event;

    public TaxBookCategorisation category;

    public Address address;

    /**
     * Whole kilometres. For a mixed trip to be saved, this and commuteDistance and privateDistance
     * must add up to getTripDistance.
     */
    public int businessDistance;

    public String  businessPartner;

    public int commuteDistance;

    public int privateDistance;

    public String notes;

    public String reason;

    /**
     * Starts as the user's stored suggestions and is replaced when a suggestion load succeeds.
     */
    public AutoSuggestion[] suggestions;

    // weak, so the session does not keep its listener alive
    public WeakReference<ITaxBookCategorizationSessionListener> listenerRef = new WeakReference<>(null);

    public TaxBookCategorizationSession(Event event) {
        this.event = event;
        this.category = event.taxBookAspect().getTaxBookCategory();


        EventExtraInformation.TaxBook taxBookData = event.taxBookAspect().getTaxBookData();
        if (taxBookData != null) {
            // getTripDistance is at least 1, so maxDistance is at least 0.
            int maxDistance = getTripDistance() - 1;

            // Each stored distance is rounded and passed to Util.clamp with the bounds 0 and
            // maxDistance; a 10 km trip gives maxDistance 9. Without tax book data all three
            // distances stay 0.
            businessDistance = Util.clamp((int)Util.roundToInt(taxBookData.businessDistanceKm), 0, maxDistance);
            commuteDistance =  Util.clamp((int)Util.roundToInt(taxBookData.commuteDistanceKm), 0, maxDistance);
            privateDistance =  Util.clamp((int)Util.roundToInt(taxBookData.privateDistanceKm), 0, maxDistance);

            reason =         taxBookData.reason;
            businessPartner =taxBookData.businessPartner;
            notes =          taxBookData.notes;
        }

        // start with the end address of the trip
        this.address = new Address(event.tripAspect().getEndAddress());


        final CoreModuleUser user = Core.instance.userModule;
        Core core = user.core;
        // load fresh suggestions in the background
        GetAutoSuggestionsRequest request = new GetAutoSuggestionsRequest(new CachingAutoSuggestionsListener(user, this));
        CoreRequestScheduler scheduler = core.requestScheduler;
        // The request, with this session passed into its listener, is posted to the scheduler's
        // handler and runs later, outside this constructor.
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));

        // cached suggestions until the request delivers new ones
        suggestions = user.autoSuggestions;
    }

    /**
     * Returns null when the event is unknown or its category is unavailable. A prototype carries
     * over the category, address, business partner, reason and notes, while the distances still
     * come from the new event's own data.
     */
    public static TaxBookCategorizationSession create(String eventId, TaxBookCategorizationSession prototype) {

        Event event = Core.instance.events.getEvent(eventId);
        if (event == null) {
            RydLog.logWarning("Can not create TaxBookSession: No fitting event found for id: " + eventId +
                    ". Aborting.");
            return null;
        }
        if (event.taxBookAspect().getTaxBookCategory() == TaxBookCategorisation.unavailable) {
            RydLog.logWarning("Can not create TaxBookSession: Event with  id"+ eventId +
                    " may not be categorized. Aborting.");
            return null;
        }
        final TaxBookCategorizationSession newSession = new TaxBookCategorizationSession(event);
        if (prototype != null) {
            newSession.category =         prototype.category;
            // Uses a new Address so the two sessions do not share one address object.
            newSession.address =          new Address(prototype.address);
            newSession.businessPartner =  prototype.businessPartner;
            newSession.reason =           prototype.reason;
            newSession.notes =            prototype.notes;
        }

          return newSession;
    }

    public final boolean isAddressValid() {
        return InputValidator.STREET_NAME.isValid(address.getStreet())
                && InputValidator.ZIP_CODE.isValid(address.getZip())
                && InputValidator.CITY.isValid(address.getCity());
    }


    /**
     * Saving first requires that the event allows changes to its tax book data. Then uncategorised
     * and unavailable never save, privat always does, arbeitsweg needs a valid address, and
     * dienstweg also needs a valid partner and reason.
     */
    public boolean canSave() {
        if (!event.taxBookAspect().canModifyTaxBookData()) {
            return false;
        }

        switch (category) {
            case uncategorised:        // Fall-through
            case unavailable:
                return false;

            case privat:
                return true;

            case arbeitsweg:
                return isAddressValid();

            case dienstweg:
                return isAddressValid() && isCompanyAndReasonValid();

            case mischweg: {
                if (!isAddressValid()) {
                    return false;
                }

                // Every kilometre must be assigned. Example: a 10 km trip split into 4 private, 3
                // commute and 3 business leaves 0 unassigned, and because 3 km are business, the
                // partner and reason must also be valid.
                if (getUnassignedDistance() != 0) {
                    return false;
                }

                if (businessDistance > 0) {
                    // company info must be valid if any part is business
                    return isCompanyAndReasonValid();
                }
                return true;
            }

            default:
                // Reached only by an enum value not listed above.
                RydLog.logError("Forgot case "+ category);
                return false;
        }
    }

    /**
     * Setting the current category again sends no notification.
     */
    public void setCategory(TaxBookCategorisation category) {
        if (category == this.category) {
            return;
        }
        this.category = category;
        notifyChanged();
    }


    public final boolean isCompanyAndReasonValid() {
        return InputValidator.COMPANY_NAME.isValid(businessPartner)
                && InputValidator.TAXBOOK_REASON.isValid(reason);
    }

    /**
     * The result can be negative when the parts exceed the trip distance; a 10 km trip with 5
     * private, 5 commute and 2 business gives -2.
     */
    public int getUnassignedDistance() {
        return getTripDistance() - privateDistance - commuteDistance - businessDistance;
    }

    /**
     * Collects the values of every suggestion of the given type, then drops those that do not
     * contain the filter, ignoring case; a null or empty filter keeps them all. Example: values
     * ["Office", "Home"] with the filter "off" return ["Office"].
     */
    public String [] getSuggestions(AutoSuggestionType type, String filter) {
        ArrayList<AutoSuggestion> matching = new ArrayList<>();
        for (AutoSuggestion autoSuggestion : suggestions) {
            if (type.equals(autoSuggestion.getTypeEnum())) {
                matching.add(autoSuggestion);
            }
        }

        ArrayList<String> temp = new ArrayList<>();
        for (AutoSuggestion autoSuggestion : matching) {
            temp.addAll(Arrays.asList(autoSuggestion.values));
        }

        ArrayList<String> filtered = new ArrayList<>(temp);
        if (filter != null && !filter.isEmpty()) {
            for (String sugg : temp) {
                if (!sugg.toLowerCase().contains(filter.toLowerCase())){
                    // Each remove deletes one occurrence, and every duplicate is visited in the
                    // loop, so all copies of a value that fails the filter are removed.
                    filtered.remove(sugg);
                }
            }
        }

        return filtered.toArray(new String[filtered.size()]);
    }

    /**
     * @return the trip distance, at least 1
     */
    public int getTripDistance() {
        // A trip whose distance rounds to 0 still counts as 1, so distance bounds derived from it
        // are never negative.
        return Math.max(1, Util.roundToInt(event.tripAspect().getTripDistanceKm()));
    }

    /**
     * @param businessPartner the businessPartner to set
     */
    public void setBusinessPartner(String businessPartner) {

        // If a suggestion equals the input ignoring case, its spelling is stored instead: "abc
        // gmbh" becomes "ABC GmbH" when that is a suggestion. Only the first match is used.
        this.businessPartner = businessPartner;
        if (businessPartner != null && !businessPartner.isEmpty()) {
            for (String suggestion : getSuggestions(AutoSuggestionType.BUSINESSPARTNER, businessPartner)) {
                if (suggestion.toLowerCase().equals(businessPartner.toLowerCase())) {
                    this.businessPartner = suggestion;
                    break;
                }
            }
        }
        notifyChanged();
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
        notifyChanged();
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(String reason) {
        this.reason = reason;
        // Uses the same case normalisation as setBusinessPartner, but against REASON suggestions.
        if (reason != null && !reason.isEmpty()) {
            for (String suggestion : getSuggestions(AutoSuggestionType.REASON, reason)) {
                if (suggestion.toLowerCase().equals(reason.toLowerCase())) {
                    this.reason = suggestion;
                    break;
                }
            }
        }
        notifyChanged();
    }

    /**
     * Each address setter edits the session's own address and then notifies the listener.
     */
    public void setCity(String street) {
        address.setCity(street);
        notifyChanged();
    }

    /**
     * @param houseNumber the houseNumber to set
     */
    public void setHouseNumber(String houseNumber) {
        address.setHouseNumber(houseNumber);
        notifyChanged();
    }

    public void setStreet(String street) {
        address.setStreet(street);
        notifyChanged();
    }

    /**
     * @param zip the zip to set
     */
    public void setZip(String zip) {
        address.setZip(zip);
        notifyChanged();
    }

    @Override
    public void onEventCategorized(Event e) {
        // The listener is held weakly, so a result that arrives after the listener is gone is
        // dropped.
        final ITaxBookCategorizationSessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onEventCategorized();
        }
    }

    @Override
    public void onCategorizeError(String eventId, ErrorCode errorCode) {

        final ITaxBookCategorizationSessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void handleLoadAutoSuggestionsSuccess(AutoSuggestion[] autoSuggestions) {
        suggestions = autoSuggestions;
        notifyChanged();
    }

    @Override
    public void handleLoadAutoSuggestionsError() {}
    @Override
    public void handleLoadAutoSuggestionsRequestComplete(GetAutoSuggestionsRequest request) {}

    /**
     * Calls onSessionChanged if the listener is still reachable; it runs after each field change
     * and after each successful suggestion load.
     */
    public final void notifyChanged() {
        final ITaxBookCategorizationSessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onSessionChanged();
        }
    }
}
