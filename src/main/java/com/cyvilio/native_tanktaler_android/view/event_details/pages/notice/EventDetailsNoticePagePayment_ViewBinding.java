package com.cyvilio.native_tanktaler_android.view.event_details.pages.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.view.util.views.LabeledTextView;

/**
 * Binds the ten views of the payment notice page; every one of them is required.
 */
public class EventDetailsNoticePagePayment_ViewBinding implements Unbinder {
  public EventDetailsNoticePagePayment target;

  /**
   * Construction fails as soon as one of the ten views is missing or cannot be cast to the
   * declared type.
   */
  public EventDetailsNoticePagePayment_ViewBinding(EventDetailsNoticePagePayment target,
      View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, 2131362736, "field 'description'", TextView.class);
    target.gasStationBrand = Utils.findRequiredViewAsType(source, 2131363604, "field 'gasStationBrand'", LabeledTextView.class);
    // Only a ViewGroup is required here, so any container type in the layout satisfies the cast.
    target.addressRow = Utils.findRequiredViewAsType(source, 2131362225, "field 'addressRow'", ViewGroup.class);
    target.address = Utils.findRequiredViewAsType(source, 2131363572, "field 'address'", LabeledTextView.class);
    target.article = Utils.findRequiredViewAsType(source, 2131363616, "field 'article'", LabeledTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, 2131363576, "field 'amount'", LabeledTextView.class);
    target.netPrice = Utils.findRequiredViewAsType(source, 2131363635, "field 'netPrice'", LabeledTextView.class);
    target.vat = Utils.findRequiredViewAsType(source, 2131363677, "field 'vat'", LabeledTextView.class);
    target.grossPrice = Utils.findRequiredViewAsType(source, 2131363606, "field 'grossPrice'", LabeledTextView.class);
    target.pan = Utils.findRequiredViewAsType(source, 2131363646, "field 'pan'", LabeledTextView.class);
  }

  @Override
  public void unbind() {
    EventDetailsNoticePagePayment target = this.target;
    // Clearing target before the fields makes any later unbind() throw instead of running a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.gasStationBrand = null;
    target.addressRow = null;
    target.address = null;
    target.article = null;
    target.amount = null;
    target.netPrice = null;
    target.vat = null;
    target.grossPrice = null;
    target.pan = null;
  }
}
