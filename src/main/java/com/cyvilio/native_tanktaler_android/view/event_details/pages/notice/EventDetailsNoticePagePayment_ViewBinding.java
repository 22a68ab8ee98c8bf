/*
 * Fills the payment notice page's fields with its description, brand, address, item, amount, net,
 * VAT, gross and pan views from the source hierarchy, and nulls each one again on unbind. The
 * constructor must finish before the page uses any of these fields. Unbind drops the binding's own
 * target reference first, so the binding cannot be reused afterwards.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.notice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.view.util.views.LabeledTextView;

public class EventDetailsNoticePagePayment_ViewBinding implements Unbinder {
  public EventDetailsNoticePagePayment target;

  public EventDetailsNoticePagePayment_ViewBinding(EventDetailsNoticePagePayment target,
      View source) {
    this.target = target;

    // Every lookup below is required, so the layout must contain all ten ids, the address
    // container included, with the stated types, or construction throws.
    target.descriptionView = Utils.findRequiredViewAsType(source, 2131362736, "field 'descriptionView'", TextView.class);
    target.brandView = Utils.findRequiredViewAsType(source, 2131363604, "field 'brandView'", LabeledTextView.class);
    target.addressContainer = Utils.findRequiredViewAsType(source, 2131362225, "field 'addressContainer'", LinearLayout.class);
    target.addressView = Utils.findRequiredViewAsType(source, 2131363572, "field 'addressView'", LabeledTextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, 2131363616, "field 'itemView'", LabeledTextView.class);
    target.amountView = Utils.findRequiredViewAsType(source, 2131363576, "field 'amountView'", LabeledTextView.class);
    target.nettoView = Utils.findRequiredViewAsType(source, 2131363635, "field 'nettoView'", LabeledTextView.class);
    target.vatView = Utils.findRequiredViewAsType(source, 2131363677, "field 'vatView'", LabeledTextView.class);
    target.grossView = Utils.findRequiredViewAsType(source, 2131363606, "field 'grossView'", LabeledTextView.class);
    target.pan = Utils.findRequiredViewAsType(source, 2131363646, "field 'pan'", LabeledTextView.class);
  }

  @Override
  public void unbind() {
    EventDetailsNoticePagePayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the check above and throw,
    // instead of silently running twice.
    this.target = null;

    target.descriptionView = null;
    target.brandView = null;
    target.addressContainer = null;
    target.addressView = null;
    target.itemView = null;
    target.amountView = null;
    target.nettoView = null;
    target.vatView = null;
    target.grossView = null;
    target.pan = null;
  }
}
