/*
 * Connects a RadialMenuControl to the views in its layout. Each required view is found by id and
 * stored on the target, cast to its concrete type where the field needs one. Most buttons also get
 * a debounced click handler that reads the target's state and calls its listener or Core.instance.
 * Seven of the ten handlers ignore taps while target.animating is true. The incognito and
 * follow-me handlers also check isInteractionBlocked(). Each clickable view is also kept in a
 * field here so that unbind can remove its listener; unbind clears the target's fields and works
 * only once.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.radialMenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView;

public class RadialMenuControl_ViewBinding implements Unbinder {
  /**
   * The control being filled in. unbind sets this to null, and a second unbind uses that null to
   * detect that the bindings were already cleared.
   */
  public RadialMenuControl target;

  /**
   * The viewBtn* and view* fields hold the clicked views only so unbind can detach their
   * listeners, since each listener captures target.
   */
  public View viewBtnCar;

  public View viewBtnPrevCar;

  public View viewBtnNextCar;

  public View viewBtnHelp;

  public View viewBtnProfile;

  public View viewBtnIncognito;

  public View viewBtnXCall;

  public View viewBtnInvite;

  public View viewHiddenMenuCloseButton;

  public View viewFollowMeAction;

  public RadialMenuControl_ViewBinding(RadialMenuControl target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error if the id is absent from source; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btnCar, "field 'btnCar' and method 'btnClickCarIcon'");
    // castView fails unless the view really is a CarAvatarImageView, so a layout change of type
    // breaks binding here rather than later.
    target.btnCar = Utils.castView(view, R.id.btnCar, "field 'btnCar'", CarAvatarImageView.class);
    viewBtnCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Works as a toggle. If the menu is open it closes. Otherwise the buttons are refreshed
        // and the car avatar is forced visible before openMenu runs, so the menu opens on current
        // state.
        if (!target.animating) {
          if (target.menuOpen) {
            target.closeMenu();
          } else {
            target.updateButtons();
            target.btnCar.setVisibility(View.VISIBLE);
            target.openMenu();
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrevCar, "field 'btnPrevCar' and method 'onPrevCarTapped'");
    target.btnPrevCar = view;
    viewBtnPrevCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Steps back one car through switchCar(-1), and the next button uses +1. With a single car
        // a toast is shown instead. Neither handler checks animating.
        if (target.hasMultipleCars()) {
          Core.instance.things.switchCar(-1);
        } else {
          Toast.makeText(target.context, R.string.HOME_toast_only_one_car, Toast.LENGTH_SHORT).show();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextCar, "field 'btnNextCar' and method 'onNextCarTapped'");
    target.btnNextCar = view;
    viewBtnNextCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hasMultipleCars()) {
          Core.instance.things.switchCar(1);
        } else {
          Toast.makeText(target.context, R.string.HOME_toast_only_one_car, Toast.LENGTH_SHORT).show();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHelp, "field 'btnHelp' and method 'eventButtonClickHelp'");
    target.btnHelp = view;
    viewBtnHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.animating) {
          target.listener.onHelpTapped();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProfile, "field 'btnProfile' and method 'onProfileTapped'");
    target.btnProfile = Utils.castView(view, R.id.btnProfile, "field 'btnProfile'", UserTakenImageView.class);
    viewBtnProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.animating) {
          target.listener.onProfileTapped();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIncognito, "field 'btnIncognito' and method 'onIncognitoTapped'");
    target.btnIncognito = Utils.castView(view, R.id.btnIncognito, "field 'btnIncognito'", ImageView.class);
    viewBtnIncognito = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Taps are ignored while the menu animates or while interaction is blocked.
        if (!target.animating && !target.isInteractionBlocked()) {
          RadialMenuControl.IncognitoAvailability availability = target.getIncognitoAvailability();
          if (availability != RadialMenuControl.IncognitoAvailability.AVAILABLE) {
            // explain why incognito mode can't be started right now
            switch (availability.ordinal()) {
              case 0:
                throw new RuntimeException(target + " is stupid.");
              case 1:
                Toast.makeText(target.context, R.string.HOME_toast_incognito_disabled_in_follow_me, Toast.LENGTH_SHORT).show();
                break;
              case 3:
                Toast.makeText(target.context, R.string.HOME_toast_incognito_disabled_payd, Toast.LENGTH_SHORT).show();
                break;
              case 4:
                Toast.makeText(target.context, R.string.HOME_toast_incognito_disabled_taxbook, Toast.LENGTH_SHORT).show();
                break;
              default:
                break;
            }
          } else {
            // The menu is closed before the listener starts incognito, and the same order holds
            // for xCall, invite and follow-me.
            target.closeMenu();
            target.listener.onIncognitoTapped();
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btnXCall, "field 'btnXCall' and method 'onXcallTapped'");
    target.btnXCall = view;
    viewBtnXCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.animating) {
          target.closeMenu();
          target.listener.onXCallTapped();
        }
      }
    });
    // These two image views are only stored; they have no click handler.
    target.iconXCall = Utils.findRequiredViewAsType(source, R.id.iconXCall, "field 'iconXCall'", ImageView.class);
    target.xCallSponsorLogo = Utils.findRequiredViewAsType(source, R.id.xCallSponsorLogo, "field 'xCallSponsorLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onInviteTapped'");
    target.btnInvite = view;
    viewBtnInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Records the tap in preferences before closing. Unlike most buttons, this runs even
        // during an animation.
        target.preferences.setBoolean("invitePressed", true);
        target.closeMenu();
        target.listener.onInviteTapped();
      }
    });
    // btnFollowMe is stored without a handler. Taps are taken by the separate btnFollowMeAction
    // view bound further down.
    target.btnFollowMe = Utils.findRequiredView(source, R.id.btnFollowMe, "field 'btnFollowMe'");
    view = Utils.findRequiredView(source, R.id.fHiddenMenuCloseButton, "field 'fHiddenMenuCloseButton' and method 'onCloseRadialMenuPanelTapped'");
    target.fHiddenMenuCloseButton = view;
    viewHiddenMenuCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.animating) {
          target.closeMenu();
        }
      }
    });
    target.referralIncentivizor = Utils.findRequiredViewAsType(source, R.id.referralIncentivizor, "field 'referralIncentivizor'", TextView.class);
    target.xCallIncentivizor = Utils.findRequiredViewAsType(source, R.id.xCallIncentivizor, "field 'xCallIncentivizor'", TextView.class);
    // Only a method is bound here, so this view lives only in viewFollowMeAction and is never
    // written to the target.
    view = Utils.findRequiredView(source, R.id.btnFollowMeAction, "method 'onFollowMeTapped'");
    viewFollowMeAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Checks run in order. Incognito on the current car blocks follow-me first, then an
        // unplugged dongle does. If getCar returns null, the dongle check is skipped and follow-me
        // proceeds.
        if (!target.animating && !target.isInteractionBlocked()) {
          Core core = Core.instance;
          String carId = core.things.getCurrentCarId();
          if (core.incognito.isInIncognito(carId)) {
            Toast.makeText(target.context, R.string.HOME_toast_follow_me_disabled_in_incognito, Toast.LENGTH_SHORT).show();
          } else {
            CarThing car = Core.instance.things.getCar(carId);
            if (car != null && !Util.isDonglePluggedIn(car)) {
              Toast.makeText(target.context, R.string.HOME_toast_follow_me_disabled_when_dongle_not_plugged_in,
                      Toast.LENGTH_SHORT).show();
            } else {
              target.closeMenu();
              target.listener.onFollowMeTapped();
            }
          }
        }
      }
    });
  }

  @Override
  public void unbind() {
    RadialMenuControl target = this.target;
    // A second call throws IllegalStateException, because this.target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this binding wrote on the target so the control no longer holds the views.
    target.btnCar = null;
    target.btnPrevCar = null;
    target.btnNextCar = null;
    target.btnHelp = null;
    target.btnProfile = null;
    target.btnIncognito = null;
    target.btnXCall = null;
    target.iconXCall = null;
    target.xCallSponsorLogo = null;
    target.btnInvite = null;
    target.btnFollowMe = null;
    target.fHiddenMenuCloseButton = null;
    target.referralIncentivizor = null;
    target.xCallIncentivizor = null;

    // Removing each listener drops the handler's hold on target before the stored view reference
    // itself is cleared.
    viewBtnCar.setOnClickListener(null);
    viewBtnCar = null;
    viewBtnPrevCar.setOnClickListener(null);
    viewBtnPrevCar = null;
    viewBtnNextCar.setOnClickListener(null);
    viewBtnNextCar = null;
    viewBtnHelp.setOnClickListener(null);
    viewBtnHelp = null;
    viewBtnProfile.setOnClickListener(null);
    viewBtnProfile = null;
    viewBtnIncognito.setOnClickListener(null);
    viewBtnIncognito = null;
    viewBtnXCall.setOnClickListener(null);
    viewBtnXCall = null;
    viewBtnInvite.setOnClickListener(null);
    viewBtnInvite = null;
    viewHiddenMenuCloseButton.setOnClickListener(null);
    viewHiddenMenuCloseButton = null;
    viewFollowMeAction.setOnClickListener(null);
    viewFollowMeAction = null;
  }
}
