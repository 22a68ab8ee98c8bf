/*
 * First eCall setup screen: it inflates an intro layout with a title, text, image and button, then
 * in J0 fills the title and text from string resources. It fills them only once it has confirmed
 * that the setup session, its car and that car's eCall feature all exist. The session comes from
 * CoreModuleXCall and the car from CoreModuleThings by the session's carId. B0 creates binding, D0
 * clears it, and J0 writes through it, so J0 needs B0 to have run first.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.plugin.compass.a_2;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallSetup1Binding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import functions.SetupTextFunction;

public class ECallSetup1Fragment extends Fragment {
  //region ****************************************** dependency injection ***************************
  public Lazy<CoreModuleXCall> xCallModule = KoinJavaComponent.b(CoreModuleXCall.class);
  public Lazy<CoreModuleThings> thingsModule = KoinJavaComponent.b(CoreModuleThings.class);
  //endregion

  //region ****************************************** fields *****************************************
  public FragmentEcallSetup1Binding binding;
  //endregion

  public static final int defaultIndex = 0;

  //region ****************************************** Fragment overrides *****************************
  @Override
  public final View B0(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Required children are looked up one at a time; missingId always names the child being
    // checked, so the exception reports the first one that is absent.
    final View view = inflater.inflate(R.layout.fragment_ecall_setup1, container, false);
    int missingId = R.id.eCallSetupIntroButton;
    final AppCompatButton introButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.eCallSetupIntroButton);
    if (introButton != null) {
      missingId = R.id.eCallSetupIntroImage;
      // The image is only checked for presence and is not kept in the binding.
      if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.eCallSetupIntroImage) != null) {
        missingId = R.id.eCallSetupIntroText;
        final AppCompatTextView introText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.eCallSetupIntroText);
        if (introText != null) {
          missingId = R.id.eCallSetupIntroTitle;
          final AppCompatTextView introTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.eCallSetupIntroTitle);
          if (introTitle != null) {
            binding = new FragmentEcallSetup1Binding((FrameLayout) view, introButton, introText, introTitle);
            introButton.setOnClickListener(new a_2(this, 7));
            return binding.rootView;
          }
        }
      }
    }
    final String resourceName = view.getResources().getResourceName(missingId);
    // Example: with the button and image present but no intro text, missingId is
    // eCallSetupIntroText when this throws.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void D0() {
    V = true;
    binding = null;
  }

  @Override
  public final void J0() {
    V = true;

    final ECallSetupSession setupSession = xCallModule.getValue().setupSession;
    // Each of the three guards logs an error, makes the same nav controller call and returns
    // before any text is set.
    if (setupSession == null) {
      RydLog.logError(this, "Ecall Setup Session not initialized! This is a bug!");
      NavHostFragment.findNavController(this).q();
      return;
    }

    final CarThing carThing = thingsModule.getValue().getCarThing(setupSession.carId);
    if (carThing == null) {
      RydLog.logError(this, "Car for setup session not found!");
      NavHostFragment.findNavController(this).q();
      return;
    }

    // A car without an eCall feature is handled the same way as a missing car.
    if (carThing.xCallAspect().getECallFeature() == null) {
      RydLog.logError(this, "eCall feature is null!");
      NavHostFragment.findNavController(this).q();
      return;
    }

    final String containertitle = o0(R.string.ECALL_SETUP1_title_card);
    // Title and description each go through resolveSetupText with their own pair of
    // SetupTextFunction variants: 0 and 1 for the title, 2 and 3 for the description.
    final String title = ECallSetupCommon.resolveSetupText(containertitle,
        new SetupTextFunction(0),
        new SetupTextFunction(1));
    binding.eCallSetupIntroTitle.setText(title);

    final String description = ECallSetupCommon.resolveSetupText(o0(R.string.ECALL_SETUP1_dialog_text),
        new SetupTextFunction(2),
        new SetupTextFunction(3));

    // The description goes through StringUtils.setHtml, while the title is set with plain setText.
    StringUtils.setHtml(binding.eCallSetupIntroText, description);
  }
  //endregion
}
