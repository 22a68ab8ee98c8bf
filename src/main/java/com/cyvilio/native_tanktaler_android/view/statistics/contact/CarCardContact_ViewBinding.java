/*
 * Connects a CarCardContact to its inflated views. It looks up each required view, stores it in
 * the target's fields and routes clicks on all four link rows to onLinkClicked. The four link
 * views are also kept here, so unbind can detach their listeners after clearing the target's
 * fields.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarCardContact_ViewBinding implements Unbinder {
  public CarCardContact target;

  /**
   * Kept only so that unbind can remove the click listener from the first link view; the other
   * three fields work the same way.
   */
  public View viewLink1;

  public View viewLink2;

  public View viewLink3;

  public View viewLink4;

  public CarCardContact_ViewBinding(final CarCardContact target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, 2131363607, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.agentName = Utils.findRequiredViewAsType(source, 2131363575, "field 'agentName'", TextView.class);
    // One lookup serves both the link1 field and its click handler, and castView rejects the view
    // if it is not a ContactCardLinkView.
    view = Utils.findRequiredView(source, 2131362803, "field 'link1' and method 'onLinkClicked'");
    target.link1 = Utils.castView(view, 2131362803, "field 'link1'", ContactCardLinkView.class);
    viewLink1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to ContactCardLinkView before being handed over, since
        // onLinkClicked reads the link stored on it.
        target.onLinkClicked(Utils.castParam(v, "doClick", 0, "onLinkClicked", 0, ContactCardLinkView.class));
      }
    });
    view = Utils.findRequiredView(source, 2131362804, "field 'link2' and method 'onLinkClicked'");
    target.link2 = Utils.castView(view, 2131362804, "field 'link2'", ContactCardLinkView.class);
    viewLink2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkClicked(Utils.castParam(v, "doClick", 0, "onLinkClicked", 0, ContactCardLinkView.class));
      }
    });
    view = Utils.findRequiredView(source, 2131362805, "field 'link3' and method 'onLinkClicked'");
    target.link3 = Utils.castView(view, 2131362805, "field 'link3'", ContactCardLinkView.class);
    viewLink3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkClicked(Utils.castParam(v, "doClick", 0, "onLinkClicked", 0, ContactCardLinkView.class));
      }
    });
    view = Utils.findRequiredView(source, 2131362806, "field 'link4' and method 'onLinkClicked'");
    target.link4 = Utils.castView(view, 2131362806, "field 'link4'", ContactCardLinkView.class);
    viewLink4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkClicked(Utils.castParam(v, "doClick", 0, "onLinkClicked", 0, ContactCardLinkView.class));
      }
    });
    // Image and logo are looked up last; a missing one still aborts binding, because every lookup
    // here is required.
    target.image = Utils.findRequiredViewAsType(source, 2131362653, "field 'image'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, 2131362666, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarCardContact target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.agentName = null;
    target.link1 = null;
    target.link2 = null;
    target.link3 = null;
    target.link4 = null;
    target.image = null;
    target.logo = null;

    // Listeners are removed so the link views no longer reference the target through the anonymous
    // handlers.
    viewLink1.setOnClickListener(null);
    viewLink1 = null;
    viewLink2.setOnClickListener(null);
    viewLink2 = null;
    viewLink3.setOnClickListener(null);
    viewLink3 = null;
    viewLink4.setOnClickListener(null);
    viewLink4 = null;
  }
}
