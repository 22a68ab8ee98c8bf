/*
 * Draws one day's distance as a horizontal road bar by shifting its road image, car image and
 * distance label in onLayout, in proportion to distance divided by maxDistance. Callers set both
 * fields, and a layout pass must follow for a change to show.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;

public class WeekDayRoadLayout extends RelativeLayout {
    @BindView(R.id.weeklystats_lbl_distance)
    public TextView distanceLabel;
    @BindView(R.id.weeklystats_img_road)
    public ImageView roadImageView;
    @BindView(R.id.weeklystats_img_car)
    public ImageView carImageView;


    /**
     * Day's raw distance, set by CarCardWeeklyStats.updateData before the scale is applied.
     */
    public long distance;
    /**
     * Shared scale from WeekDayView.setMaxDistance; the bar reaches full length only when distance
     * equals it.
     */
    public long maxDistance;

    public WeekDayRoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override

    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = getResources().getDimensionPixelSize(R.dimen.weeklystats_lbl_distance_width);
        int maxWidth = r - l;

        // Leaves room for the label. With row width 500, label width 100 and distance 50 of 100,
        // the bar is 0.5 × 400 = 200.
        int width = (int) ((distance / (float) maxDistance) * (maxWidth - max));

        // Moves the road image left by the unused part, 300 in that example, so the visible road
        // ends at the bar's width.
        roadImageView.setTranslationX(-(maxWidth - width));
        // The car overlaps the bar's end by three quarters of its own width, clamped at 0 so it
        // never moves left of the row start.
        carImageView.setTranslationX(Math.max(0, width - carImageView.getMeasuredWidth() * 0.75f));
        // The label sits at the bar's end, but never left of the car's width.
        distanceLabel.setTranslationX(Math.max(width, carImageView.getWidth()));

        super.onLayout(changed, l, t, r, b);
    }
}
