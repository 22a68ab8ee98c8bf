/*
 * Card for one of two eCall drivers: configure decides whether it edits the session's first driver
 * (index 0) or second driver (index 1), populate fills the name and phone fields, validateInput
 * checks them and writeToSession copies them back. Each card has a primary checkbox, but only the
 * index-0 card writes the flag, storing the inverse of its box into the second driver's record.
 * configure must run after inflation and before populate or writeToSession, since both branch on
 * driverIndex.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.databinding.EcallCardDriverBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.ryd.utils.RydLog;

import listeners.CheckedChangeListener;

public class ECallDriverCard extends CardView {
  /**
   * Stays -1 until configure runs; populate logs an error for it, while writeToSession treats it
   * like the second driver.
   */
  public int driverIndex = -1;
  public IDriverCardDelegate delegate;
  public EcallCardDriverBinding binding;


  /**
   * Reattached by setPrimaryChecked after each programmatic change.
   */
  public CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this, 1);

  public ECallDriverCard(final Context context,
      final AttributeSet attrs) {

    super(context, attrs);
  }

  public final void writeToSession(ECallSetupSession session) {
    // Index 0 writes driverOriginal; every other index writes lastDriverOriginal.
    if (driverIndex == 0) {
      final String firstName = binding.driverFirstName.getText().toString().trim();
      session.driverOriginal.setFirstName(firstName);

      final String lastName = binding.driverLastName.getText().toString().trim();
      session.driverOriginal.setLastName(lastName);

      final String phoneNumber = binding.driverPhoneNumber.getText().toString().trim();
      session.driverOriginal.setPhoneNumber(phoneNumber);

      final boolean displayOtherDriver = binding.chkPrimary.isChecked();
      // A checked box on the first card means the first driver is primary, so the second driver's
      // flag gets the inverse: checked stores false.
      session.lastDriverOriginal.setPrimary(!displayOtherDriver);
    } else {
      final String firstName = binding.driverFirstName.getText().toString().trim();
      session.lastDriverOriginal.setFirstName(firstName);

      final String lastName = binding.driverLastName.getText().toString().trim();
      session.lastDriverOriginal.setLastName(lastName);

      final String phoneNumber = binding.driverPhoneNumber.getText().toString().trim();
      session.lastDriverOriginal.setPhoneNumber(phoneNumber);
    }
  }

  public final void configure(int driverIndex, IDriverCardDelegate delegate) {
    this.driverIndex = driverIndex;
    this.delegate = delegate;


    binding.titleLabel.setText(driverIndex == 0 ?
        R.string.ECALL_CHANGE_DATA_title_first_driver :
        R.string.ECALL_CHANGE_DATA_title_second_driver);

    // INVISIBLE rather than GONE keeps the avatar's layout space on the second driver's card.
    binding.userAvatar.setVisibility(driverIndex == 0 ? VISIBLE : INVISIBLE);
  }

  // Returns true if any input is invalid.
  public final boolean validateInput() {
    boolean isError = false;
    if (driverIndex == 0) {
      // The non-short-circuit | runs every check even after one has failed.
      isError = isError | binding.driverFirstName.hasInvalidInput();
      isError = isError | binding.driverLastName.hasInvalidInput();
      isError = isError | binding.driverPhoneNumber.hasInvalidInput();
    } else {
      // Example: all three fields empty and the box unchecked yields no error for the second
      // driver.
      boolean stringsEmpty = StringUtils.isEmpty(binding.driverFirstName.getText().toString()) &&
          StringUtils.isEmpty(binding.driverLastName.getText().toString()) &&
          StringUtils.isEmpty(binding.driverPhoneNumber.getText().toString());

      // the second driver is only validated when checked as primary or partly filled in
      if (binding.chkPrimary.isChecked() || !stringsEmpty) {
        isError = isError | binding.driverPhoneNumber.hasInvalidInput();
        isError = isError | binding.driverFirstName.hasInvalidInput();
      }
    }

    return isError;
  }

  public final void populate(ECallSetupSession session, User user) {
    if (driverIndex == 0) {
      binding.driverFirstName.setText(StringUtils.replaceIfEmpty(session.driverOriginal.getFirstName(), user.getFirstName()));
      binding.driverLastName.setText(StringUtils.replaceIfEmpty(session.driverOriginal.getLastName(), user.getLastName()));
      binding.driverPhoneNumber.setText(StringUtils.replaceIfEmpty(session.driverOriginal.getPhoneNumber(), user.getPhoneNumber()));
      binding.userAvatar.setImagePath(user.getUserAvatar());

      // The first card's box shows the inverse of the second driver's primary flag, matching what
      // writeToSession stores.
      setPrimaryChecked(!session.lastDriverOriginal.isPrimary());
    } else if (driverIndex == 1) {
      final String firstName = session.lastDriverOriginal.getFirstName();
      binding.driverFirstName.setText(firstName == null ? "" : firstName);
      final String lastName = session.lastDriverOriginal.getLastName();
      binding.driverLastName.setText(lastName == null ? "" : lastName);
      final String phoneNumber = session.lastDriverOriginal.getPhoneNumber();
      binding.driverPhoneNumber.setText(phoneNumber == null ? "" : phoneNumber);

      // The second card's box mirrors the flag directly, so the two boxes start opposite each
      // other.
      setPrimaryChecked(session.lastDriverOriginal.isPrimary());
    } else {
      RydLog.logError(this, "ERROR! Not yet set up for more than two drivers!");
    }
  }

  /**
   * The listener is detached while the state is set, so this programmatic change does not reach
   * checkedChangeListener; only user taps do.
   */
  public final void setPrimaryChecked(boolean checked) {
    binding.chkPrimary.setOnCheckedChangeListener(null);
    binding.chkPrimary.setChecked(checked);
    binding.chkPrimary.setOnCheckedChangeListener(checkedChangeListener);
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    binding = EcallCardDriverBinding.bind(this);
    setClipToOutline(true);

    binding.driverFirstName.setRegExValidator(InputValidator.FIRST_NAME.pattern);
    binding.driverLastName.setRegExValidator(InputValidator.LAST_NAME.pattern);
    binding.driverPhoneNumber.setRegExValidator(InputValidator.PHONE_NUMBER.pattern);

    //Next, set up the primary-driver stuff
    binding.chkPrimary.setOnCheckedChangeListener(checkedChangeListener);
  }

  public interface IDriverCardDelegate {
    /**
     * Gets the new checkbox state; the setup fragment's implementations set the other card to the
     * opposite.
     */
    void onPrimaryChanged(boolean isChecked);
  }
}
