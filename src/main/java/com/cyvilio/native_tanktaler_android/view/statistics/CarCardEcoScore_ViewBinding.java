/*
 * Connects CarCardEcoScore's view fields and its trip button handler to views found in a source
 * hierarchy, and undoes this in unbind. The constructor looks up every required id and sets a tap
 * listener on the trip button. A separate reference to that button is kept here, so unbind can
 * still remove the listener after the card's own field has been cleared. unbind may run only once
 * and clears the base bindings last.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class CarCardEcoScore_ViewBinding extends ACarCard_ViewBinding {
  /**
   * Set in the constructor and set to null by unbind, which uses it to detect a second call.
   */
  public CarCardEcoScore target;

  /**
   * The same view as target.toTripButton, kept here because unbind clears the target's field
   * before it removes the listener.
   */
  public View toTripView;

  public CarCardEcoScore_ViewBinding(final CarCardEcoScore target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.overallScoreView = Utils.findRequiredViewAsType(source, R.id.overallScoreView, "field 'overallScoreView'", TextView.class);
    target.overallTree = Utils.findRequiredViewAsType(source, R.id.overallTree, "field 'overallTree'", ImageView.class);
    target.lastTripScoreView = Utils.findRequiredViewAsType(source, R.id.lastTripScoreView, "field 'lastTripScoreView'", TextView.class);
    target.lastTripTree = Utils.findRequiredViewAsType(source, R.id.lastTripTree, "field 'lastTripTree'", ImageView.class);
    target.noTripYetFooter = Utils.findRequiredView(source, R.id.noTripYetFooter, "field 'noTripYetFooter'");
    // One lookup serves both the field and the click method, and the description names both for
    // the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.toTripButton, "field 'toTripButton' and method 'onToTripTapped'");
    target.toTripButton = (View) view;
    toTripView = view;
    // The debouncing listener drops taps that follow another too closely, so a quick double tap
    // opens the trip details only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onToTripTapped();
      }
    });
    target.infoTextTitle = Utils.findRequiredViewAsType(source, R.id.infoTextTitle, "field 'infoTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of running the cleanup twice.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    final CarCardEcoScore target = this.target;
    this.target = null;

    target.topBar = null;
    target.title = null;
    target.logo = null;
    target.overallScoreView = null;
    target.overallTree = null;
    target.lastTripScoreView = null;
    target.lastTripTree = null;
    target.noTripYetFooter = null;
    target.toTripButton = null;
    target.infoTextTitle = null;

    // The listener is removed through this binding's own reference, because target.toTripButton
    // was already set to null above.
    this.toTripView.setOnClickListener(null);
    this.toTripView = null;

    // The base bindings are cleared only after this class's own fields and listener.
    super.unbind();
  }
}
