/*
 * Binds the views of the main map's top rows into the fields of a MainMapTopRows target and
 * attaches debounced click handlers to seven of those views. Some handlers only forward the tap to
 * the target's delegate. Others also start follow-me or incognito requests on the current car
 * through the shared Core.instance singleton. The binding keeps its own references to each
 * clickable view so that unbind() can remove the listeners and null the target's fields. A binding
 * can be unbound only once.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.topRows;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe;
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe$3;
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe$4;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.requests.ProlongFollowMeRequest;
import com.cyvilio.native_tanktaler_android.core.requests.QuitFollowMeModeRequest;
import com.cyvilio.native_tanktaler_android.view.util.views.CountDownView;

import java.lang.ref.WeakReference;

/**
 * Holds the bound target until unbind(); a null value marks the binding as already cleared.
 */
public class MainMapTopRows_ViewBinding implements Unbinder {
  public MainMapTopRows target;

  /**
   * This and the six view fields below exist only so unbind() can detach their click listeners;
   * the target has no field for the four button views.
   */
  public View viewNoNetworkAccessRow;

  public View viewNoDongleConnectedRowText;

  public View viewNoLocationLiteModeRow;

  public View viewQuitFollowMe;

  public View viewProlongFollowMe;

  public View viewProlongIncognito;

  public View viewQuitIncognito;

  /**
   * Each required lookup throws if its id is missing under source or has the wrong type, so a
   * layout without one of these ids fails the whole binding at that point.
   */
  public MainMapTopRows_ViewBinding(final MainMapTopRows target, View source) {
    this.target = target;

    View view;
    target.serverStateRow = Utils.findRequiredView(source, R.id.rowServerState, "field 'serverStateRow'");
    target.serverStateRowText = Utils.findRequiredViewAsType(source, R.id.server_state_row_text, "field 'serverStateRowText'", TextView.class);
    // The no-network row is both a target field and a click target, so the same View is stored in
    // both places.
    view = Utils.findRequiredView(source, R.id.rowNoNetworkAccess, "field 'noNetworkAccessRow' and method 'btnClickNoNetworkAccess'");
    target.noNetworkAccessRow = view;
    viewNoNetworkAccessRow = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap cannot fire the delegate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The delegate is read once into a local and null-checked, so a tap with no delegate set
        // does nothing.
        MainMapTopRows.MainMapTopRowsDelegate delegate = target.delegate;
        if (delegate != null) {
          delegate.onNoNetworkAccessRowTapped();
        }
      }
    });
    target.incognitoRow = Utils.findRequiredView(source, R.id.rowIncognito, "field 'incognitoRow'");
    target.incognitoRestTimeView = Utils.findRequiredViewAsType(source, R.id.rowIncognitoRestTime, "field 'incognitoRestTimeView'", CountDownView.class);
    target.dongleNotConnectedRow = Utils.findRequiredView(source, R.id.rowNoDongleConnected, "field 'dongleNotConnectedRow'");
    view = Utils.findRequiredView(source, R.id.row_no_dongle_connected_button, "field 'dongleNotConnectedRowText' and method 'btnClickNoDongleConnectedRow'");
    // The view is type-checked as a TextView here, while the listener below is attached to the
    // same untyped view.
    target.dongleNotConnectedRowText = Utils.castView(view, R.id.row_no_dongle_connected_button, "field 'dongleNotConnectedRowText'", TextView.class);
    viewNoDongleConnectedRowText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // With no current car the state falls back to unknown, which the branches below route to
        // the unplugged handler.
        CarThing thing = Core.instance.things.getCurrentCar();
        CarThing.DongleState dongleState;
        if (thing == null) {
          dongleState = CarThing.DongleState.unknown;
        } else {
          dongleState = thing.getDongleState();
        }
        // Unplugged and unknown dongles lead to the same action
        if (target.delegate != null) {
          // For example, no car gives unknown and calls onDongleUnpluggedTapped, while unpaired
          // calls onDongleUnpairedTapped; any state other than these four calls nothing.
          if (CarThing.DongleState.unpaired.equals(dongleState)) {
            target.delegate.onDongleUnpairedTapped();
          } else if (CarThing.DongleState.unplugged.equals(dongleState)
              || CarThing.DongleState.unknown.equals(dongleState)) {
            target.delegate.onDongleUnpluggedTapped();
          } else if (CarThing.DongleState.not_connected.equals(dongleState)) {
            target.delegate.onDongleNotConnectedTapped();
          }
        }
      }
    });
    target.followMeRow = Utils.findRequiredView(source, R.id.rowFollowMe, "field 'followMeRow'");
    target.followMeRestTimeView = Utils.findRequiredViewAsType(source, R.id.rowFollowMeRestTime, "field 'followMeRestTimeView'", CountDownView.class);
    view = Utils.findRequiredView(source, R.id.rowNoLocationLiteMode, "field 'noLocationLiteModeRow' and method 'onNoLocationLiteModeRowTapped'");
    target.noLocationLiteModeRow = view;
    viewNoLocationLiteModeRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapTopRows.MainMapTopRowsDelegate delegate = target.delegate;
        if (delegate != null) {
          delegate.onNoLocationLiteModeRowTapped();
        }
      }
    });
    // This button is bound only for its click and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btnQuitFollowMe, "method 'btnQuitFollowMe'");
    viewQuitFollowMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The delegate is told about the action before the request is built, whether or not the
        // request later succeeds.
        MainMapTopRows.MainMapTopRowsDelegate delegate = target.delegate;
        if (delegate != null) {
          delegate.onTopRowActionTapped();
        }
        // The callback is stored on the target because the request below reaches it only through a
        // WeakReference; this field is the strong reference that keeps it alive until the reply.
        MainMapTopRows$1 callback = new MainMapTopRows$1(target);
        target.quitFollowMeCallback = callback;
        Core core = Core.instance;
        CoreModuleFollowMe followMe = core.followMe;
        String thingId = core.things.getCurrentCarId();
        WeakReference reference = new WeakReference<>(callback);
        // Marks this car's follow-me state as loading before the request is queued, so the state
        // shows loading while the request is pending.
        followMe.getFollowMeState(thingId, false).setLoading(true);
        Core followMeCore = followMe.core;
        QuitFollowMeModeRequest request = new QuitFollowMeModeRequest(thingId,
            new CoreModuleFollowMe$3(followMe, thingId, reference));
        CoreRequestScheduler scheduler = followMeCore.requestScheduler;
        // The request is scheduled by posting to the scheduler's handler rather than run inside
        // the click, so the click returns immediately.
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProlongFollowMe, "method 'btnProlongFollowMe'");
    viewProlongFollowMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapTopRows.MainMapTopRowsDelegate delegate = target.delegate;
        if (delegate != null) {
          delegate.onTopRowActionTapped();
        }
        MainMapTopRows$2 callback = new MainMapTopRows$2(target);
        // Same pattern as quitting: the target field keeps the callback reachable, and the request
        // sees it only weakly.
        target.prolongFollowMeCallback = callback;
        Core core = Core.instance;
        CoreModuleFollowMe followMe = core.followMe;
        String thingId = core.things.getCurrentCarId();
        WeakReference reference = new WeakReference<>(callback);
        followMe.getFollowMeState(thingId, false).setLoading(true);
        Core followMeCore = followMe.core;
        ProlongFollowMeRequest request = new ProlongFollowMeRequest(thingId,
            new CoreModuleFollowMe$4(followMe, reference));
        CoreRequestScheduler scheduler = followMeCore.requestScheduler;
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProlongIncognito, "method 'btnProlongIncognito'");
    viewProlongIncognito = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapTopRows.MainMapTopRowsDelegate delegate = target.delegate;
        if (delegate != null) {
          delegate.onTopRowActionTapped();
        }
        MainMapTopRows$3 callback = new MainMapTopRows$3(target);
        // Incognito prolonging passes the callback directly to the incognito module instead of
        // building a request here; the callback is still kept on the target.
        target.prolongIncognitoCallback = callback;
        Core core = Core.instance;
        core.incognito.prolongIncognito(core.things.getCurrentCarId(), callback);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQuitIncognito, "method 'btnQuitIncognito'");
    viewQuitIncognito = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Quitting incognito is left wholly to the target, and this path does not notify the
        // delegate.
        target.btnQuitIncognito();
      }
    });
  }

  @Override
  public void unbind() {
    MainMapTopRows target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverStateRow = null;
    target.serverStateRowText = null;
    target.noNetworkAccessRow = null;
    target.incognitoRow = null;
    target.incognitoRestTimeView = null;
    target.dongleNotConnectedRow = null;
    target.dongleNotConnectedRowText = null;
    target.followMeRow = null;
    target.followMeRestTimeView = null;
    target.noLocationLiteModeRow = null;

    // Removing the listeners drops the anonymous handlers, each of which captured the target.
    viewNoNetworkAccessRow.setOnClickListener(null);
    viewNoNetworkAccessRow = null;
    viewNoDongleConnectedRowText.setOnClickListener(null);
    viewNoDongleConnectedRowText = null;
    viewNoLocationLiteModeRow.setOnClickListener(null);
    viewNoLocationLiteModeRow = null;
    viewQuitFollowMe.setOnClickListener(null);
    viewQuitFollowMe = null;
    viewProlongFollowMe.setOnClickListener(null);
    viewProlongFollowMe = null;
    viewProlongIncognito.setOnClickListener(null);
    viewProlongIncognito = null;
    viewQuitIncognito.setOnClickListener(null);
    viewQuitIncognito = null;
  }
}
