/*
 * A statistics card that shows the car's mileage for the current year: the distance so far and the
 * estimated distance, both as kilometres. onResume registers the card for statistics-change
 * callbacks and refreshes it, and onPause unregisters it. segmentFor decides whether
 * refreshContent shows the values or the "disabled" texts.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.mileage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatsEstimates;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory.CarCardDataSegment;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;

public class CarCardMileage extends ACarCard implements ICarCard, IThingStatisticsChangedListener {
    public Resources resources;
    @BindView(R.id.car_info_title)
    public TextView title;
    @BindView(R.id.car_mileage_text)
    public TextView txtCurrentMileage;

    public CarCardMileage(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources = getResources();
    }

    /**
     * Values are only shown when statistics and estimates both exist and the estimated distance is
     * at least 250000. With the metre-to-kilometre conversion in formatKilometers, that is 250 km.
     * Any other case yields TEMP_UNAVAILABLE.
     */
    public static CarCardDataSegment segmentFor(ThingStatistics ts) {
        if (ts == null) {
            return CarCardDataSegment.TEMP_UNAVAILABLE;
        }
        ThingStatsEstimates estimates = ts.getEstimates();
        if (estimates == null) {
            return CarCardDataSegment.TEMP_UNAVAILABLE;
        }
        long estimatedDistance = estimates.getEstimatedDistance();
        if (estimatedDistance < 250000L) {
            return CarCardDataSegment.TEMP_UNAVAILABLE;
        }
        return CarCardDataSegment.NORMAL;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before the immediate refresh, so the card both shows the current data
        // now and gets later change notifications.
        Core.instance.registry.thingStatisticsChangedListeners.add(this);
        this.refreshContent();
    }

    @Override
    public void onPause() {

        Core.instance.registry.thingStatisticsChangedListeners.remove(this);
    }

    @Override
    public void onPremiumOverlayTapped() {
    }

    /**
     * Converts a value in metres to whole kilometres, rounding half up. For example, 123456
     * becomes 123.456, which rounds to 123 and is shown as "123 km" after StringUtils formatting.
     */
    public final String formatKilometers(long meters01) {
        int km = (int) Math.round(meters01 / 1000.0);
        return StringUtils.formatNumber(km)
                + " km";
    }

    @Override
    public void refreshContent() {
        ThingStatistics ts = Core.instance.thingStatistics.getStatistics(this.thingId);
        // thingId is inherited and selects whose statistics are read.
        CarCardDataSegment dataSegment = CarCardMileage.segmentFor(ts);
        if (dataSegment == CarCardDataSegment.NORMAL) {
            this.title.setText(this.resources.getString(R.string.CARINFO_title_mileage, Util.getCurrentYear()));
            // A NORMAL segment guarantees that ts and its estimates are non-null, so they are
            // dereferenced here without checks.
            ThingStatsEstimates estimates = ts.getEstimates();
            long currentMileage = estimates.getCurrentDistance();
            long estimatedMileage = estimates.getEstimatedDistance();
            String originalMileageText = this.formatKilometers(currentMileage);
            String estimatedMileageText = this.formatKilometers(estimatedMileage);
            this.txtCurrentMileage.setText(this.resources.getString(R.string.CARINFO_lbl_mileage,
                    originalMileageText,
                    estimatedMileageText));
            // Both formatted distances are highlighted inside the composed label, matched by their
            // text.
            Util.highlightText(this.txtCurrentMileage, originalMileageText);
            Util.highlightText(this.txtCurrentMileage, estimatedMileageText);
        } else {
            this.title.setText(R.string.CARINFO_title_mileage_disabled);
            this.txtCurrentMileage.setText(R.string.CARINFO_lbl_mileage_disabled);
        }
    }
}
