/*
 * Third eCall setup screen, showing one car card for the session's car. B0 binds the layout and
 * requires a go-on button, the car card and an intro label. J0 fills the card from the setup
 * session, and H0 writes its color and plate back. Both read the session from CoreModuleXCall on
 * each call instead of caching it.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.plugin.compass.a_2;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.native_tanktaler_android.databinding.EcallCardCarBinding;
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallSetup3Binding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ECallSetup3Fragment extends Fragment {
  //region ****************************************** dependency injection ***************************
  public Lazy<CoreModuleXCall> xCallModule = KoinJavaComponent.b(CoreModuleXCall.class);
  //endregion

  //region ****************************************** fields *****************************************
  public FragmentEcallSetup3Binding binding;
  //endregion

  //region ****************************************** Fragment overrides *****************************
  @Override
  public final View B0(final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.fragment_ecall_setup3, container, false);
    // missingId follows the lookup order, so the exception names the first required view that is
    // absent, e.g. lbl_ecall_intro_text when the button and card exist but the label does not.
    int missingId = R.id.btn_go_on;
    final RippleView goOnButton = (RippleView) ViewBindings.findChildViewById(view, R.id.btn_go_on);
    if (goOnButton != null) {
      missingId = R.id.car_card;
      final View carCardView = ViewBindings.findChildViewById(view, R.id.car_card);
      if (carCardView != null) {
        final EcallCardCarBinding carCard = EcallCardCarBinding.bind(carCardView);
        // The intro label is only checked for presence and is not stored in the binding.
        if ((TextView) ViewBindings.findChildViewById(view, R.id.lbl_ecall_intro_text) != null) {
          binding = new FragmentEcallSetup3Binding((ScrollView) view, goOnButton, carCard);
          goOnButton.setOnClickListener(new a_2(this, 9));
          return binding.rootView;
        }
        missingId = R.id.lbl_ecall_intro_text;
      }
    }
    final String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void D0() {
    V = true;
    binding = null;
  }

  @Override
  public final void H0() {
    final ECallSetupSession setupSession = xCallModule.getValue().setupSession;
    // Without a session the card's input is dropped without logging.
    if (setupSession != null) {
      binding.ecallCardCar.rootView.writeToSession(setupSession);
    }
    V = true;
  }

  @Override
  public final void J0() {
    final ECallSetupSession setupSession = xCallModule.getValue().setupSession;
    if (setupSession == null) {
      RydLog.logError(this, "Setup session not initialized! Aborted!");
      // When the session is missing the card is not populated, and the fallback call needs i0() to
      // be non-null.
      if (i0() != null) {
        i0().m0().N();
      }
    } else {
      // populate also stores the car id that the card's onClick uses later.
      binding.ecallCardCar.rootView.populate(setupSession);
    }
    V = true;
  }
  //endregion
}
