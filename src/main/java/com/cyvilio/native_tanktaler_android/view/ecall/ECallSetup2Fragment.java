/*
 * Second eCall setup screen, holding two driver cards for the session's first and second driver.
 * B0 binds the layout, N0 configures card 1 as index 0 and card 2 as index 1, J0 fills both from
 * the setup session and the current user, and H0 writes both back into the session. The two
 * delegates tie the cards' primary checkboxes together, so changing one sets the other to the
 * opposite.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.plugin.compass.a_2;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.databinding.EcallCardDriverBinding;
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallSetup2Binding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ECallSetup2Fragment extends Fragment {
  //region ****************************************** dependency injection ***************************
  public Lazy<CoreModuleXCall> xCallModule = KoinJavaComponent.b(CoreModuleXCall.class);
  public Lazy<CoreModuleUser> userModule = KoinJavaComponent.b(CoreModuleUser.class);
  //endregion

  //region ****************************************** fields *****************************************
  public FragmentEcallSetup2Binding binding;
  //endregion

  //region ****************************************** member functions *******************************
  public ECallDriverCard.IDriverCardDelegate driverOneDelegate = new ECallDriverCard.IDriverCardDelegate() {
    @Override
    public final void onPrimaryChanged(final boolean isChecked) {
      binding.driverCard2.rootView.setPrimaryChecked(!isChecked);
    }
  };

  /**
   * Mirror of driverOneDelegate: a change on card two inverts card one.
   */
  public ECallDriverCard.IDriverCardDelegate driverTwoDelegate = new ECallDriverCard.IDriverCardDelegate() {
    @Override
    public final void onPrimaryChanged(final boolean isChecked) {
      binding.driverCard1.rootView.setPrimaryChecked(!isChecked);
    }
  };
  //endregion

  //region ****************************************** Fragment overrides *****************************
  @Override
  public final View B0(final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.fragment_ecall_setup2, container, false);
    // missingId tracks the child being checked, so the exception names the first required view
    // that is absent.
    int missingId = R.id.btn_go_on;
    final RippleView goOnButton = (RippleView) ViewBindings.findChildViewById(view, R.id.btn_go_on);
    if (goOnButton != null) {
      missingId = R.id.driver_card_1;
      final View driverCardOneView = ViewBindings.findChildViewById(view, R.id.driver_card_1);
      if (driverCardOneView != null) {
        final EcallCardDriverBinding driverCardOne = EcallCardDriverBinding.bind(driverCardOneView);
        final View driverCardTwoView = ViewBindings.findChildViewById(view, R.id.driver_card_2);
        if (driverCardTwoView != null) {
          final EcallCardDriverBinding driverCardTwo = EcallCardDriverBinding.bind(driverCardTwoView);
          binding = new FragmentEcallSetup2Binding((ScrollView) view, goOnButton, driverCardOne, driverCardTwo);
          goOnButton.setOnClickListener(new a_2(this, 8));
          return binding.rootView;
        }
        // driver_card_2 is recorded only after its lookup fails, while the earlier ids are set
        // before their lookups; either way the exception names the missing view.
        missingId = R.id.driver_card_2;
      }
    }
    final String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void N0(final View view) {
    // The indices must be 0 and 1: populate logs an error for any other index, and writeToSession
    // treats any non-zero index as the second driver.
    binding.driverCard1.rootView.configure(
        0,
        driverOneDelegate);

    binding.driverCard2.rootView.configure(
        1,
        driverTwoDelegate);
  }

  @Override
  public final void D0() {
    V = true;
    binding = null;
  }

  @Override
  public final void H0() {
    final ECallSetupSession setupSession = xCallModule.getValue().setupSession;

    if (setupSession != null) {
      // Card 1 writes the first driver plus the second driver's primary flag, and card 2 writes
      // only the second driver's name and phone, so the two writes never touch the same field.
      binding.driverCard1.rootView.writeToSession(setupSession);
      binding.driverCard2.rootView.writeToSession(setupSession);
    } else {
      RydLog.logWarning(this, "Not persisting input to ecall setup session: No active session.");
    }
    V = true;
  }

  @Override
  public final void J0() {
    final ECallSetupSession setupSession = xCallModule.getValue().setupSession;
    if (setupSession == null) {
      RydLog.logError(this, "Setup session not initialized! Aborted!");
      // With no session the cards are left untouched, and the fallback call runs only when i0() is
      // non-null.
      if (i0() != null) {
        i0().m0().N();
      }
    } else {
      final User currentUser = userModule.getValue().user;
      // Without a current user neither card is filled, since populate reads the user for the first
      // driver's fields and avatar.
      if (currentUser == null) {
        RydLog.logError(this, "No current user! Aborted!");
      } else {
        binding.driverCard1.rootView.populate(setupSession, currentUser);
        binding.driverCard2.rootView.populate(setupSession, currentUser);
      }
    }
    V = true;
  }
  //endregion
}
