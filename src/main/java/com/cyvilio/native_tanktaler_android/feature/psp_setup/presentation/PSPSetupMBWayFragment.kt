/*
 * Shows the MB WAY setup screen inside a fragment through a ComposeView, strips prefixes from the
 * entered country code and phone number, and submits them as MB WAY payment details to a view
 * model shared with the host activity.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupMBWayFragment : Fragment() {

  /**
   * Scoped to the host activity, so fragments of the same activity share this instance.
   */
  private val viewModel: PSPSetupViewModel by activityViewModel()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = ComposeView(requireContext()).apply {
    setContent {
      MobileAppTheme {
        PSPSetupMBWayScreen(
          onSubmit = { country, phone ->
            val formattedCountry = country.replace("+", "")
            val formattedPhone = when {
              // An empty phone stays empty, giving a number such as "351#".
              phone.isEmpty() -> ""
              // The "00" check must come before "0": "0049" becomes "49", whereas the reverse
              // order would give "049".
              phone.startsWith("00") -> phone.substring(2)
              phone.startsWith("0") -> phone.substring(1)
              else -> phone
            }

            viewModel.submit(
              PSPMethodDetails(
                pspId = "sibs",
                ibanCountry = "",
                ibanCheck = "",
                // country code and phone number joined by '#'
                number = formattedCountry + "#" + formattedPhone,
                type = PSPMethodType.MBWAY
              )
            )
          },
          onClose = { },
          modifier = Modifier
        )
      }
    }
  }
}
