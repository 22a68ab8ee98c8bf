/*
 * Connects a CarCardDtcs to its layout. The constructor looks up each view by id, stores it in the
 * card's public fields, and installs debounced click handlers; unbind undoes this. Tapping the
 * central row opens OpenDtcsActivity for the card's car. Tapping the second handled view opens
 * EventsActivity filtered to that car's DTC warnings. Both handlers read target.carThing when
 * tapped, so the card must be attached first. unbind throws IllegalStateException if called a
 * second time.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeSubFilter;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardDtcs_ViewBinding implements Unbinder {
    public CarCardDtcs target;

    /**
     * Kept here so unbind can remove the click listeners after the card's own fields are cleared.
     */
    public View centralRowView;
    public View oldDtcsView;

    public CarCardDtcs_ViewBinding(final CarCardDtcs target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from source. The string names the field in
        // that error.
        target.cardRoot = Utils.findRequiredViewAsType(source, R.id.car_card_background, "field 'cardRoot'", BasicInfoCardView.class);
        target.statusBackground = Utils.findRequiredView(source, R.id.car_card_status_background, "field 'statusBackground'");
        target.dtcsCount = Utils.findRequiredViewAsType(source, R.id.car_card_count, "field 'dtcsCount'", TextView.class);
        target.noDtcsCheckMark = Utils.findRequiredView(source, R.id.car_card_ok_label, "field 'noDtcsCheckMark'");
        target.statusLine1 = Utils.findRequiredViewAsType(source, R.id.car_card_status_text_line1, "field 'statusLine1'", TextView.class);
        target.statusLine2 = Utils.findRequiredViewAsType(source, R.id.car_card_status_text_line2, "field 'statusLine2'", TextView.class);
        target.goOnCharon = Utils.findRequiredView(source, R.id.car_card_right_arrow, "field 'goOnCharon'");
        target.unreadTitleSpacer = Utils.findRequiredView(source, R.id.car_card_unread_title, "field 'unreadTitleSpacer'");
        target.unreadCircle = Utils.findRequiredView(source, R.id.car_card_unread_circle, "field 'unreadCircle'");
        // The same view becomes the card's btnCentralRow and is also kept in centralRowView for
        // unbind.
        view = Utils.findRequiredView(source, R.id.car_card_central_row, "field 'btnCentralRow' and method 'onCentralRowTapped'");
        target.btnCentralRow = view;
        centralRowView = view;
        // DebouncingOnClickListener ignores taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The car id is read when tapped. The activity is started from the card's own
                // context.
                target.getContext().startActivity(OpenDtcsActivity.createIntent(target.getContext(), target.carThing.getId()));
            }
        });
        target.btnToOldDtcs = Utils.findRequiredView(source, R.id.car_card_old_dtcs, "field 'btnToOldDtcs'");
        target.premiumOverlay = Utils.findRequiredView(source, R.id.car_card_premium_overlay, "field 'premiumOverlay'");
        target.unavailableOverlay = Utils.findRequiredView(source, R.id.car_card_unavailable_overlay, "field 'unavailableOverlay'");
        target.notSupportedOverlay = Utils.findRequiredView(source, R.id.car_card_not_supported_overlay, "field 'notSupportedOverlay'");
        // The second click target is found by a numeric resource id and kept in oldDtcsView for
        // unbind.
        view = Utils.findRequiredView(source, 2131362084, "method 'onTooOldDtcsTapped'");
        oldDtcsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The card's context must be an Activity for this cast. A null context is logged
                // and the tap is ignored.
                final Activity activity = (Activity) target.getContext();
                if (activity == null) {
                    RydLog.logError("WTF. Activity is null in click handler.");
                    return;
                }
                // Starts from EventFilter.EMPTY and narrows it to the warning category, the DTC
                // subtype and this car.
                EventsActivity.start(activity, EventFilter.EMPTY.withType(TypeFilter.warningCategory).
                        withSubType(TypeSubFilter.dtc)
                        .withThing(target.carThing.getId()));
            }
        });
    }

    @Override
    public void unbind() {
        CarCardDtcs target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind call fail the null check above.
        this.target = null;

        target.cardRoot = null;
        target.statusBackground = null;
        target.dtcsCount = null;
        target.noDtcsCheckMark = null;
        target.statusLine1 = null;
        target.statusLine2 = null;
        target.goOnCharon = null;
        target.unreadTitleSpacer = null;
        target.unreadCircle = null;
        target.btnCentralRow = null;
        target.btnToOldDtcs = null;
        target.premiumOverlay = null;
        target.unavailableOverlay = null;
        target.notSupportedOverlay = null;

        // Uses the stored views, because the card's fields were just set to null.
        centralRowView.setOnClickListener(null);
        centralRowView = null;
        oldDtcsView.setOnClickListener(null);
        oldDtcsView = null;
    }
}
