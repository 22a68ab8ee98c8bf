/*
 * Binds an existing driver card view. bind requires eight child ids in a fixed order, then casts
 * the given view to ECallDriverCard and returns a binding with it and six of the found views;
 * container_title and lbl_chk_main_driver are checked but not kept. getRoot returns the cast card.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.ecall.ECallDriverCard;
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;

public final class EcallCardDriverBinding implements ViewBinding {

	@NonNull
	public final ECallDriverCard rootView;

	@NonNull
	public final AppCompatCheckBox chkPrimary;
	@NonNull
	public final ValidatingTextViewWithoutBorder driverFirstName;
	@NonNull
	public final ValidatingTextViewWithoutBorder driverLastName;
	@NonNull
	public final ValidatingTextViewWithoutBorder driverPhoneNumber;
	/**
	 * Comes from R.id.img_user_avatar, so the field and id names differ.
	 */
	@NonNull
	public final UserTakenImageView userAvatar;
	/**
	 * Comes from R.id.lbl_title; the field name does not follow the id.
	 */
	@NonNull
	public final TextView titleLabel;

	/**
	 * Stores the references unchecked; only bind verifies that the views exist.
	 */
	public EcallCardDriverBinding(@NonNull final ECallDriverCard rootView,
								   @NonNull final AppCompatCheckBox chkPrimary,
								   @NonNull final ValidatingTextViewWithoutBorder driverFirstName,
								   @NonNull final ValidatingTextViewWithoutBorder driverLastName,
								   @NonNull final ValidatingTextViewWithoutBorder driverPhoneNumber,
								   @NonNull final UserTakenImageView userAvatar,
								   @NonNull final TextView titleLabel) {
		this.rootView = rootView;
		this.chkPrimary = chkPrimary;
		this.driverFirstName = driverFirstName;
		this.driverLastName = driverLastName;
		this.driverPhoneNumber = driverPhoneNumber;
		this.userAvatar = userAvatar;
		this.titleLabel = titleLabel;
	}

	@Override
	@NonNull
	public final View getRoot() {
		return this.rootView;
	}

	/**
	 * rootView must be a ViewGroup whose children hold the ids; findChildViewById skips rootView
	 * itself, so a view that is not a ViewGroup fails at chk_primary.
	 */
	@NonNull
	public static EcallCardDriverBinding bind(@NonNull final View rootView) {
		// Every required view is looked up in turn; the first missing one is reported by name.
		int id;
		missingId: {
			id = R.id.chk_primary;
			final AppCompatCheckBox chkPrimary = ViewBindings.findChildViewById(rootView, id);
			if (chkPrimary == null) {
				break missingId;
			}
			// Required for presence only and not stored, as with lbl_chk_main_driver below.
			id = R.id.container_title;
			final RelativeLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
			if (containerTitle == null) {
				break missingId;
			}
			id = R.id.driver_first_name;
			final ValidatingTextViewWithoutBorder driverFirstName = ViewBindings.findChildViewById(rootView, id);
			if (driverFirstName == null) {
				break missingId;
			}
			id = R.id.driver_last_name;
			final ValidatingTextViewWithoutBorder driverLastName = ViewBindings.findChildViewById(rootView, id);
			if (driverLastName == null) {
				break missingId;
			}
			id = R.id.driver_phone_number;
			final ValidatingTextViewWithoutBorder driverPhoneNumber = ViewBindings.findChildViewById(rootView, id);
			if (driverPhoneNumber == null) {
				break missingId;
			}
			id = R.id.img_user_avatar;
			final UserTakenImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
			if (userAvatar == null) {
				break missingId;
			}
			id = R.id.lbl_chk_main_driver;
			final TextView lblChkMainDriver = ViewBindings.findChildViewById(rootView, id);
			if (lblChkMainDriver == null) {
				break missingId;
			}
			id = R.id.lbl_title;
			final TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
			if (titleLabel == null) {
				break missingId;
			}
			// The cast to ECallDriverCard runs after every lookup succeeded, so a wrong root type
			// shows up as ClassCastException only when all children are present.
			return new EcallCardDriverBinding(
				(ECallDriverCard) rootView,
				chkPrimary,
				driverFirstName,
				driverLastName,
				driverPhoneNumber,
				userAvatar,
				titleLabel);
		}
		// Example: if only img_user_avatar is absent, the five lookups before it pass, id holds
		// R.id.img_user_avatar and the message ends with :id/img_user_avatar.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
