/*
 * Binds an existing car card view rather than inflating one. bind checks seventeen child ids in a
 * fixed order, then casts the given view to ECallCarCard and returns a binding holding it and ten
 * of the found views; the seven container and wrapper views are required but not kept. getRoot
 * returns the cast card.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.ecall.ECallCarCard;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.CollapsingHintEditContainer;
import com.cyvilio.native_tanktaler_android.view.util.views.CollapsingHintView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingSpinner;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;

public final class EcallCardCarBinding implements ViewBinding {

	/**
	 * The same object given to bind, cast to ECallCarCard; it is not inflated here.
	 */
	@NonNull
	public final ECallCarCard 						rootView;

	@NonNull
	public final CarAvatarImageView 				carAvatar;
	@NonNull
	public final TextView 							carNickName;

	/**
	 * Looked up under R.id.color, so the field name does not match the id; renaming one leaves the
	 * other unchanged.
	 */
	@NonNull
	public final ValidatingSpinner 					colorSpinner;

	/**
	 * Both hint views are kept, although their surrounding container views are only checked.
	 */
	@NonNull
	public final CollapsingHintView 				hintColor;
	@NonNull
	public final CollapsingHintView 				hintLicensePlate;

	/**
	 * Comes from R.id.input_car_fueltype; the field name's casing differs from the id.
	 */
	@NonNull
	public final ValidatingTextViewWithoutBorder 	inputCarFuelType;
	@NonNull
	public final ValidatingTextViewWithoutBorder 	inputCarMaker;
	@NonNull
	public final ValidatingTextViewWithoutBorder 	inputCarModel;
	@NonNull
	public final ValidatingTextViewWithoutBorder 	inputCarYear;
	/**
	 * Comes from R.id.licenseplate_textview, not an id named after the field.
	 */
	@NonNull
	public final ValidatingTextViewWithoutBorder 	licensePlateText;

	/**
	 * Stores the eleven references unchecked; the NonNull annotations are not enforced here.
	 */
	public EcallCardCarBinding(@NonNull final ECallCarCard rootView,
										@NonNull final CarAvatarImageView carAvatar,
										@NonNull final TextView carNickName,
										@NonNull final ValidatingSpinner colorSpinner,
										@NonNull final CollapsingHintView hintColor,
										@NonNull final CollapsingHintView hintLicensePlate,
										@NonNull final ValidatingTextViewWithoutBorder inputCarFuelType,
										@NonNull final ValidatingTextViewWithoutBorder inputCarMaker,
										@NonNull final ValidatingTextViewWithoutBorder inputCarModel,
										@NonNull final ValidatingTextViewWithoutBorder inputCarYear,
										@NonNull final ValidatingTextViewWithoutBorder licensePlateText) {
		this.rootView = rootView;
		this.carAvatar = carAvatar;
		this.carNickName = carNickName;
		this.colorSpinner = colorSpinner;
		this.hintColor = hintColor;
		this.hintLicensePlate = hintLicensePlate;
		this.inputCarFuelType = inputCarFuelType;
		this.inputCarMaker = inputCarMaker;
		this.inputCarModel = inputCarModel;
		this.inputCarYear = inputCarYear;
		this.licensePlateText = licensePlateText;
	}

	@Override
	@NonNull
	public final View getRoot() {
		return rootView;
	}

	/**
	 * findChildViewById searches only inside the children of rootView, never rootView itself; if
	 * rootView is not a ViewGroup or has no children, the first lookup fails and car_avatar is
	 * reported.
	 */
	@NonNull
	public static EcallCardCarBinding bind(@NonNull final View rootView) {
		// Every required view is looked up in turn; the first missing one is reported by name.
		int id;
		missingId: {
			// Each step reassigns id before its lookup, which is what lets the error path name the
			// failing view.
			id = R.id.car_avatar;
			final CarAvatarImageView carAvatar = ViewBindings.findChildViewById(rootView, id);
			if (carAvatar == null) {
				break missingId;
			}
			id = R.id.car_nick_name;
			final TextView carNickName = ViewBindings.findChildViewById(rootView, id);
			if (carNickName == null) {
				break missingId;
			}
			id = R.id.color;
			final ValidatingSpinner colorSpinner = ViewBindings.findChildViewById(rootView, id);
			if (colorSpinner == null) {
				break missingId;
			}
			// Required only for its presence; like the other container and ll_ views it is not
			// stored in the binding.
			id = R.id.container_car_edit_fields;
			final RelativeLayout containerCarEditFields = ViewBindings.findChildViewById(rootView, id);
			if (containerCarEditFields == null) {
				break missingId;
			}
			id = R.id.container_color;
			final RelativeLayout containerColor = ViewBindings.findChildViewById(rootView, id);
			if (containerColor == null) {
				break missingId;
			}
			id = R.id.container_fuel_type;
			// Typed as CollapsingHintEditContainer, so a plain layout under this id makes the cast
			// at assignment throw ClassCastException.
			final CollapsingHintEditContainer containerFuelType = ViewBindings.findChildViewById(rootView, id);
			if (containerFuelType == null) {
				break missingId;
			}
			id = R.id.container_license_plate;
			final RelativeLayout containerLicensePlate = ViewBindings.findChildViewById(rootView, id);
			if (containerLicensePlate == null) {
				break missingId;
			}
			id = R.id.container_title_text;
			final RelativeLayout containerTitleText = ViewBindings.findChildViewById(rootView, id);
			if (containerTitleText == null) {
				break missingId;
			}
			id = R.id.hint_color;
			final CollapsingHintView hintColor = ViewBindings.findChildViewById(rootView, id);
			if (hintColor == null) {
				break missingId;
			}
			id = R.id.hint_license_plate;
			final CollapsingHintView hintLicensePlate = ViewBindings.findChildViewById(rootView, id);
			if (hintLicensePlate == null) {
				break missingId;
			}
			id = R.id.input_car_fueltype;
			final ValidatingTextViewWithoutBorder inputCarFuelType = ViewBindings.findChildViewById(rootView, id);
			if (inputCarFuelType == null) {
				break missingId;
			}
			id = R.id.input_car_maker;
			final ValidatingTextViewWithoutBorder inputCarMaker = ViewBindings.findChildViewById(rootView, id);
			if (inputCarMaker == null) {
				break missingId;
			}
			id = R.id.input_car_model;
			final ValidatingTextViewWithoutBorder inputCarModel = ViewBindings.findChildViewById(rootView, id);
			if (inputCarModel == null) {
				break missingId;
			}
			id = R.id.input_car_year;
			final ValidatingTextViewWithoutBorder inputCarYear = ViewBindings.findChildViewById(rootView, id);
			if (inputCarYear == null) {
				break missingId;
			}
			id = R.id.licenseplate_textview;
			final ValidatingTextViewWithoutBorder licensePlateText = ViewBindings.findChildViewById(rootView, id);
			if (licensePlateText == null) {
				break missingId;
			}
			id = R.id.ll_input_car_maker;
			final CollapsingHintEditContainer llInputCarMaker = ViewBindings.findChildViewById(rootView, id);
			if (llInputCarMaker == null) {
				break missingId;
			}
			// The last required check; passing it means all seventeen ids were found.
			id = R.id.ll_model_year;
			final LinearLayout llModelYear = ViewBindings.findChildViewById(rootView, id);
			if (llModelYear == null) {
				break missingId;
			}

			// The root cast happens only after all seventeen lookups, so a missing child is
			// reported before a wrong root type raises ClassCastException.
			return new EcallCardCarBinding((ECallCarCard) rootView, carAvatar, carNickName, colorSpinner, hintColor, hintLicensePlate,
				inputCarFuelType, inputCarMaker, inputCarModel, inputCarYear, licensePlateText);
		}
		// Example: with car_avatar present but car_nick_name absent, id stays R.id.car_nick_name
		// and the message ends with :id/car_nick_name.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
