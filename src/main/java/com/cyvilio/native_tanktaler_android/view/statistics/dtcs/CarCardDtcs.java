/*
 * Shows one car's diagnostic trouble code (DTC) status as a card, built from the DtcsControl that
 * the core DTC module keeps for the car's id. attach must run before onResume, because onResume
 * reads carThing: it registers the card as a DTC listener and then calls updateDtcsState at once.
 * onPause unregisters the card. Each change notification runs updateDtcsState again. That method
 * sets the visibility, text and enabled state of the status views and overlays each time, so
 * results from an earlier state do not carry over.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.dtcs.CoreModuleDtcs;
import com.cyvilio.native_tanktaler_android.core.dtcs.DtcsControl;
import com.cyvilio.native_tanktaler_android.core.listeners.IDtcsListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;

import java.util.Date;

public class CarCardDtcs extends RelativeLayout implements ICarCard, IDtcsListener {

    /**
     * Set by attach. updateDtcsState reads carThing, and the premium overlay's click handler reads
     * both fields when tapped.
     */
    public CarDetailsActivity carDetailsActivity;
    public CarThing           carThing;

    /**
     * Bound in onFinishInflate, where its shadow is turned off.
     */
    @BindView(R.id.car_card_background) public BasicInfoCardView cardRoot;

    @BindView(R.id.car_card_status_background) public View            statusBackground;
    @BindView(R.id.car_card_count)             public TextView        dtcsCount;
    @BindView(R.id.car_card_ok_label)          public View            noDtcsCheckMark;
    @BindView(R.id.car_card_status_text_line1) public TextView        statusLine1;
    @BindView(R.id.car_card_status_text_line2) public TextView        statusLine2;
    /**
     * This arrow is visible only when the state is UP_TO_DATE with open DTCs, the same case that
     * enables btnCentralRow.
     */
    @BindView(R.id.car_card_right_arrow)       public View            goOnCharon;
    @BindView(R.id.car_card_unread_title)      public View            unreadTitleSpacer;
    @BindView(R.id.car_card_unread_circle)     public View            unreadCircle;
    @BindView(R.id.car_card_central_row)       public View            btnCentralRow;
    @BindView(R.id.car_card_old_dtcs)          public View            btnToOldDtcs;

    // Overlays
    @BindView(R.id.car_card_premium_overlay)       public View premiumOverlay;
    /**
     * After updateDtcsState, at most one overlay is visible: premium for lite cars, unavailable
     * for NOT_AVAILABLE_TEMPORARY, or not-supported for NOT_SUPPORTED.
     */
    @BindView(R.id.car_card_unavailable_overlay)   public View unavailableOverlay;
    @BindView(R.id.car_card_not_supported_overlay) public View notSupportedOverlay;

    public CarCardDtcs(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void attach(final CarDetailsActivity carDetailsActivity, final CarThing ct){
        this.carThing          = ct;
        this.carDetailsActivity = carDetailsActivity;
    }

    @Override
    public void detach(){
    }

    @Override
    public void refresh(){
    }

    @Override
    public void onDtcsChanged(){
        updateDtcsState();
    }

    /**
     * Lite cars return early, showing only the premium overlay. For other cars it reads the
     * control's unread flag, state, open count, thing status and old-DTC flag, and maps them to
     * the card's views.
     */
    public final void updateDtcsState(){
        if(carThing.isLite()){
            // Lite car: no DTC data, show the premium overlay instead
            unreadTitleSpacer.setVisibility(GONE);
            unreadCircle.setVisibility(GONE);
            statusBackground.setBackgroundResource(R.drawable.rounded_corner_squash);
            dtcsCount.setText("");
            dtcsCount.setVisibility(VISIBLE);
            noDtcsCheckMark.setVisibility(GONE);
            statusLine1.setText(R.string.CARINFO_lbl_dtcs_not_yet_read_out);
            statusLine2.setVisibility(GONE);
            goOnCharon.setVisibility(INVISIBLE);
            btnCentralRow.setEnabled(false);
            btnToOldDtcs.setVisibility(GONE);
            unavailableOverlay.setVisibility(GONE);
            notSupportedOverlay.setVisibility(GONE);
            // This return skips the DtcsControl lookup entirely for lite cars.
            premiumOverlay.setVisibility(VISIBLE);
            return;
        }

        final CoreModuleDtcs.DtcState dtcState;

        final DtcsControl control = Core.instance.dtcsModule.getControl(carThing.getId());

        // These start out hidden and disabled. Only the UP_TO_DATE branch with errors turns them
        // back on, so an earlier enabled state cannot survive a state change.
        goOnCharon.setVisibility(INVISIBLE);
        btnCentralRow.setEnabled(false);

        final boolean unread = control.hasUnread();
        unreadTitleSpacer.setVisibility(unread ? VISIBLE : GONE);
        unreadCircle.setVisibility(unread ? VISIBLE : GONE);

        dtcState = control.getState();

        final Date dateOfDiagnosis;
        // The check mark shows only when the state is UP_TO_DATE and Util.isZero reports no open
        // DTCs. For example, UP_TO_DATE with 2 open DTCs goes to the else branch and shows "2"
        // with the arrow.
        if(dtcState == CoreModuleDtcs.DtcState.UP_TO_DATE && Util.isZero(control.getOpenDtcCount())){
            statusBackground.setBackgroundResource(R.drawable.rounded_corner_accent);
            statusLine1.setText(R.string.CARINFO_lbl_dtcs_no_errors);
            dtcsCount.setVisibility(GONE);
            noDtcsCheckMark.setVisibility(VISIBLE);
        }else{
            statusBackground.setBackgroundResource(R.drawable.rounded_corner_squash);
            noDtcsCheckMark.setVisibility(GONE);
            dtcsCount.setVisibility(VISIBLE);

            if(dtcState == CoreModuleDtcs.DtcState.UP_TO_DATE){
                dtcsCount.setText(String.valueOf(control.getOpenDtcCount()));
                statusLine1.setText(R.string.CARINFO_lbl_dtcs_errors_found);
                goOnCharon.setVisibility(VISIBLE);
                btnCentralRow.setEnabled(true);
            }else{
                dtcsCount.setText("");
                statusLine1.setText(R.string.CARINFO_lbl_dtcs_not_yet_diagnosed);
            }
        }

        // Shown again here, because the lite branch or an earlier call with no date may have
        // hidden it.
        statusLine2.setVisibility(VISIBLE);

        final ThingStatus openDtcsMsg = control.getThingStatus();
        // A missing ThingStatus gives no date, so the second line is hidden unless the state is
        // NOT_YET_DIAGNOSED.
        dateOfDiagnosis = openDtcsMsg == null ? null : CalendarUtils.parseDate(openDtcsMsg.getOpenDtcsDiagnoseTimeStamp());
        // NOT_YET_DIAGNOSED is checked first, so its "soon" text wins even when a diagnosis date
        // is known.
        if(dtcState == CoreModuleDtcs.DtcState.NOT_YET_DIAGNOSED){
            // Not diagnosed yet
            statusLine2.setText(R.string.CARINFO_lbl_dtcs_next_diagnose_soon);
        }else if(dateOfDiagnosis == null){
            // No diagnosis date known
            statusLine2.setVisibility(GONE);
        }else{
            final String s = Util.formatDate(dateOfDiagnosis);
            statusLine2.setText(getResources().getString(R.string.CARINFO_lbl_dtcs_last_diagnose_at, s));
        }

        // Boolean.TRUE.equals treats a null hasOldDtcs as false.
        btnToOldDtcs.setVisibility(Boolean.TRUE.equals(control.hasOldDtcs) ? VISIBLE : GONE);

        unavailableOverlay.setVisibility(dtcState == CoreModuleDtcs.DtcState.NOT_AVAILABLE_TEMPORARY ? VISIBLE : GONE);
        notSupportedOverlay.setVisibility(dtcState == CoreModuleDtcs.DtcState.NOT_SUPPORTED ? VISIBLE : GONE);
        premiumOverlay.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate(){
        super.onFinishInflate();

        ButterKnife.bind(this);

        // The lambda reads carDetailsActivity and carThing at tap time, so attach may run after
        // inflation.
        if(premiumOverlay != null){
            premiumOverlay.setOnClickListener(
                    v -> Util.showPremiumInfo(carDetailsActivity, carThing));
        }
        cardRoot.setDrawShadow(false);
    }

    @Override
    public void onPause(){
        Core.instance.registry.dtcsListeners.remove(this);
    }

    @Override
    public void onResume(){
        // The card registers before updating, so the listener is in place right after the first
        // render.
        Core.instance.registry.dtcsListeners.add(this);
        updateDtcsState();
        // After 500 ms it asks for a new layout pass and redraw.
        postDelayed(new Runnable() {
            @Override public void run(){
                requestLayout();
                postInvalidate();
            }
        }, 500);
    }

}
