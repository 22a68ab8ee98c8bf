/*
 * Connects a MainMapOverlay to the views inside its layout. The constructor looks up each required
 * view by id in source and assigns it to the matching overlay field. It also attaches debouncing
 * click listeners that forward either to the overlay's delegate or to the overlay itself. Views
 * that received a listener are also kept in this object's fields, because unbind uses them to
 * detach those listeners again. unbind succeeds only once, leaves the overlay's bound fields null,
 * and throws on a second call.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.overlay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.ryd.utils.RydLog;

public class MainMapOverlay_ViewBinding implements Unbinder {
  /**
   * The overlay being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public MainMapOverlay target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor, so unbind can
   * clear that listener. Views that only fill overlay fields are not kept here.
   */
  public View viewStartNavigation;

  public View viewNoLocationSource;

  public View viewSearchPois;

  public View viewHomeFilter;

  public View viewHomeTopUp;

  public View viewHomeSetupPayment;

  public View viewHomeEasyParkNow;

  public View viewContainerCarStatus;

  public View viewContainerEvents;

  public View viewLastEvent;

  public View viewContainerBalance;

  public View viewCarDetailsAnchor;

  public View viewShopAnchor;

  /**
   * A missing id makes the Butterknife lookup throw, and the quoted description names the field or
   * method in the message. The layout must therefore contain every id used here, and the typed
   * lookups also fail if a view is not of the given class.
   */
  public MainMapOverlay_ViewBinding(final MainMapOverlay target, View source) {
    this.target = target;

    // Reused for every view that needs both an overlay field and a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.sponsoredUserToolbar, "field 'sponsorToolbar'");
    // Plain View fields skip the type check; findRequiredView only ensures that the id exists.
    target.sponsorToolbar = view;
    target.sponsorToolbarLogo = Utils.findRequiredViewAsType(source, R.id.xCallSponsorImage, "field 'sponsorToolbarLogo'", ImageView.class);
    target.sponsorToolbarXCallButton = Utils.findRequiredViewAsType(source, R.id.xCallIcon, "field 'sponsorToolbarXCallButton'", AppCompatImageButton.class);
    view = Utils.findRequiredView(source, R.id.btnStartNavigation, "field 'startNavigation' and method 'onStartNavigationClicked'");
    target.startNavigation = view;
    viewStartNavigation = view;
    // The listeners are anonymous classes that capture target, so they keep the overlay reachable
    // until unbind removes them. DebouncingOnClickListener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Looks up the current car at click time rather than at bind time, so the button follows
        // car changes. Example: a current car whose location is null takes the else branch and
        // only logs a warning, so the delegate is never called.
        CarThing carThing = Core.instance.things.getCurrentCar();
        if ((carThing != null) && (carThing.getLocation() != null)) {
          // The delegate is read on each click, so a delegate set after binding is still used.
          // While it is null the click is silently dropped; the same holds for every delegate
          // handler below.
          MainMapOverlay.MainOverlayDelegate dg = target.delegate;
          if (dg != null) dg.onLocationSelected(carThing.getLocation());
        } else {
          RydLog.logWarning(target, "Can not start navigation for unknown car location! Shouldn't happen, investigate!");
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoLocationSource, "field 'btnNoLocationSource' and method 'onNoLocationSourceClick'");
    target.btnNoLocationSource = view;
    viewNoLocationSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to onSearchPoisClicked, the same delegate callback the search button below
        // uses.
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onSearchPoisClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchPois, "field 'searchPoisButton' and method 'btnClickSeachPois'");
    // castView checks that the already found view is a Button before storing it. The untyped view
    // is what gets the listener and is kept for cleanup.
    target.searchPoisButton = Utils.castView(view, R.id.btnSearchPois, "field 'searchPoisButton'", Button.class);
    viewSearchPois = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onSearchPoisClicked();
      }
    });
    target.searchPoisProgress = Utils.findRequiredViewAsType(source, R.id.progressSearchPois, "field 'searchPoisProgress'", ProgressBar.class);
    target.homeFabsContainer = Utils.findRequiredView(source, R.id.homeFabsContainer, "field 'homeFabsContainer'");
    view = Utils.findRequiredView(source, R.id.mainButtonA, "field 'homeFilterButton' and method 'onFilterClicked'");
    // Only checks the view type; the cast result is not stored
    Utils.castView(view, R.id.mainButtonA, "field 'homeFilterButton'", FloatingActionButton.class);
    // Kept only for listener cleanup, since no overlay field receives this button.
    viewHomeFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onFilterClicked();
      }
    });
    target.homeFilterButtonIndicator = Utils.findRequiredView(source, R.id.mainButtonAIndicator, "field 'homeFilterButtonIndicator'");
    target.homeFilterButtonContainer = Utils.findRequiredView(source, R.id.mainButtonAContainer, "field 'homeFilterButtonContainer'");
    view = Utils.findRequiredView(source, R.id.mainButtonB, "field 'homeTopUpButton' and method 'onTopUpClicked'");
    target.homeTopUpButton = Utils.castView(view, R.id.mainButtonB, "field 'homeTopUpButton'", FloatingActionButton.class);
    viewHomeTopUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onTopUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainButtonC, "field 'homeSetupPaymentButton' and method 'onPay4GasClicked'");
    target.homeSetupPaymentButton = Utils.castView(view, R.id.mainButtonC, "field 'homeSetupPaymentButton'", FloatingActionButton.class);
    viewHomeSetupPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onSetupPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainButtonD, "field 'homeEasyParkNowButton' and method 'onEasyParkNowClicked'");
    target.homeEasyParkNowButton = Utils.castView(view, R.id.mainButtonD, "field 'homeEasyParkNowButton'", FloatingActionButton.class);
    viewHomeEasyParkNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onEasyParkClicked();
      }
    });
    target.homeFabsContainerBottomMargin = Utils.findRequiredViewAsType(source, R.id.homeFabsContainerBottomMargin, "field 'homeFabsContainerBottomMargin'", Space.class);
    target.containerCarName = Utils.findRequiredView(source, R.id.containerCarName, "field 'containerCarName'");
    target.carName = Utils.findRequiredViewAsType(source, R.id.carName, "field 'carName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.containerCarStatus, "field 'containerCarStatus' and method 'eventButtonClickCarDetails'");
    target.containerCarStatus = view;
    viewContainerCarStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike most handlers, this calls the overlay's own eventButtonClickCarDetails directly,
        // so it runs whether or not a delegate is set.
        target.eventButtonClickCarDetails();
      }
    });
    target.containerCarStatusContent = Utils.findRequiredView(source, R.id.containerCarStatusContent, "field 'containerCarStatusContent'");
    target.carStatusImage = Utils.findRequiredViewAsType(source, R.id.carStatusImage, "field 'carStatusImage'", ImageView.class);
    target.carStatus = Utils.findRequiredViewAsType(source, R.id.carStatus, "field 'carStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.containerEventsAnchor, "field 'containerEvents' and method 'eventButtonClickEvents'");
    target.containerEvents = view;
    viewContainerEvents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The events container and the last-event text below both lead to onLastEventClicked.
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onLastEventClicked();
      }
    });
    target.eventsView = Utils.findRequiredViewAsType(source, R.id.events, "field 'eventsView'", TextView.class);
    target.containerLastEvent = Utils.findRequiredView(source, R.id.containerLastEvent, "field 'containerLastEvent'");
    view = Utils.findRequiredView(source, R.id.lastEvent, "field 'lastEventView' and method 'eventButtonClickEvents'");
    target.lastEventView = Utils.castView(view, R.id.lastEvent, "field 'lastEventView'", TextView.class);
    viewLastEvent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onLastEventClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.containerBalance, "field 'containerBalance' and method 'onShopClick'");
    target.containerBalance = view;
    viewContainerBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        // The balance container and the invisible shop anchor further down share
        // onCampaignsClicked.
        if (dg != null) dg.onCampaignsClicked();
      }
    });
    // The remaining text and container views are looked up with type checks but get no listeners,
    // so this binding does not keep them in its own fields.
    target.pointBalanceText = Utils.findRequiredViewAsType(source, R.id.pointBalance, "field 'pointBalanceText'", TextView.class);
    target.pointBalanceTtIcon = Utils.findRequiredView(source, R.id.pointBalanceTtIcon, "field 'pointBalanceTtIcon'");
    target.containerLoyalty = Utils.findRequiredView(source, R.id.containerLoyalty, "field 'containerLoyalty'");
    target.loyalty = Utils.findRequiredViewAsType(source, R.id.loyalty, "field 'loyalty'", TextView.class);
    target.unreadCarStatsBubble = Utils.findRequiredViewAsType(source, R.id.unreadMessagesCarStat, "field 'unreadCarStatsBubble'", TextView.class);
    target.unreadCampaignsBubble = Utils.findRequiredViewAsType(source, R.id.unreadCampaigns, "field 'unreadCampaignsBubble'", TextView.class);
    // Invisible anchors are bound for clicks only. No overlay field is set, so the view field here
    // is the only reference this binding keeps. The handler repeats the car status container's
    // direct call.
    view = Utils.findRequiredView(source, R.id.containerCarStatusInvisibleAnchor, "method 'eventButtonClickCarDetails'");
    viewCarDetailsAnchor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventButtonClickCarDetails();
      }
    });
    // Repeats the balance container's handler, so taps on the anchor and on the container behave
    // the same.
    view = Utils.findRequiredView(source, R.id.containerShopInvisibleAnchor, "method 'onShopClick'");
    viewShopAnchor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        MainMapOverlay.MainOverlayDelegate dg = target.delegate;
        if (dg != null) dg.onCampaignsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing this.target, so the steps below can still reach the
    // overlay.
    MainMapOverlay target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the overlay's fields stops it from holding layout views after unbinding. Overlay
    // code that reads these fields afterwards sees null.
    target.sponsorToolbar = null;
    target.sponsorToolbarLogo = null;
    target.sponsorToolbarXCallButton = null;
    target.startNavigation = null;
    target.btnNoLocationSource = null;
    target.searchPoisButton = null;
    target.searchPoisProgress = null;
    target.homeFabsContainer = null;
    target.homeFilterButtonIndicator = null;
    target.homeFilterButtonContainer = null;
    target.homeTopUpButton = null;
    target.homeSetupPaymentButton = null;
    target.homeEasyParkNowButton = null;
    target.homeFabsContainerBottomMargin = null;
    target.containerCarName = null;
    target.carName = null;
    target.containerCarStatus = null;
    target.containerCarStatusContent = null;
    target.carStatusImage = null;
    target.carStatus = null;
    target.containerEvents = null;
    target.eventsView = null;
    target.containerLastEvent = null;
    target.lastEventView = null;
    target.containerBalance = null;
    target.pointBalanceText = null;
    target.pointBalanceTtIcon = null;
    target.containerLoyalty = null;
    target.loyalty = null;
    target.unreadCarStatsBubble = null;
    target.unreadCampaignsBubble = null;

    // Removing each listener drops the overlay reference that the anonymous listener captured.
    // These steps use this binding's own fields, so they do not depend on the overlay fields
    // cleared above.
    viewStartNavigation.setOnClickListener(null);
    viewStartNavigation = null;
    viewNoLocationSource.setOnClickListener(null);
    viewNoLocationSource = null;
    viewSearchPois.setOnClickListener(null);
    viewSearchPois = null;
    viewHomeFilter.setOnClickListener(null);
    viewHomeFilter = null;
    viewHomeTopUp.setOnClickListener(null);
    viewHomeTopUp = null;
    viewHomeSetupPayment.setOnClickListener(null);
    viewHomeSetupPayment = null;
    viewHomeEasyParkNow.setOnClickListener(null);
    viewHomeEasyParkNow = null;
    viewContainerCarStatus.setOnClickListener(null);
    viewContainerCarStatus = null;
    viewContainerEvents.setOnClickListener(null);
    viewContainerEvents = null;
    viewLastEvent.setOnClickListener(null);
    viewLastEvent = null;
    viewContainerBalance.setOnClickListener(null);
    viewContainerBalance = null;
    viewCarDetailsAnchor.setOnClickListener(null);
    viewCarDetailsAnchor = null;
    viewShopAnchor.setOnClickListener(null);
    viewShopAnchor = null;
  }
}
