/*
 * A date header row view whose two labels are bound once inflation finishes. The adapter fills
 * them with the shared formatters: the weekday, two-digit day and full month name go in one label,
 * and the four-digit year in the other.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MergeTripsDateRow extends LinearLayout
{
    // === Constants ===

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM", Locale.getDefault());
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());


    // === UI ===

    @BindView(R.id.labelDate)
    public TextView dateLabel;

    @BindView(R.id.labelYear)
    public TextView yearLabel;

    // === Methods ===

    public MergeTripsDateRow(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // Binding has to wait until inflation has added the child labels. Before this point, both
        // label fields are null.
        ButterKnife.bind(this);
    }
}
