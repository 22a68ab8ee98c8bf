/*
 * Connects a ProfileCardCar's fields to the views of its layout and wires click handling for its
 * interactive views. The constructor looks up each view by resource id and stores it in the card's
 * field. For each clickable view it also keeps the view in a field of this binding and sets a
 * DebouncingOnClickListener on it. Most handlers forward to the card's delegate or call the card's
 * onAvatarImageTapped; others toggle the tank size flyout, open premium prolongation or show the
 * tax book dialog. unbind reverses all of this once: it nulls the card's fields, removes the
 * listeners it set and drops the kept views.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.dialogs.BuyTaxBookDialog;
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;
import com.cyvilio.ryd.utils.RydLog;

public class ProfileCardCar_ViewBinding implements Unbinder {
  /**
   * The card being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  public ProfileCardCar target;

  /**
   * Clickable views are kept here, apart from the card's own fields, so that unbind can still
   * remove their listeners after it has nulled the card's references.
   */
  public View viewExaminationDate;

  public View viewCarAvatar;

  public View viewFlyoutTankSize;

  public View viewNotPaired;

  public View viewAvatarPanelAvatar;

  public View viewProlongPremium;

  public View viewActivateTaxBook;

  public View viewExtendTaxBook;

  public View viewEasyParkSettings;

  public View viewAvatarHitBox;

  public View viewTankSizeInfoHitBox;

  /**
   * Every lookup goes through Utils.findRequiredView or its typed forms, which throw if the id is
   * missing from source or the view has the wrong class, so the layout must contain all these ids;
   * a failure part way leaves the fields assigned so far set on the card.
   */
  public ProfileCardCar_ViewBinding(final ProfileCardCar target, View source) {
    this.target = target;

    View view;
    target.containerTitleRow = Utils.findRequiredView(source, R.id.vehicle_data_header_row, "field 'containerTitleRow'");
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.vehicle_data_nickname_edit, "field 'editNickName'", ValidatingTextViewWithoutBorder.class);
    target.editMaker = Utils.findRequiredViewAsType(source, R.id.vehicle_data_make_edit, "field 'editMaker'", EditText.class);
    target.editModel = Utils.findRequiredViewAsType(source, R.id.vehicle_data_model_edit, "field 'editModel'", EditText.class);
    target.editYear = Utils.findRequiredViewAsType(source, R.id.vehicle_data_year_edit, "field 'editYear'", EditText.class);
    target.editFuelType = Utils.findRequiredViewAsType(source, R.id.vehicle_data_fueltype_edit, "field 'editFuelType'", EditText.class);
    target.editLicensePlate = Utils.findRequiredViewAsType(source, R.id.vehicle_data_licenseplate_edit, "field 'editLicensePlate'", ValidatingTextViewWithoutBorder.class);
    target.editOdometer = Utils.findRequiredViewAsType(source, R.id.vehicle_data_odometer_edit, "field 'editOdometer'", ValidatingTextViewWithoutBorder.class);
    target.editTankSize = Utils.findRequiredViewAsType(source, R.id.vehicle_data_tanksize_edit, "field 'editTankSize'", ValidatingTextViewWithoutBorder.class);
    // The view is fetched untyped first so the same instance can be cast into the card field and
    // also kept for its listener; the description string names both the field and the handler for
    // the error message.
    view = Utils.findRequiredView(source, R.id.vehicle_data_examination_date_edit, "field 'editExaminationDate' and method 'showExaminationDatePicker'");
    target.editExaminationDate = Utils.castView(view, R.id.vehicle_data_examination_date_edit, "field 'editExaminationDate'", ValidatingTextViewWithoutBorder.class);
    viewExaminationDate = view;
    // The debouncing listener drops further clicks on any view using this listener class until the
    // main thread runs the re-enable it posts after the first click, so a quick double tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ProfileCardCar car = target;
        ProfileCardCar.Delegate delegate = car.delegate;
        // With no delegate set, the tap does nothing; the card itself is passed so the delegate
        // knows which car was tapped.
        if (delegate != null) {
          delegate.onExaminationDateTapped(car);
        }
      }
    });
    // The result is not stored; the call only requires the layout to contain this container and
    // throws otherwise.
    Utils.findRequiredView(source, R.id.vehicle_data_vin_container, "field 'vinContainer'");
    target.editVin = Utils.findRequiredViewAsType(source, R.id.vehicle_data_vin_edit, "field 'editVin'", ValidatingTextViewWithoutBorder.class);
    view = Utils.findRequiredView(source, R.id.vehicle_data_avatar, "field 'imgCarAvatar' and method 'onAvatarImageTapped'");
    target.imgCarAvatar = Utils.castView(view, R.id.vehicle_data_avatar, "field 'imgCarAvatar'", CarAvatarImageView.class);
    viewCarAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the same handler used by the avatar panel image and the avatar hit box, so all
        // three views react identically.
        target.onAvatarImageTapped();
      }
    });
    target.lblDongleId = Utils.findRequiredViewAsType(source, R.id.vehicle_data_dongle_id_label, "field 'lblDongleId'", TextView.class);
    target.txtDongleId = Utils.findRequiredViewAsType(source, R.id.vehicle_data_dongle_id_value, "field 'txtDongleId'", TextView.class);
    target.lblFirmwareVersion = Utils.findRequiredView(source, R.id.vehicle_data_firmware_version_label, "field 'lblFirmwareVersion'");
    target.txtFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.vehicle_data_firmware_version_value, "field 'txtFirmwareVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vehicle_data_tanksize_lite_info, "field 'flyoutTankSize' and method 'onTankSizeInfoTapped'");
    target.flyoutTankSize = Utils.castView(view, R.id.vehicle_data_tanksize_lite_info, "field 'flyoutTankSize'", TextView.class);
    viewFlyoutTankSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Toggle the tank size info flyout.
        TextView flyoutTankSize = target.flyoutTankSize;
        // Toggle: VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE; the tank size hit
        // box below repeats this logic, so tapping either view flips the same flyout.
        flyoutTankSize.setVisibility(flyoutTankSize.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      }
    });
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.not_paired_container, "field 'notPairedContainer' and method 'doCarPairing'");
    target.notPairedContainer = view;
    viewNotPaired = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ProfileCardCar car = target;
        ProfileCardCar.Delegate delegate = car.delegate;
        if (delegate != null) {
          delegate.onCarPairingTapped(car);
        }
      }
    });
    target.infoPanel = Utils.findRequiredViewAsType(source, R.id.avatar_panel_info, "field 'infoPanel'", TextView.class);
    target.avatarPanelNickname = Utils.findRequiredViewAsType(source, R.id.avatar_panel_nickname, "field 'avatarPanelNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.avatar_panel_car_avatar, "field 'imgAvatarCarAvatar' and method 'onAvatarImageTapped'");
    target.imgAvatarCarAvatar = Utils.castView(view, R.id.avatar_panel_car_avatar, "field 'imgAvatarCarAvatar'", CarAvatarImageView.class);
    viewAvatarPanelAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageTapped();
      }
    });
    target.premiumSubscriptionLabel = Utils.findRequiredViewAsType(source, R.id.premium_subscription_label, "field 'premiumSubscriptionLabel'", TextView.class);
    target.containerSubscriptionContent = Utils.findRequiredViewAsType(source, R.id.container_subscription_content, "field 'containerSubscriptionContent'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_premium_subscription_prolongation, "field 'btnProlongPremiumSubscription' and method 'onProlongPremiumSubscriptionTapped'");
    target.btnProlongPremiumSubscription = view;
    viewProlongPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the card's context and the prolongation target the premium module reports at tap
        // time, not at bind time.
        Util.openPremiumProlongation(target.getContext(), Core.instance.premiumModule.getProlongationTarget());
      }
    });
    target.btnProlongPremiumSubscriptionContent = Utils.findRequiredViewAsType(source, R.id.btn_premium_subscription_prolongation_content, "field 'btnProlongPremiumSubscriptionContent'", TextView.class);
    target.taxBookIsActiveRow = Utils.findRequiredView(source, R.id.vehicle_data_car_tax_book_is_active_row, "field 'taxBookIsActiveRow'");
    target.taxBookSubscriptionEnd = Utils.findRequiredViewAsType(source, R.id.vehicle_data_car_tax_book_subscription_end, "field 'taxBookSubscriptionEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activate_tax_book_button, "field 'activateTaxBookButton' and method 'onActivateTaxBookTapped'");
    target.activateTaxBookButton = view;
    viewActivateTaxBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ProfileCardCar car = target;
        // The card's context is cast to MainOverviewActivity to reach its support fragment
        // manager; the null branch only logs and shows nothing.
        FragmentActivity context = (MainOverviewActivity) car.getContext();
        if (context == null) {
          RydLog.logWarning(car, "Can not show ActivateTaxBookDialog: No context");
        } else {
          FragmentManager manager = context.getSupportFragmentManager();
          // The card's thingId serves both as the dialog's argument and as the fragment tag.
          BuyTaxBookDialog.newInstance(car.thingId).show(manager, car.thingId);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.extend_tax_book_button, "field 'extendTaxBookButton' and method 'extendTaxBookTapped'");
    target.extendTaxBookButton = view;
    viewExtendTaxBook = view;
    // Shows the same BuyTaxBookDialog for the same thingId as the activate button, with the same
    // warning text when there is no context.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ProfileCardCar car = target;
        FragmentActivity context = (MainOverviewActivity) car.getContext();
        if (context == null) {
          RydLog.logWarning(car, "Can not show ActivateTaxBookDialog: No context");
        } else {
          FragmentManager manager = context.getSupportFragmentManager();
          BuyTaxBookDialog.newInstance(car.thingId).show(manager, car.thingId);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.easy_park_settings, "field 'easyParkSettingsButton' and method 'easyParkSettingsTapped'");
    target.easyParkSettingsButton = Utils.castView(view, R.id.easy_park_settings, "field 'easyParkSettingsButton'", Button.class);
    viewEasyParkSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ProfileCardCar car = target;
        ProfileCardCar.Delegate delegate = car.delegate;
        if (delegate != null) {
          delegate.onEasyParkSettingsTapped(car);
        }
      }
    });
    // The hit boxes have no card field; they are bound only to carry a listener, so their
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.fragment_car_data_img_avatar_hit_box, "method 'onAvatarImageTapped'");
    viewAvatarHitBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_car_data_btn_tank_size_lite_info_hit_box, "method 'onTankSizeInfoTapped'");
    viewTankSizeInfoHitBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Toggle the tank size info flyout.
        TextView flyoutTankSize = target.flyoutTankSize;
        flyoutTankSize.setVisibility(flyoutTankSize.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      }
    });
  }

  /**
   * Must be called at most once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ProfileCardCar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Card fields are cleared first so the card holds no view references after unbinding; the
    // listeners are then removed so the views no longer capture the card.
    target.containerTitleRow = null;
    target.editNickName = null;
    target.editMaker = null;
    target.editModel = null;
    target.editYear = null;
    target.editFuelType = null;
    target.editLicensePlate = null;
    target.editOdometer = null;
    target.editTankSize = null;
    target.editExaminationDate = null;
    target.editVin = null;
    target.imgCarAvatar = null;
    target.lblDongleId = null;
    target.txtDongleId = null;
    target.lblFirmwareVersion = null;
    target.txtFirmwareVersion = null;
    target.flyoutTankSize = null;
    target.notPairedContainer = null;
    target.infoPanel = null;
    target.avatarPanelNickname = null;
    target.imgAvatarCarAvatar = null;
    target.premiumSubscriptionLabel = null;
    target.containerSubscriptionContent = null;
    target.btnProlongPremiumSubscription = null;
    target.btnProlongPremiumSubscriptionContent = null;
    target.taxBookIsActiveRow = null;
    target.taxBookSubscriptionEnd = null;
    target.activateTaxBookButton = null;
    target.extendTaxBookButton = null;
    target.easyParkSettingsButton = null;

    // Each kept view is dereferenced without a null check; this holds because the constructor
    // assigns all eleven or throws before a binding exists.
    viewExaminationDate.setOnClickListener(null);
    viewExaminationDate = null;
    viewCarAvatar.setOnClickListener(null);
    viewCarAvatar = null;
    viewFlyoutTankSize.setOnClickListener(null);
    viewFlyoutTankSize = null;
    viewNotPaired.setOnClickListener(null);
    viewNotPaired = null;
    viewAvatarPanelAvatar.setOnClickListener(null);
    viewAvatarPanelAvatar = null;
    viewProlongPremium.setOnClickListener(null);
    viewProlongPremium = null;
    viewActivateTaxBook.setOnClickListener(null);
    viewActivateTaxBook = null;
    viewExtendTaxBook.setOnClickListener(null);
    viewExtendTaxBook = null;
    viewEasyParkSettings.setOnClickListener(null);
    viewEasyParkSettings = null;
    viewAvatarHitBox.setOnClickListener(null);
    viewAvatarHitBox = null;
    viewTankSizeInfoHitBox.setOnClickListener(null);
    viewTankSizeInfoHitBox = null;
  }
}
