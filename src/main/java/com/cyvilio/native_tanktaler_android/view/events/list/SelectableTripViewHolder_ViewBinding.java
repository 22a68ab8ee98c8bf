/*
 * Binds a SelectableTripViewHolder's container, icon, two text views and radio button, and makes a
 * tap on the clickable area toggle the row's selection. On a tap the bound item's selected flag is
 * flipped first and then shown on the radio button. The holder refreshes its look, and finally the
 * item is passed to its selection listener, cast to SingleSelectionAdapter. unbind() drops the
 * views and the tap handler, once.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;

public class SelectableTripViewHolder_ViewBinding implements Unbinder {
  public SelectableTripViewHolder target;

  public View clickableView;

  /**
   * Each view must exist in source, or binding stops with an IllegalStateException naming the
   * field.
   */
  public SelectableTripViewHolder_ViewBinding(final SelectableTripViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    target.primaryTextView = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primaryTextView'", TextView.class);
    target.secondaryTextView = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondaryTextView'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", TTRadioButton.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClicked'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The flip and read happen in one step. A false flag becomes true and the button is
        // checked, while a true flag becomes false and the button is cleared. The item keeps the
        // selection state, and the button only shows it.
        boolean selected = target.item.selected ^= true;
        target.radioButton.setChecked(selected, true);
        target.refreshSelection();
        // The adapter is told after the row has updated itself. target.item and its
        // selectionListener must both be set, and the listener must be a SingleSelectionAdapter.
        SelectableEventListItem item = target.item;
        ((SingleSelectionAdapter) item.selectionListener).onItemSelected(item);
      }
    });
  }

  @Override
  public void unbind() {
    // With target already null, a second call throws.
    SelectableTripViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.iconImageView = null;
    target.primaryTextView = null;
    target.secondaryTextView = null;
    target.radioButton = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
