/*
 * Looks up the header row's two labels by id, casts them to TextView and stores them on the row.
 * unbind nulls them and refuses a second call.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class MergeTripsDateRow_ViewBinding implements Unbinder {
  public MergeTripsDateRow target;

  public MergeTripsDateRow_ViewBinding(MergeTripsDateRow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id, so both labels must exist in the
    // header layout.
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.labelDate, "field 'dateLabel'", TextView.class);
    target.yearLabel = Utils.findRequiredViewAsType(source, R.id.labelYear, "field 'yearLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MergeTripsDateRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateLabel = null;
    target.yearLabel = null;
  }
}
