/*
 * Binds an EventRowTripViewHolder to a trip row. It fills the holder's timestamp, address, points,
 * distance, duration and icon views, and installs eight debounced tap handlers. Two star buttons
 * toggle favourites for the start and destination locations, and the destination image expands or
 * collapses the categorisation bar. The row body opens the event, and four category buttons send a
 * tax-book categorisation for the trip to the hosting EventsActivity. Each handler reads the
 * holder's current fields at tap time, and unbind() releases every view and handler, once.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;

public class EventRowTripViewHolder_ViewBinding implements Unbinder {
  public EventRowTripViewHolder target;

  /**
   * The views that get click handlers are kept here so unbind() can detach each handler after the
   * holder's own references are cleared.
   */
  public View favoriteLocAView;

  public View favoriteLocBView;

  public View destinationView;

  public View clickableView;

  public View privateCategoryView;

  public View dienstwegCategoryView;

  public View arbeitswegCategoryView;

  public View mischwegCategoryView;

  /**
   * Every lookup throws IllegalStateException if its id is missing, so the layout must contain all
   * of these views.
   */
  public EventRowTripViewHolder_ViewBinding(final EventRowTripViewHolder target, View source) {
    this.target = target;

    target.timeStampA = Utils.findRequiredViewAsType(source, R.id.timeStampA, "field 'timeStampA'", TextView.class);
    target.timeStampB = Utils.findRequiredViewAsType(source, R.id.timeStampB, "field 'timeStampB'", TextView.class);
    target.addressA = Utils.findRequiredViewAsType(source, R.id.addressA, "field 'addressA'", TextView.class);
    target.addressB = Utils.findRequiredViewAsType(source, R.id.addressB, "field 'addressB'", TextView.class);
    target.ttPoints = Utils.findRequiredViewAsType(source, R.id.ttPoints, "field 'ttPoints'", TextView.class);
    target.ttIcon = Utils.findRequiredViewAsType(source, R.id.ttIcon, "field 'ttIcon'", ImageView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // to ImageView for the holder. The cast fails if the layout's view is of another type.
    favoriteLocAView = Utils.findRequiredView(source, R.id.favoriteLocAButton, "field 'favoriteLocAButton' and method 'onFavoriteAClicked'");
    target.favoriteLocAButton = Utils.castView(favoriteLocAView, R.id.favoriteLocAButton, "field 'favoriteLocAButton'", ImageView.class);
    favoriteLocAView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // true marks the start location here and false marks the destination below, so the holder
        // can tell which button was pressed. The location is read at tap time, so it matches the
        // trip currently bound.
        target.toggleFavorite(target.startLocation, true);
      }
    });
    favoriteLocBView = Utils.findRequiredView(source, R.id.favoriteLocBButton, "field 'favoriteLocBButton' and method 'onFavoriteBClicked'");
    target.favoriteLocBButton = Utils.castView(favoriteLocBView, R.id.favoriteLocBButton, "field 'favoriteLocBButton'", ImageView.class);
    favoriteLocBView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFavorite(target.destinationLocation, false);
      }
    });
    target.startImageView = Utils.findRequiredViewAsType(source, R.id.startImageView, "field 'startImageView'", ImageView.class);
    destinationView = Utils.findRequiredView(source, R.id.destinationImageView, "field 'destinationImageView' and method 'onClickedDestination'");
    target.destinationImageView = Utils.castView(destinationView, R.id.destinationImageView, "field 'destinationImageView'", ImageView.class);
    destinationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Expanding only happens while the event's tax-book data can still be changed; otherwise
        // the tap is ignored.
        if (target.event.taxBookAspect().canModifyTaxBookData()) {
          // The flag is flipped and the new value is used at once. false becomes true and shows
          // the bar, while true becomes false and removes it from layout with GONE. updateView
          // then redraws the row for the same event.
          boolean expanded = target.categorizationExpanded ^= true;
          target.categorizationBar.setVisibility(expanded ? View.VISIBLE : View.GONE);
          target.updateView(target.event);
        }
      }
    });
    // This assignment comes after the destination handler that uses categorizationBar. That order
    // works because the handler reads the field only when tapped, after the constructor returns.
    target.categorizationBar = Utils.findRequiredViewAsType(source, R.id.categorizationBar, "field 'categorizationBar'", LinearLayout.class);
    target.privateIcon = Utils.findRequiredViewAsType(source, R.id.privateIcon, "field 'privateIcon'", ImageView.class);
    target.mixIcon = Utils.findRequiredViewAsType(source, R.id.mixIcon, "field 'mixIcon'", ImageView.class);
    target.commuteIcon = Utils.findRequiredViewAsType(source, R.id.commuteIcon, "field 'commuteIcon'", ImageView.class);
    target.businessIcon = Utils.findRequiredViewAsType(source, R.id.businessIcon, "field 'businessIcon'", ImageView.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTripViewHolder.TripEventRowListener listener = target.listener;
        // Opening the event needs a listener that is an EventsActivity and a bound event.
        if (listener != null) {
          String id = target.event.getId();
          ((EventsActivity) listener).onEventClicked(id);
        }
      }
    });
    privateCategoryView = Utils.findRequiredView(source, R.id.privateCategoryButton, "method 'onPrivateCategoryButtonTapped'");
    privateCategoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTripViewHolder.TripEventRowListener listener = target.listener;
        // The event id is read before the listener check, so the category buttons need
        // target.event set even when no listener is attached. The categorizeTrip call itself
        // happens only with a listener.
        String id = target.event.getId();
        EventAspectTaxBook.TaxBookCategorisation category = EventAspectTaxBook.TaxBookCategorisation.privat;
        if (listener != null) ((EventsActivity) listener).categorizeTrip(id, category);
      }
    });
    // This and the next two buttons follow the same flow as the private button and differ only in
    // the categorisation passed.
    dienstwegCategoryView = Utils.findRequiredView(source, R.id.dienstwegCategoryButton, "method 'onDienstwegCategoryButtonTapped'");
    dienstwegCategoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTripViewHolder.TripEventRowListener listener = target.listener;
        String id = target.event.getId();
        EventAspectTaxBook.TaxBookCategorisation category = EventAspectTaxBook.TaxBookCategorisation.dienstweg;
        if (listener != null) ((EventsActivity) listener).categorizeTrip(id, category);
      }
    });
    arbeitswegCategoryView = Utils.findRequiredView(source, R.id.arbeitswegCategoryButton, "method 'onArbeitswegCategoryButtonTapped'");
    arbeitswegCategoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTripViewHolder.TripEventRowListener listener = target.listener;
        String id = target.event.getId();
        EventAspectTaxBook.TaxBookCategorisation category = EventAspectTaxBook.TaxBookCategorisation.arbeitsweg;
        if (listener != null) ((EventsActivity) listener).categorizeTrip(id, category);
      }
    });
    mischwegCategoryView = Utils.findRequiredView(source, R.id.mischwegCategoryButton, "method 'onMischwegCategoryButtonTapped'");
    mischwegCategoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTripViewHolder.TripEventRowListener listener = target.listener;
        String id = target.event.getId();
        EventAspectTaxBook.TaxBookCategorisation category = EventAspectTaxBook.TaxBookCategorisation.mischweg;
        if (listener != null) ((EventsActivity) listener).categorizeTrip(id, category);
      }
    });
  }

  @Override
  public void unbind() {
    EventRowTripViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call throw instead of running on cleared fields.
    this.target = null;

    target.timeStampA = null;
    target.timeStampB = null;
    target.addressA = null;
    target.addressB = null;
    target.ttPoints = null;
    target.ttIcon = null;
    target.distance = null;
    target.duration = null;
    target.favoriteLocAButton = null;
    target.favoriteLocBButton = null;
    target.startImageView = null;
    target.destinationImageView = null;
    target.categorizationBar = null;
    target.privateIcon = null;
    target.mixIcon = null;
    target.commuteIcon = null;
    target.businessIcon = null;

    // Each listener is removed before its field is dropped, so the views no longer hold handlers
    // that capture the holder.
    favoriteLocAView.setOnClickListener(null);
    favoriteLocAView = null;
    favoriteLocBView.setOnClickListener(null);
    favoriteLocBView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
    privateCategoryView.setOnClickListener(null);
    privateCategoryView = null;
    dienstwegCategoryView.setOnClickListener(null);
    dienstwegCategoryView = null;
    arbeitswegCategoryView.setOnClickListener(null);
    arbeitswegCategoryView = null;
    mischwegCategoryView.setOnClickListener(null);
    mischwegCategoryView = null;
  }
}
