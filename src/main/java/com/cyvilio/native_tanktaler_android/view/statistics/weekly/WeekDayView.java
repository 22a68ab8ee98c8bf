/*
 * One row of the weekly card: a day name, a today marker and a WeekDayRoadLayout, bound after
 * inflation. setMaxDistance passes the shared scale into the road layout and requests a new
 * layout, because the road layout reads that value only during onLayout.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;

public class WeekDayView extends LinearLayout {
    @BindView(R.id.weeklystats_lbl_dayname)
    public TextView dayLabel;
    @BindView(R.id.weeklystats_layout_road)
    public WeekDayRoadLayout roadLayout;
    @BindView(R.id.weeklystats_today_bottom)
    public View todayLabel;

    public WeekDayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDistance(long maxDistance) {
        final WeekDayRoadLayout roadLayout = this.roadLayout;
        roadLayout.maxDistance = maxDistance;
        // The layout request goes to the road layout's parent and is skipped when there is none.
        if (roadLayout.getParent() != null) {
            roadLayout.getParent().requestLayout();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding here sets the fields once the children exist, before CarCardWeeklyStats fills
        // the row.
        ButterKnife.bind(this);
    }
}
