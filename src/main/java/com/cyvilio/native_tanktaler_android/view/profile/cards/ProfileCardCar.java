/*
 * Binds and fills a profile card showing one car's editable data, avatar picker, device info,
 * premium subscription and tax book rows. setCar loads a car by id from Core into the fields,
 * after first flushing edits for the previous car. patchCarData later compares each field with the
 * stored car and sends only changed values, and onPause also triggers it. The chosen avatar lives
 * in avatarModel and avatarColor, set by picker listeners built in initViews and rendered by
 * updateAvatarViews. initViews must run before setCar or any field access because it binds the
 * views, and reset unbinds them.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingDevice;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscription;
import com.cyvilio.native_tanktaler_android.core.requests.PatchCarThingRequest;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.events.MyDatePickerDialog;
import com.cyvilio.native_tanktaler_android.view.profile.CarAvatarColorView;
import com.cyvilio.native_tanktaler_android.view.util.CustomUrlSpan;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ProfileCardCar extends BasicInfoCardView
        implements MyDatePickerDialog.IMyDatePickerDialogListener, ProfileCardLifecycle {

    /**
     * Picker image views, paired by index with the carAvatars array built in initViews; the setup
     * loop indexes both, so the two arrays must keep the same length of nine.
     */
    public static final int[] carAvatarViewIds = new int[]{
            R.id.img_car_avatar_0,
            R.id.img_car_avatar_1,
            R.id.img_car_avatar_2,
            R.id.img_car_avatar_3,
            R.id.img_car_avatar_4,
            R.id.img_car_avatar_5,
            R.id.img_car_avatar_6,
            R.id.img_car_avatar_7,
            R.id.img_car_avatar_8
    };

    /**
     * Swatch view ids, paired by index with the ten colours in initViews' avatarColors array,
     * which must stay the same length.
     */
    public static final int[] carColorViewIds = new int[]{
            R.id.car_avatar_color_0,
            R.id.car_avatar_color_1,
            R.id.car_avatar_color_2,
            R.id.car_avatar_color_3,
            R.id.car_avatar_color_4,
            R.id.car_avatar_color_5,
            R.id.car_avatar_color_6,
            R.id.car_avatar_color_7,
            R.id.car_avatar_color_8,
            R.id.car_avatar_color_9
    };
    /**
     * Static scratch array reused by updateAvatarViews for the HSV conversion; every instance
     * shares it, so its contents only mean something during one call.
     */
    public static final float[] hsvBuffer = new float[3];
    /**
     * Picker choice that is not necessarily saved yet; a null avatarModel makes updateAvatarViews
     * reload both model and colour from the stored car.
     */
    public int avatarColor;
    public CarAvatar.Model avatarModel;
    @BindView( R.id.containerTitleRow )
    public View containerTitleRow;
    @BindView( R.id.flyoutTankSize )
    public TextView flyoutTankSize;
    @BindView( R.id.infoPanel )
    public TextView infoPanel;
    @BindView( R.id.easyParkSettingsButton )
    public Button easyParkSettingsButton;
    @BindView( R.id.containerSubscriptionContent )
    public ViewGroup containerSubscriptionContent;
    @BindView( R.id.premiumSubscriptionLabel )
    public TextView premiumSubscriptionLabel;
    @BindView( R.id.btnProlongPremiumSubscription )
    public View btnProlongPremiumSubscription;
    @BindView( R.id.btnProlongPremiumSubscriptionContent )
    public TextView btnProlongPremiumSubscriptionContent;
    @BindView( R.id.avatarPanelNickname )
    public TextView avatarPanelNickname;
    @BindView( R.id.txtDongleId )
    public TextView txtDongleId;
    @BindView( R.id.lblDongleId )
    public TextView lblDongleId;
    @BindView( R.id.imgCarAvatar )
    public CarAvatarImageView imgCarAvatar;
    @BindView( R.id.imgAvatarCarAvatar )
    public CarAvatarImageView imgAvatarCarAvatar;
    @BindView( R.id.taxBookIsActiveRow )
    public View taxBookIsActiveRow;
    @BindView( R.id.taxBookSubscriptionEnd )
    public TextView taxBookSubscriptionEnd;
    @BindView( R.id.txtFirmwareVersion )
    public TextView txtFirmwareVersion;
    @BindView( R.id.lblFirmwareVersion )
    public View lblFirmwareVersion;
    @BindView( R.id.extendTaxBookButton )
    public View extendTaxBookButton;
    @BindView( R.id.activateTaxBookButton )
    public View activateTaxBookButton;
    @BindView( R.id.notPairedContainer )
    public View notPairedContainer;
    // basic info
    @BindView( R.id.editNickName )
    public ValidatingTextViewWithoutBorder editNickName;
    @BindView( R.id.editMaker )
    public EditText editMaker;
    @BindView( R.id.editModel )
    public EditText editModel;
    @BindView( R.id.editYear )
    public EditText editYear;
    @BindView( R.id.editFuelType )
    public EditText editFuelType;
    @BindView( R.id.editLicensePlate )
    public ValidatingTextViewWithoutBorder editLicensePlate;
    @BindView( R.id.editOdometer )
    public ValidatingTextViewWithoutBorder editOdometer;
    @BindView( R.id.editTankSize )
    public ValidatingTextViewWithoutBorder editTankSize;

    // advanced info
    @BindView( R.id.editVin )
    public ValidatingTextViewWithoutBorder editVin;
    @BindView( R.id.editExaminationDate )
    public ValidatingTextViewWithoutBorder editExaminationDate;
    /**
     * Id of the shown car; it stays null until setCar, and while it is null patchCarData sends
     * nothing.
     */
    public String carId;
    public Unbinder unbinder;
    public Delegate delegate;
    /**
     * Opens the car data dialog through the delegate for the maker, model, year and fuel fields.
     * It returns early when the id no longer resolves to a car in Core, so the delegate only
     * receives an id that was found at click time.
     */
    public View.OnClickListener carDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = (Activity) getContext();
            if (activity == null) {
                RydLog.logWarning(this, "Can not show Car Data Dialog: No context");
                return;
            }

            if (Core.instance.things.getCar(carId) == null) {
                RydLog.logError(this, "Car missing in ProfileCardCar. Not reacting to click.", null);
                return;
            }

            delegate.onCarInfoRequested(carId);
        }
    };
    // car thing
    public CarThing carThing;

    public ProfileCardCar(
            Context context, @Nullable
            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the car once per setCar and caches it; it returns null when Core has no car for
     * carId, and every caller in this class checks for that.
     */
    private CarThing getCarThing() {
        if (this.carThing == null) {
            this.carThing = Core.instance.things.getCar(this.carId);
        }
        return this.carThing;
    }

    /**
     * Empty or non-numeric text such as "" or "40L" gives -1, and patchCarData compares that value
     * with the stored tank size.
     */
    private int getTankSize() {
        try {
            return Integer.parseInt(this.editTankSize.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String getVin() {
        return this.editVin.getText().toString();
    }

    @Override
    public void reset() {
        this.flyoutTankSize.setText("");
        // unbinder is null if initViews never ran.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onCancelled() {
        // A dismissed picker leaves the examination field empty, both here and again through
        // onDateSelected(0).
        this.editExaminationDate.setText("");
        ProfileCardCar.this.onDateSelected(0);
    }

    @Override
    public void onDateSelected(long time) {
        // Zero or negative times clear the field; positive times are formatted into it.
        if (time > 0) {
            Date date = new Date(time);
            this.editExaminationDate.setText(PlatformVersion.D(date));
        } else {
            this.editExaminationDate.setText("");
        }
    }

    public CarAvatar getAvatar() {
        // Falls back to the default model and keeps it, so later calls return the same model; the
        // colour is used as it is.
        if (this.avatarModel == null) {
            RydLog.logWarning(this, "No avatar image found. Fallback to default limo.");
            this.avatarModel = CarAvatar.DEFAULT_AVATAR.getModelImage();
        }
        return new CarAvatar(this.avatarModel, this.avatarColor);
    }

    public String getCarId() {
        return this.carId;
    }

    public String getExaminationDateString() {
        // Empty text and unparsable dates both give ""; otherwise the parsed date is moved ten
        // days later before being formatted back to text.
        String stringRep = this.editExaminationDate.getText().toString().trim();
        if (stringRep.isEmpty()) {
            return "";
        }

        Date date = PlatformVersion.U(stringRep);
        if (date == null) {
            return "";
        }

        long timeShift = date.getTime();
        timeShift += TimeUnit.DAYS.toMillis(10);
        date.setTime(timeShift);
        return PlatformVersion.D(date);
    }

    public String getLicensePlate() {
        return this.editLicensePlate.getText().toString().trim();
    }

    public String getNickName() {
        return this.editNickName.getText().toString().trim();
    }

    /**
     * Empty or non-numeric input yields 0 instead of an error.
     */
    public int getOdometerKm() {
        try {
            return Integer.parseInt(this.editOdometer.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    @Override
    public void initViews() {
        // Binding must come first, because every annotated field used below is injected here.
        this.unbinder = ButterKnife.bind(this);

        InputFilter[] vinFilter = new InputFilter[]{
                new InputFilter.AllCaps()
        };
        InputFilter[] plateFilter = new InputFilter[]{
                new InputFilter.AllCaps()
        };

        this.editLicensePlate.setFilters(plateFilter);
        this.editVin.setFilters(vinFilter);

        this.editLicensePlate.setOptional(true);

        // Plate entry uses the postal-address text variation with suggestions turned off.
        int inputTypes = InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        this.editLicensePlate.setInputType(inputTypes);

        // The maker, model, year and fuel fields get the car data listener only when a context is
        // present.
        Activity activity = (Activity) getContext();
        if (activity == null) {
            RydLog.logWarning(this, "Can not init spinners: Fragment not attached to window. Will be re-done then.");
        } else {
            this.editFuelType.setOnClickListener(this.carDataClickListener);
            this.editMaker.setOnClickListener(this.carDataClickListener);
            this.editModel.setOnClickListener(this.carDataClickListener);
            this.editYear.setOnClickListener(this.carDataClickListener);
        }

        // This order sets which model each picker view shows: index i goes to the view at
        // carAvatarViewIds[i], and every thumbnail is white.
        CarAvatar[] carAvatars = new CarAvatar[]{
                new CarAvatar(CarAvatar.Model.limo3, Color.WHITE),
                new CarAvatar(CarAvatar.Model.small1, Color.WHITE),
                new CarAvatar(CarAvatar.Model.suv, Color.WHITE),
                new CarAvatar(CarAvatar.Model.limo1, Color.WHITE),
                new CarAvatar(CarAvatar.Model.small2, Color.WHITE),
                new CarAvatar(CarAvatar.Model.sporty, Color.WHITE),
                new CarAvatar(CarAvatar.Model.limo2, Color.WHITE),
                new CarAvatar(CarAvatar.Model.hotrod, Color.WHITE),
                new CarAvatar(CarAvatar.Model.small3, Color.WHITE)
        };

        // Picking a model only updates avatarModel and the views; nothing is saved until
        // onCarDataDialogResult or patchCarData.
        View.OnClickListener avatarClickListener = view -> {
            CarAvatarImageView imageView = (CarAvatarImageView) view;
            CarAvatar carAvatar = imageView.getAvatar();
            if (carAvatar == null) {
                return;
            }

            this.avatarModel = carAvatar.getModelImage();
            CarThing carThing = getCarThing();
            if (carThing != null) {
                updateAvatarViews(carThing);
            }
        };

        for (int i = 0; i < carAvatarViewIds.length; i++) {
            CarAvatarImageView view = this.findViewById(carAvatarViewIds[i]);
            view.setAvatar(carAvatars[i]);
            view.setOnClickListener(avatarClickListener);
        }

        int[] avatarColors = new int[]{
                getContextColor(R.color.avatar_car_color_0),
                getContextColor(R.color.avatar_car_color_1),
                getContextColor(R.color.avatar_car_color_2),
                getContextColor(R.color.avatar_car_color_3),
                getContextColor(R.color.avatar_car_color_4),
                getContextColor(R.color.avatar_car_color_5),
                getContextColor(R.color.avatar_car_color_6),
                getContextColor(R.color.avatar_car_color_7),
                getContextColor(R.color.avatar_car_color_8),
                getContextColor(R.color.avatar_car_color_9)
        };

        // Unlike picking a model, picking a colour also toggles back to the basic info panel.
        View.OnClickListener colorClickListener = view -> {
            CarAvatarColorView colorView = (CarAvatarColorView) view;

            ProfileCardCar.this.avatarColor = colorView.getColor();
            CarThing carThing = getCarThing();
            if (carThing != null) {
                updateAvatarViews(carThing);
            }
            togglePanel(R.id.basicInfo);
        };

        for (int i = 0; i < carColorViewIds.length; i++) {
            CarAvatarColorView view = this.findViewById(carColorViewIds[i]);
            view.setColor(avatarColors[i]);
            view.setOnClickListener(colorClickListener);
        }

        String flyoutText = getResources().getString(R.string.PROFILE_label_info_flyout_tank_size_clickable);
        // The whole flyout text is made clickable and opens the tank size support page in a
        // browser.
        Util.setClickableText(this.flyoutTankSize, flyoutText, 0xFF002BFF, () -> {
            String supportUrl = "https://links.carapp.example/tanksize";
            WebUtils.INSTANCE.openUrlInBrowser(getContext(), supportUrl, true);
        });

        // Each validating field gets its pattern from InputValidator; patchCarData checks nickname
        // and VIN against the same validators again.
        this.editNickName.setRegExValidator(InputValidator.CAR_NICKNAME.pattern);
        this.editOdometer.setRegExValidator(InputValidator.ODOMETER.pattern);
        this.editExaminationDate.setRegExValidator(InputValidator.EXAMINATION_DATE.pattern);
        this.editVin.setRegExValidator(InputValidator.VIN.pattern);

        // disable keyboard input on spinners
        this.editMaker.setKeyListener(null);
        this.editModel.setKeyListener(null);
        this.editFuelType.setKeyListener(null);
        this.editYear.setKeyListener(null);
    }

    @Override
    public void onCarDataDialogResult(int positionId) {
        // positionId is the panel the dialog returns to, and only the basic info panel leads to an
        // avatar save.
        if (positionId == R.id.basicInfo) {
            // user came from avatar picker. let's save it.
            Core.instance.things.saveAvatar(this.carId, getAvatar());
        }
    }

    @OnClick( {
            R.id.imgCarAvatar, R.id.avatarLabel, R.id.imgAvatarCarAvatar
    } )
    public void onAvatarImageTapped() {
        // The small avatar's on-screen position is stored as the origin of the basic info
        // sub-panel before that panel is toggled; the loop stops at the first panel with that id.
        Point absCoordsImageView = ViewUtils.getAbsolutePosition(imgCarAvatar);

        for (SubPanel subPanel : subPanels) {
            if (subPanel.panelView.getId() == R.id.basicInfo) {
                subPanel.origin = absCoordsImageView;
                break;
            }
        }

        togglePanel(R.id.basicInfo);
    }

    @Override
    public void onPause() {
        // Hiding the flyout and patching here writes edits back whenever the card is paused.
        this.flyoutTankSize.setVisibility(View.GONE);
        patchCarData();
    }

    public final int getContextColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Builds a patch holding only the fields whose edited value differs from the stored car.
     * Nickname and VIN are left out if they fail validation, while plate, tank size, odometer and
     * examination date are added without a check.
     */
    public final void patchCarData() {
        PatchCarThingRequest.CarPatch request = new PatchCarThingRequest.CarPatch();

        CarThing carThing = getCarThing();
        if (carThing == null) {
            RydLog.logWarning(this, "Can not check for data to patch: Car not found!");
        } else {

            if (!PlatformVersion.z(carThing.getNickName(), this.getNickName())) {
                if (InputValidator.CAR_NICKNAME.isValid(this.getNickName())) {
                    request.set(PatchCarThingRequest.CarPatch.CarField.NICKNAME, this.getNickName());
                }
            }
            if (!PlatformVersion.z(carThing.getLicensePlate(), this.getLicensePlate())) {
                request.set(PatchCarThingRequest.CarPatch.CarField.LICENSE_PLATE, this.getLicensePlate());
            }
            // An unparsable tank size gives -1, which counts as a change unless the stored size is
            // also -1.
            if (carThing.getTankSizeL() != this.getTankSize()) {
                request.set(PatchCarThingRequest.CarPatch.CarField.FUEL_TANK_SIZE_L, Integer.toString(this.getTankSize()));
            }
            // The server field is in metres, so 12345 km becomes "12345000". Inputs above 2147483
            // km overflow int in the multiplication.
            if (carThing.getOdometerKM() != this.getOdometerKm()) {
                request.set(PatchCarThingRequest.CarPatch.CarField.ODOMETER_M, Integer.toString(this.getOdometerKm() * 1000));
            }
            if (!PlatformVersion.z(carThing.ymmeAspect().getVin(), this.getVin())) {
                if (InputValidator.VIN.isValid(this.getVin())) {
                    request.set(PatchCarThingRequest.CarPatch.YmmeField.VIN, this.getVin());
                }
            }

            // The value compared and parsed here is the ten-day-shifted string from
            // getExaminationDateString, and an unparsable one sends null for the field.
            if (!PlatformVersion.z(carThing.getExaminationDate(), this.getExaminationDateString())) {
                Date date = PlatformVersion.U(this.getExaminationDateString());
                request.set(PatchCarThingRequest.CarPatch.CarField.EXAMINATION_DATE, date == null ? null : CalendarUtils.formatServerDate(date.getTime()));
            }

        }

        // Nothing is sent without a car id or with an empty patch, and the avatar is saved only
        // together with a patch that is sent.
        if (this.carId != null && !request.isEmpty()) {
            Core.instance.things.patchCar(this.carId, request, new WeakReference<>(null));
            Core.instance.things.saveAvatar(getCarId(), getAvatar());

            RydLog.logInfo(this, "Car data has changed for carId: " + this.carId);
        }
    }

    public void setCar(Delegate delegate, String id) {
        // Pending edits are flushed while carId still names the previous car; swapping these steps
        // would patch the new car with the old car's field values.
        this.patchCarData();
        this.delegate = delegate;
        this.carId = id;

        // Without these resets, getCarThing would return the old car and updateAvatarViews would
        // keep the old avatar model.
        this.carThing = null;
        this.avatarModel = null;

        CarThing carThing = getCarThing();
        if (carThing == null) {
            RydLog.logError(this, "Missing car!");
            return;
        }

        this.notPairedContainer.setVisibility(carThing.isPaired() ? View.GONE : View.VISIBLE);
        // Schedules a redraw of the container 20 ms later.
        this.notPairedContainer.postInvalidateDelayed(20);

        this.editNickName.setText(carThing.getNickName());
        this.avatarPanelNickname.setText(this.editNickName.getText());

        this.editMaker.setText(carThing.ymmeAspect().getMaker());
        this.editModel.setText(carThing.ymmeAspect().getModel());
        this.editYear.setText(carThing.ymmeAspect().getYearString());
        this.editLicensePlate.setText(carThing.getLicensePlate());
        this.editFuelType.setText(carThing.ymmeAspect().getFuelDisplayName());

        String odometer = "";
        int odometerKM = carThing.getOdometerKM();
        // Negative odometer values are shown as an empty field.
        if (odometerKM >= 0) {
            odometer = String.valueOf(odometerKM);
        }
        this.editOdometer.setText(odometer);
        // A measured odometer is read-only, and its hint says so.
        boolean measured = carThing.getOdometerMeasureType().isMeasured();
        this.editOdometer.setEnabled(!measured);
        this.editOdometer.setHint(measured ? R.string.GENERAL_hint_car_odometer_measured : R.string.GENERAL_hint_car_odometer);

        String tankSize = "";
        // Tank sizes of 0 or 1 litre, or any smaller value, are shown as empty.
        if (carThing.getTankSizeL() > 1) {
            tankSize = "" + carThing.getTankSizeL();
        }
        this.editTankSize.setText(tankSize);
        this.editVin.setText(carThing.ymmeAspect().getVin());

        String examDate = "";
        if (carThing.getExaminationDate() != null) {
            examDate = carThing.getExaminationDate();
        }
        this.editExaminationDate.setText(examDate);

        ThingDevice device = carThing.getDevice();


        // For lite cars and cars without a device, the dongle rows become INVISIBLE and keep their
        // space, while the firmware rows become GONE.
        if (carThing.isLite() ||
            device == null) {
            this.lblDongleId.setVisibility(View.INVISIBLE);
            this.txtDongleId.setVisibility(View.INVISIBLE);
            this.lblFirmwareVersion.setVisibility(View.GONE);
            this.txtFirmwareVersion.setVisibility(View.GONE);
        } else {
            this.lblDongleId.setVisibility(View.VISIBLE);
            this.txtDongleId.setVisibility(View.VISIBLE);

            String dongle = "";
            if (device.getCode() != null) {
                dongle = device.getCode();
            }
            this.txtDongleId.setText(dongle);

            // Depending on the firmware version check, both firmware rows are hidden or both are
            // shown; when shown, a null version becomes empty text.
            if (PlatformVersion.n0(device.getFirmwareVersion())) {
                this.lblFirmwareVersion.setVisibility(View.GONE);
                this.txtFirmwareVersion.setVisibility(View.GONE);
            } else {
                this.lblFirmwareVersion.setVisibility(View.VISIBLE);
                this.txtFirmwareVersion.setVisibility(View.VISIBLE);

                String firmwareVersion = "";
                if (device.getFirmwareVersion() != null) {
                    firmwareVersion = device.getFirmwareVersion();
                }
                this.txtFirmwareVersion.setText(firmwareVersion);
            }
        }

        // These first show the stored avatar, and updateAvatarViews below replaces it with the
        // current picker state.
        this.imgCarAvatar.setAvatar(carThing.getAvatar());
        this.imgAvatarCarAvatar.setAvatar(carThing.getAvatar());

        CarAvatar carAvatar = carThing.getAvatar();
        this.containerTitleRow.setBackgroundColor(carAvatar.getColor());

        ViewUtils.hideKeyboard(this.getContext(), this.editNickName);

        // info panel - text
        if (getContext() != null) {
            // Links the clickable phrase inside the existing info text to the privacy policy page.
            String clickableString = getResources().getString(R.string.PROFILE_label_car_card_info_clickable);
            String infoPanelText = this.infoPanel.getText().toString();

            Util.enableLinks(this.infoPanel);
            SpannableString spannableString = new SpannableString(infoPanelText);

            // An indexOf result below 1 means the phrase is absent (-1) or at the very start (0),
            // and in both cases the text is set without a link.
            if (infoPanelText.indexOf(clickableString) < 1) {
                this.infoPanel.setText(spannableString);
            } else {
                // link to privacy policy
                String privacyPolicyUrl = "https://links.carapp.example/privacy";

                int urlColor = ContextCompat.getColor(getContext(), R.color.waterBlue);
                CustomUrlSpan link = new CustomUrlSpan(privacyPolicyUrl, urlColor);
                // The span covers the phrase's first occurrence; a phrase at index 40 with length
                // 14 spans 40 to 54.
                spannableString.setSpan(
                        link, infoPanelText.indexOf(clickableString),
                        infoPanelText.indexOf(clickableString) + clickableString.length(), 0);
                this.infoPanel.setText(spannableString);

            }
        }

        // This runs after the title row colour was set above and overrides it with the
        // brightness-adjusted colour.
        this.updateAvatarViews(carThing);

        CarThingFeaturePremiumSubscription premiumFeature = carThing.featuresAspect().premiumSubscriptionFeature();
        // The block is first shown for premium cars, with the prolong button hidden and its text
        // reset, and the switch below then adjusts it.
        this.containerSubscriptionContent.setVisibility(premiumFeature.isPremium() ? View.VISIBLE : View.GONE);
        btnProlongPremiumSubscription.setVisibility(View.GONE);
        btnProlongPremiumSubscriptionContent.setText(R.string.PROFILE_btn_prolong);

        // branches on the ordinal of the subscription type
        int typeOrdinal = premiumFeature.getType().ordinal();
        // Ordinal 3 hides the block, 1 shows the unlimited label, and 0 and 2 show an expiry
        // label; any other ordinal keeps the defaults, and reordering the enum changes this
        // mapping.
        switch (typeOrdinal) {
            case 3:
                this.containerSubscriptionContent.setVisibility(GONE);
                break;
            case 1:
                this.premiumSubscriptionLabel.setText(R.string.PROFILE_label_premium_subscription_forever);
                break;
            case 0:
            case 2:
                Date liveTime = premiumFeature.getExpiryDate();

                // Auto-renewing subscriptions show the renewal date and others the end date, both
                // taken from the same expiry date.
                if (premiumFeature.isAutoRenewing()) {
                    // Autorenewal - Messaging
                    String prolongsString = this.getResources().getString(R.string.PROFILE_lbl_prolongs_at, Util.formatDate(liveTime));
                    this.premiumSubscriptionLabel.setText(prolongsString);
                } else {
                    // Normal Abo - Messaging
                    String validUntil = this.getResources().getString(R.string.PROFILE_lbl_valid_until, Util.formatDate(liveTime));
                    this.premiumSubscriptionLabel.setText(validUntil);
                }

                // The prolong button only appears when an expiry date exists.
                this.btnProlongPremiumSubscription.setVisibility(liveTime == null ? View.GONE : View.VISIBLE);
                break;
        }

        CarThingAspectTaxBook.TaxBookState taxBookState = carThing.taxBookAspect().getTaxBookState();
        // Both rows start hidden, so a state with no matching case shows neither.
        this.taxBookIsActiveRow.setVisibility(View.GONE);
        this.activateTaxBookButton.setVisibility(View.GONE);
        // branches on the ordinal of the tax book state
        switch (taxBookState.ordinal()) {
            // Ordinal 1 offers activation except on lite cars, 2 shows the active row without an
            // end date, and 3 and 4 show it with the end date and the extend button.
            case 1:
                if (!carThing.isLite()) {
                    this.activateTaxBookButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                this.taxBookIsActiveRow.setVisibility(View.VISIBLE);
                this.taxBookSubscriptionEnd.setVisibility(GONE);
                this.extendTaxBookButton.setVisibility(GONE);
                break;
            case 3:
            case 4:
                this.taxBookIsActiveRow.setVisibility(View.VISIBLE);
                this.taxBookSubscriptionEnd.setVisibility(View.VISIBLE);
                this.extendTaxBookButton.setVisibility(View.VISIBLE);
                String str = Util.formatDate(carThing.taxBookAspect().getTaxBookSubscriptionEndDate());
                // A null formatted date becomes empty, so the label still renders.
                if (str == null) {
                    str = "";
                }
                this.taxBookSubscriptionEnd.setText(getResources().getString(R.string.PROFILE_lbl_valid_until, str));
                break;
        }

        if (carThing.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.easyPark)) {
            this.easyParkSettingsButton.setVisibility(View.VISIBLE);
        } else {
            this.easyParkSettingsButton.setVisibility(View.GONE);
        }

    }

    /**
     * Loads model and colour from the stored car only when no model is chosen yet, marks the
     * picker thumbnail with the matching model as selected, and redraws both avatar images with
     * the current choice.
     */
    public final void updateAvatarViews(CarThing carThing) {
        if (this.avatarModel == null) {
            this.avatarModel = carThing.getAvatar().getModelImage();
            this.avatarColor = carThing.getAvatar().getColor();
        }

        for (int carAvatarViewId : carAvatarViewIds) {
            CarAvatarImageView imageView2 = findViewById(carAvatarViewId);
            CarAvatar avatar = imageView2.getAvatar();
            // Selection compares models only; colour plays no part in the match.
            imageView2.setSelected(avatar != null && avatar.getModelImage() == this.avatarModel);
        }

        CarAvatar carAvatar = this.getAvatar();
        imgAvatarCarAvatar.setAvatar(carAvatar);
        imgCarAvatar.setAvatar(carAvatar);

        // adapt Brightness
        int c = this.avatarColor;
        // Light, unsaturated colours (saturation below 0.1 and value above 0.7) get their value
        // capped at 0.7, so white (0, 0, 1) becomes a light grey; saturated or darker colours pass
        // through unchanged.
        Color.colorToHSV(this.avatarColor, hsvBuffer);
        float[] hsv = hsvBuffer;
        if (hsv[1] < 0.1f &&
            hsv[2] > 0.7f) {
            hsv[2] = 0.7f;
            c = Color.HSVToColor(hsv);
        }

        this.containerTitleRow.setBackgroundColor(c);
    }

    /**
     * Callbacks to the host; within this class only onCarInfoRequested is called.
     */
    public interface Delegate {
        void onCarInfoRequested(String carId);

        void onCarChanged(ProfileCardCar foo);

        void onCarPatched(ProfileCardCar foo);

        void onCarRemoved(ProfileCardCar foo);
    }
}
