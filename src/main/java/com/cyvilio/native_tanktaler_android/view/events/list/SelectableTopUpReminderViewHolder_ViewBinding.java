/*
 * Binds a SelectableTopUpReminderViewHolder's container, texts and radio button, and turns a tap
 * on the clickable area into a selection toggle. The tap flips the bound item's selected flag,
 * shows the new state on the radio button, and lets the holder refresh its own look. It then hands
 * the item to the item's selection listener, which it treats as a SingleSelectionAdapter. unbind()
 * clears everything once.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;

public class SelectableTopUpReminderViewHolder_ViewBinding implements Unbinder {
  public SelectableTopUpReminderViewHolder target;

  public View clickableView;

  public SelectableTopUpReminderViewHolder_ViewBinding(
      final SelectableTopUpReminderViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.primaryTextView = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primaryTextView'", TextView.class);
    target.secondaryTextView = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondaryTextView'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", TTRadioButton.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClicked'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // For example, an unselected item becomes selected and its radio button is checked, and
        // tapping again deselects it. The item, not the button, holds the state, and the adapter
        // is told last, after the row has already updated.
        boolean selected = target.item.selected ^= true;
        target.radioButton.setChecked(selected, true);
        target.refreshSelection();
        // target.item and its selectionListener must be set before any tap, and the listener must
        // be a SingleSelectionAdapter for the cast.
        SelectableEventListItem item = target.item;
        ((SingleSelectionAdapter) item.selectionListener).onItemSelected(item);
      }
    });
  }

  @Override
  public void unbind() {
    // Repeat calls throw because target is already null.
    SelectableTopUpReminderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.primaryTextView = null;
    target.secondaryTextView = null;
    target.radioButton = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
