/*
 * Renders a trip event as a row with a start point A and an end point B, showing time stamps,
 * distance, duration, addresses with coloured city suffixes, and marker and favourite icons. The
 * constructor resolves the child views into a RowEventTripBinding and wires the favourite icons to
 * onLocationClick. bind copies the trip's start and end locations into fields that those click
 * handlers read later. onLocationClick turns a tap into a named or unnamed callback on the
 * TripEventRowListener taken from the TripListItem. A location counts as named when it is non-null
 * and has a non-empty name, and that test is used the same way throughout.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.databinding.RowEventTripBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class EventRowTripViewHolder extends EventViewHolder {

    public RowEventTripBinding binding;

    /**
     * Taken from each TripListItem in bind; onLocationClick decides which of the two methods to
     * call from the location's name.
     */
    public interface TripEventRowListener extends EventRowListener {

        /**
         * The named location was clicked.
         *
         * @param eventId the ID of the {@link Event} whose location was clicked
         * @param isA whether the A for "start" or B for "end" location was clicked
         */
        void onNamedLocationClick(String eventId, boolean isA);

        /**
         * The unnamed location was clicked.
         *
         * @param eventId the ID of the {@link Event} whose location was clicked
         * @param isA whether the A for "start" or B for "end" location was clicked
         */
        void onUnnamedLocationClick(String eventId, boolean isA);
    }

    // listener notified about location clicks
    public TripEventRowListener listener;

    // both locations for display
    public Location startLocation;
    /**
     * Overwritten on each bind and read by the favourite icons' click handlers when a tap happens.
     */
    public Location endLocation;

    // result unused; only initialises the integer number format
    static {
        NumberFormat.getIntegerInstance();
    }

    /**
     * Constructor
     *
     * @param itemView the view to be used a the base for the view holder
     */
    public EventRowTripViewHolder(View itemView) {
        super(itemView);

        // id of the view looked up last; reported if it is missing
        int missingId = R.id.favorite_loc_name_a;
        // Lookups follow a fixed order and missingId is advanced before each one, so the exception
        // names the first view found missing.
        AppCompatImageView favoriteLocNameA = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.favorite_loc_name_a);
        if (favoriteLocNameA != null) {
            missingId = R.id.favorite_loc_name_b;
            AppCompatImageView favoriteLocNameB = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.favorite_loc_name_b);
            if (favoriteLocNameB != null) {
                missingId = R.id.img_marker_a;
                AppCompatImageView imgMarkerA = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.img_marker_a);
                if (imgMarkerA != null) {
                    missingId = R.id.img_marker_b;
                    AppCompatImageView imgMarkerB = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.img_marker_b);
                    if (imgMarkerB != null) {
                        // The root is cast only after the four icons are found; a root that is not
                        // a RoundedCornerLinearLayout throws ClassCastException here.
                        RoundedCornerLinearLayout rootLayout = (RoundedCornerLinearLayout) itemView;
                        missingId = R.id.rootRippleView;
                        RippleView rootRippleView = (RippleView) ViewBindings.findChildViewById(itemView, R.id.rootRippleView);
                        if (rootRippleView != null) {
                            missingId = R.id.ruler_center;
                            // The two Space views are only checked for presence and are not passed
                            // to the binding.
                            if ((Space) ViewBindings.findChildViewById(itemView, R.id.ruler_center) != null) {
                                missingId = R.id.spacer_circle_overlap;
                                if ((Space) ViewBindings.findChildViewById(itemView, R.id.spacer_circle_overlap) != null) {
                                    missingId = R.id.txt_address_a;
                                    TextView txtAddressA = (TextView) ViewBindings.findChildViewById(itemView, R.id.txt_address_a);
                                    if (txtAddressA != null) {
                                        missingId = R.id.txt_address_b;
                                        TextView txtAddressB = (TextView) ViewBindings.findChildViewById(itemView, R.id.txt_address_b);
                                        if (txtAddressB != null) {
                                            missingId = R.id.txt_distance;
                                            TextView txtDistance = (TextView) ViewBindings.findChildViewById(itemView, R.id.txt_distance);
                                            if (txtDistance != null) {
                                                missingId = R.id.txt_time;
                                                TextView txtTime = (TextView) ViewBindings.findChildViewById(itemView, R.id.txt_time);
                                                if (txtTime != null) {
                                                    missingId = R.id.txt_time_stamp_a;
                                                    TextView txtTimeStampA = (TextView) ViewBindings.findChildViewById(itemView,
                                                            R.id.txt_time_stamp_a);
                                                    if (txtTimeStampA != null) {
                                                        missingId = R.id.txt_time_stamp_b;
                                                        TextView txtTimeStampB = (TextView) ViewBindings.findChildViewById(itemView,
                                                                R.id.txt_time_stamp_b);
                                                        if (txtTimeStampB != null) {
                                                            this.binding = new RowEventTripBinding(rootLayout, favoriteLocNameA,
                                                                    favoriteLocNameB, imgMarkerA, imgMarkerB, rootRippleView,
                                                                    txtAddressA, txtAddressB, txtDistance, txtTime,
                                                                    txtTimeStampA, txtTimeStampB);
                                                            // Row clicks are expected to come from the card itself,
                                                            // so a click here is passed on to the root view.
                                                            rootRippleView.setOnClickListener(v -> itemView.performClick());
                                                            // The lambdas read startLocation and endLocation at
                                                            // tap time instead of capturing a value, so a
                                                            // recycled row reports the trip bound last; a tap
                                                            // before the first bind does nothing because
                                                            // listener is still null.
                                                            binding.favoriteLocNameA.setOnClickListener(v -> onLocationClick(startLocation, true));
                                                            binding.favoriteLocNameB.setOnClickListener(v -> onLocationClick(endLocation, false));
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view lookup returned null.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns an empty string when there is no location, no time stamp, or a time stamp below 1 ms
     * since the epoch (the epoch itself, for example); otherwise DateFormatUtils.formatTime
     * formats it.
     */
    public static String formatTimeStamp(Location loc) {
        final Date TIMESTAMP;
        if (loc == null || loc.getTimeStamp() == null || loc.getTimeStamp().getTime() < 1) {
        } else {
            TIMESTAMP = loc.getTimeStamp();
            return DateFormatUtils.formatTime(TIMESTAMP);
        }
        return "";
    }

    @Override
    public final void bind(GenericListItem listItem) {
        // Any other item type is a mapping error and fails at once instead of showing stale
        // content.
        if (!(listItem instanceof TripListItem)) {
            throw new RuntimeException("Invalid binding");
        }
        TripListItem tripListItem = (TripListItem) listItem;

        this.event = tripListItem.event;
        this.listener = tripListItem.listener;

        // These must be set before the time stamp, duration, naming and address code below, all of
        // which read these fields.
        this.startLocation = this.event.tripAspect().getStartLocation();
        this.endLocation = this.event.tripAspect().getEndLocation();

        // Update timestamps on each location
        this.binding.txtTimeStampA.setText(formatTimeStamp(startLocation));
        this.binding.txtTimeStampB.setText(formatTimeStamp(endLocation));
        Integer tripDistanceMeters = this.event.tripAspect().getTripDistanceMeters();
        // A missing distance becomes 0 and so gets the below-minimum label.
        final int tripDistanceMeter = tripDistanceMeters == null ? 0 : tripDistanceMeters;
        // Distance label
        this.binding.txtDistance.setVisibility(tripDistanceMeter == -1 ? View.INVISIBLE : View.VISIBLE);
        // A value of -1 hides the label but keeps its space, and because -1 is below 400 the
        // below-minimum text is still set underneath; 400 m is the first value shown in
        // kilometres.
        if (tripDistanceMeter < 400) {
            // below 400 meters
            this.binding.txtDistance.setText(R.string.EVENTS_CARD_label_below_minimum);
        } else  {
            // For 1234 m, the value 1.234 km goes to StringUtils.formatDecimal with 1 as its
            // second argument, and the result fills the kilometre format string.
            String distanceKiloMeter = StringUtils.formatDecimal((double)tripDistanceMeter / 1000, 1);
            String text = this.resources.getString(R.string.EVENTS_CARD_label_unit_kilometers, distanceKiloMeter);
            binding.txtDistance.setText(text);
        }
        // Duration
        if (startLocation == null
                || endLocation == null
                || startLocation.getTimeStamp() == null
                || endLocation.getTimeStamp() == null) {
            // A missing location or time stamp at either end shows a question mark instead of a
            // duration.
            binding.txtTime.setText("?");
        } else {
            Date startTimeStamp = startLocation.getTimeStamp();
            Date endTimeStamp = endLocation.getTimeStamp();
            // truncated to whole minutes
            long startInMinutes = Double.valueOf(startTimeStamp.getTime() / 1000.0 / 60).longValue();
            long endInMinutes = Double.valueOf(endTimeStamp.getTime() / 1000.0 / 60).longValue();
            // deltaInMs first holds the difference in whole minutes; the next line scales it to
            // milliseconds and the rounding step divides it back, so rounded_ms ends up equal to
            // the minute difference.
            long deltaInMs = endInMinutes - startInMinutes;
            deltaInMs *= 1000 * 60;
            long rounded_ms = Math.round(deltaInMs / 1000.0 / 60);
            // The integer division runs before Double.valueOf, so hours are whole: 75 minutes give
            // 1 hour and 15 minutes, which %d:%02d shows as 1:15.
            long duration_hours = Double.valueOf(rounded_ms / 60).longValue();
            // If the end precedes the start, both hours and minutes come out negative, because
            // Java's / and % keep the sign of the dividend.
            long duration_mins = rounded_ms % 60;

            String durationBareTime = String.format(Locale.getDefault(), "%d:%02d", duration_hours, duration_mins);
            binding.txtTime.setText(resources.getString(R.string.EVENTS_CARD_label_unit_duration, durationBareTime));
        }

        // A named start gets the X icon and an unnamed start gets the star.
        boolean isStartLocationNamed = (startLocation != null) && !(StringUtils.isEmpty(startLocation.getName()));

        // Is there a start location and does it have a name?
        this.binding.favoriteLocNameA.setImageResource(isStartLocationNamed
                ? R.drawable.ic_abort_x
                : R.drawable.ic_fav_star);
        // Only B is made visible here; this method does not change A's visibility.
        this.binding.favoriteLocNameB.setVisibility(View.VISIBLE); // forced to be visible

        boolean isEndLocationNamed = (endLocation != null) && !(StringUtils.isEmpty(endLocation.getName()));
        this.binding.favoriteLocNameB.setImageResource(isEndLocationNamed
                ? R.drawable.ic_abort_x
                : R.drawable.ic_fav_star);

        // Line Point Address A/B
        final Address A_ADDRESS = this.event.tripAspect().getStartAddress();
        // Addresses come from the trip aspect separately from the locations, so a row can show an
        // address even when its location is null.
        final Address B_ADDRESS = this.event.tripAspect().getEndAddress();



        // Location A
        {
            // START
            final Location startLoc  = startLocation;
            String favoriteStartName = (startLoc == null ? null : startLoc.getName());

            SpannableStringBuilder addressStartSpan = new SpannableStringBuilder();
            String favoriteZipCityA = "";

            // This uses the same test as isStartLocationNamed above and picks beige text for a
            // named start, pale sky blue otherwise.
            boolean isFavoriteNameA = (startLocation != null) && !(StringUtils.isEmpty(startLocation.getName()));
            int cityBorderColor = R.color.map_route_border;
            int cityTextColor = isFavoriteNameA ? R.color.favoriteBeige : R.color.paleSkyBlue;
            // Text priority for A is the location name, then the formatted start address, then an
            // empty string when the address is null too.
            if (!StringUtils.isEmpty(favoriteStartName)) {
                // favorite text start
                favoriteZipCityA = favoriteStartName;
            } else {
                if (A_ADDRESS != null) {
                    favoriteZipCityA = EventViewUtils.formatAddress(A_ADDRESS);
                }
            }
            SpannableString addressASpan = new SpannableString(favoriteZipCityA);
            // The colour span covers the whole text, which is empty when neither a name nor an
            // address exists.
            addressASpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, cityTextColor)), 0, favoriteZipCityA.length(), 0);
            addressStartSpan.append(addressASpan);
            // START
            // city text start
            if (A_ADDRESS != null && A_ADDRESS.getCity() != null) {
                // The city is appended after a space in the border colour even when a favourite
                // name is shown, so the row reads as a name followed by its city.
                String cityString = " " + A_ADDRESS.getCity();
                SpannableString citySpan = new SpannableString(cityString);
                citySpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, cityBorderColor)), 0, cityString.length(), 0);
                addressStartSpan.append(citySpan);
            }
            // city text end
            binding.txtAddressA.setText(addressStartSpan, TextView.BufferType.SPANNABLE);

            // Location B
            // END
            final Location endLoc  = endLocation;
            String favoriteEndName = (endLoc == null ? null : endLoc.getName());

            SpannableStringBuilder addressEndSpan = new SpannableStringBuilder();
            String favoriteZipCityB = "";

            if (!StringUtils.isEmpty(favoriteEndName)) {
                // favorite text end
                favoriteZipCityB = favoriteEndName;
                // At this point cityTextColor still holds A's colour; both branches reassign it,
                // so A's colour never carries over to B.
                cityTextColor = R.color.favoriteBeige;
            } else {
                // An unnamed end gets white text, unlike the pale sky blue used for an unnamed
                // start.
                cityTextColor = R.color.white;
                favoriteZipCityB = EventViewUtils.formatAddress(B_ADDRESS);
            }
            SpannableString addressBSpan = new SpannableString(favoriteZipCityB);
            addressBSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, cityTextColor)), 0, favoriteZipCityB.length(), 0);
            addressEndSpan.append(addressBSpan);
            // END
            // city text end
            if (B_ADDRESS != null && B_ADDRESS.getCity() != null) {
                String cityString = " " + B_ADDRESS.getCity();
                SpannableString citySpan = new SpannableString(cityString);
                final int BORDER_COLOR_B = R.color.map_route_border;
                citySpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, BORDER_COLOR_B)), 0, cityString.length(), 0);
                addressEndSpan.append(citySpan);
            }
            // city text end
            binding.txtAddressB.setText(addressEndSpan, TextView.BufferType.SPANNABLE);
        } // END Location B

        boolean isStartNamed = startLocation != null && !StringUtils.isEmpty(startLocation.getName());
        // Route markers follow the same naming test: the favourite marker for a named point,
        // otherwise the start or end marker.
        binding.imgMarkerA.setImageResource(isStartNamed ? R.drawable.ic_trip_fav : R.drawable.ic_trip_start);
        boolean isEndNamed = endLocation != null && !StringUtils.isEmpty(endLocation.getName());
        binding.imgMarkerB.setImageResource(isEndNamed ? R.drawable.ic_trip_fav : R.drawable.ic_trip_end);
    }

    /**
     * Does nothing until bind has supplied a listener; a null location or an empty name counts as
     * unnamed, and the id comes from the event set by the latest bind.
     */
    public final void onLocationClick(Location locationCopy, boolean isA) {
        if (this.listener == null) {
            return;
        }
        if (locationCopy == null || StringUtils.isEmpty(locationCopy.getName())) {
            this.listener.onUnnamedLocationClick(this.event.getId(), isA);
        } else {
            this.listener.onNamedLocationClick(this.event.getId(), isA);
        }
    }

    /**
     * Throws on every call. The ripple view no longer calls it; its clicks go to the root view.
     */
    private void rootViewClicked() {
        throw new RuntimeException(
                "Consider the rootRippleView deactivated. "
                        + "The CardView itself has OnClick() for row clicks by default. "
                        + "Also no swipe-to-reset is needed.");
    }
}
