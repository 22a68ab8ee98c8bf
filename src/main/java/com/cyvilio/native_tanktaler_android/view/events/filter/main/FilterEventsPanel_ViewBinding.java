/*
 * Connects five selection views of an events filter panel to the panel's single onClickSelection
 * method, passing along the tapped view. Each view is also kept in its own field, because unbind
 * needs it to remove the handler. The local view is reused for every lookup. Every handler is
 * debounced, and a second unbind throws.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class FilterEventsPanel_ViewBinding implements Unbinder {
  public FilterEventsPanel target;

  /**
   * Held only so unbind can detach the click listener; these views are never stored on the panel.
   */
  public View firstSelectionView;

  public View secondSelectionView;

  public View thirdSelectionView;

  public View fourthSelectionView;

  public View fifthSelectionView;

  public FilterEventsPanel_ViewBinding(final FilterEventsPanel target, View source) {
    this.target = target;

    View view;
    // All five handlers are identical, so adding a sixth selection needs another lookup, field and
    // matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.filter_events_selection_1, "method 'onClickSelection'");
    firstSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is the only thing telling the panel which of the five selections fired.
        target.onClickSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_events_selection_2, "method 'onClickSelection'");
    secondSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_events_selection_3, "method 'onClickSelection'");
    thirdSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_events_selection_4, "method 'onClickSelection'");
    fourthSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_events_selection_5, "method 'onClickSelection'");
    fifthSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelection(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FilterEventsPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is nulled; in the opposite order the reference
    // needed to detach it would be lost.
    firstSelectionView.setOnClickListener(null);
    firstSelectionView = null;
    secondSelectionView.setOnClickListener(null);
    secondSelectionView = null;
    thirdSelectionView.setOnClickListener(null);
    thirdSelectionView = null;
    fourthSelectionView.setOnClickListener(null);
    fourthSelectionView = null;
    fifthSelectionView.setOnClickListener(null);
    fifthSelectionView = null;
  }
}
