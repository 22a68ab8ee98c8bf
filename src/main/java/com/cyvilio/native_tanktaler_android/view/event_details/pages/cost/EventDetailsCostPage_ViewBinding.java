/*
 * Binds the cost page of the event details screen to EventDetailsCostPage and wires its delete,
 * edit and picture buttons. Delete and edit read the event from the page's eventHolder at tap
 * time; when no event is bound they log an error instead of acting. Delete opens one of two
 * confirmation fragments depending on whether the event recurs. Edit starts the edit screen for
 * the event's id, and the four picture buttons all forward to onPictureTapped with the tapped
 * view. unbind nulls the page fields listed there, removes all six listeners and throws on a
 * second call.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity;
import com.cyvilio.ryd.utils.RydLog;

public class EventDetailsCostPage_ViewBinding implements Unbinder {
  public EventDetailsCostPage target;

  /**
   * These listener-bearing views are kept only so unbind can detach them.
   */
  public View btnEditView;

  public View btnDeleteView;

  public View btnPicture0View;

  public View btnPicture1View;

  public View btnPicture2View;

  public View btnPicture3View;

  public EventDetailsCostPage_ViewBinding(final EventDetailsCostPage target, View source) {
    this.target = target;

    View view;
    // Delete is the first lookup, so a layout missing btnDelete fails before any other field is
    // set.
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onDeleteTapped'");
    target.btnDelete = view;
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Event event = target.eventHolder.event;
        // A null event means the holder was never bound; the holder's string form is logged and
        // nothing opens.
        if (event == null) {
          RydLog.logError("Not bound correctly: " + target.eventHolder);
        } else if (event.costAspect().getRecurrenceType() != EventAspectCost.RecurrenceType.never) {
          // In both branches the page's context is cast to EventDetailsActivity to show the
          // fragment, so the page must be hosted there or the tap throws ClassCastException.
          String id = target.eventHolder.event.getId();
          Fragment fragment = new DeleteRecurringEventFragment();
          Bundle bundle = new Bundle();
          // Both branches pass only the event id, under the key eventId, as the new fragment's
          // arguments.
          bundle.putString("eventId", id);
          fragment.setArguments(bundle);
          ((EventDetailsActivity) target.getContext()).showFragment(fragment);
        } else {
          String id = target.eventHolder.event.getId();
          Fragment fragment = new DeleteSingleEventFragment();
          Bundle bundle = new Bundle();
          bundle.putString("eventId", id);
          fragment.setArguments(bundle);
          ((EventDetailsActivity) target.getContext()).showFragment(fragment);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onEditTapped'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the same null guard as delete; without it, getId would be called on a null
        // event.
        if (target.eventHolder.event == null) {
          RydLog.logError("Not bound correctly: " + target.eventHolder);
        } else {
          // The intent comes from Util.createEditEventIntent with the page's context and the event
          // id, and it is started from that same context.
          target.getContext().startActivity(Util.createEditEventIntent(target.getContext(), target.eventHolder.event.getId()));
        }
      }
    });
    target.costType = Utils.findRequiredViewAsType(source, R.id.costType, "field 'costType'", TextView.class);
    target.costTypeIcon = Utils.findRequiredViewAsType(source, R.id.costTypeIcon, "field 'costTypeIcon'", AppCompatImageView.class);
    target.grandTotal = Utils.findRequiredViewAsType(source, R.id.grandTotal, "field 'grandTotal'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.recurrenceContainer = Utils.findRequiredView(source, R.id.recurrenceContainer, "field 'recurrenceContainer'");
    target.recurrenceText = Utils.findRequiredViewAsType(source, R.id.recurrenceText, "field 'recurrenceText'", TextView.class);
    target.pictureRowContainer0 = Utils.findRequiredView(source, R.id.pictureRowContainer0, "field 'pictureRowContainer0'");
    // The names cross here: the button field btnPicture0 comes from id picture0, while the field
    // picture0 holds the ImageView from pictureImage0. Slots 1 to 3 follow the same pattern.
    view = Utils.findRequiredView(source, R.id.picture0, "field 'btnPicture0' and method 'onPictureTapped'");
    target.btnPicture0 = view;
    btnPicture0View = view;
    // All four slots share onPictureTapped and pass the tapped view, so the page must tell the
    // slots apart from v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureTapped(v);
      }
    });
    target.picture0 = Utils.findRequiredViewAsType(source, R.id.pictureImage0, "field 'picture0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.picture1, "field 'btnPicture1' and method 'onPictureTapped'");
    target.btnPicture1 = view;
    btnPicture1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureTapped(v);
      }
    });
    target.picture1 = Utils.findRequiredViewAsType(source, R.id.pictureImage1, "field 'picture1'", ImageView.class);
    target.pictureRowContainer1 = Utils.findRequiredView(source, R.id.pictureRowContainer1, "field 'pictureRowContainer1'");
    view = Utils.findRequiredView(source, R.id.picture2, "field 'btnPicture2' and method 'onPictureTapped'");
    target.btnPicture2 = view;
    btnPicture2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureTapped(v);
      }
    });
    target.picture2 = Utils.findRequiredViewAsType(source, R.id.pictureImage2, "field 'picture2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.picture3, "field 'btnPicture3' and method 'onPictureTapped'");
    target.btnPicture3 = view;
    btnPicture3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureTapped(v);
      }
    });
    target.picture3 = Utils.findRequiredViewAsType(source, R.id.pictureImage3, "field 'picture3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first means a repeated unbind hits the check and throws before
    // touching any view.
    EventDetailsCostPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.costType = null;
    target.costTypeIcon = null;
    target.grandTotal = null;
    target.name = null;
    target.notice = null;
    target.recurrenceContainer = null;
    target.recurrenceText = null;
    target.pictureRowContainer0 = null;
    target.btnPicture0 = null;
    target.picture0 = null;
    target.btnPicture1 = null;
    target.picture1 = null;
    target.pictureRowContainer1 = null;
    target.btnPicture2 = null;
    target.picture2 = null;
    target.btnPicture3 = null;
    target.picture3 = null;

    // Removing listeners covers all six kept views, including delete and edit.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnPicture0View.setOnClickListener(null);
    btnPicture0View = null;
    btnPicture1View.setOnClickListener(null);
    btnPicture1View = null;
    btnPicture2View.setOnClickListener(null);
    btnPicture2View = null;
    btnPicture3View.setOnClickListener(null);
    btnPicture3View = null;
  }
}
