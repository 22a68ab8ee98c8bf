package app.compat2

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.ui_library.v3.compose.base_scrollbars.dragOffset

/**
 * Multi-purpose `(Any?, Any?) -> Any` UI-event lambda; the branch to run
 * is selected by [mode].
 *
 *  - `0`  — `(email, password)` → `viewModel.login(email, password, "", "")`.
 *  - `1`  — `(country, phone)` → sets up MB WAY: unless provider urls are already
 *           loading, strips `+` from the country code and a leading `00` or `0`
 *           from the phone number and loads `"country#phone"` as method details.
 *  - `2`  — `(PointerInputChange, delta)` → if the offset is specified, moves its
 *           y coordinate by `delta`.
 *  - else — `(url, flag)` → forwards `HandleAmazonUrl(url, flag)` to the view model
 *           and returns whether the url carries an `amazonCheckoutSessionId`.
 */
class UiEventLambda(private val target: Any, private val mode: Int) : Function2<Any?, Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?, p1: Any?): Any {
        return when (mode) {
            0 -> {
                val email = p0 as String
                val password = p1 as String
                (target as LoginRegisterViewModel).login(email, password, "", "")
                Unit
            }
            1 -> {
                val countryCode = p0 as String
                val phone = p1 as String
                val model = (target as PSPSetupActivity).viewModel
                // The flag works as a guard against repeat calls. It is set before loading, so a
                // second call while loading does nothing, and this lambda never clears it.
                if (!model.isLoadingProviderUrls) {
                    model.isLoadingProviderUrls = true
                    val prefix = countryCode.replace("+", "")
                    // "00" must be tested before "0" or only one zero would be stripped. For
                    // example, "+351" with "00912345678" or "0912345678" gives "351#912345678",
                    // and an empty phone gives "351#".
                    val number = if (phone.length != 0) {
                        if (phone.startsWith("00")) phone.substring(2)
                        else if (phone.startsWith("0")) phone.substring(1)
                        else phone
                    } else {
                        ""
                    }
                    model.loadProviderUrls(PSPMethodDetails("sibs", "", "", PSPMethodType.MBWAY, "$prefix#$number"))
                }
                Unit
            }
            2 -> {
                val delta = p1 as Float
                val state = target as MutableState<Offset>
                // Unspecified has no real coordinates, so a drag never moves it.
                if (dragOffset(state) != Offset.Unspecified) {
                    state.value = state.value.copy(y = state.value.y + delta)
                }
                Unit
            }
            else -> {
                val url = p0 as String
                val isCustomUrl = p1 as Boolean
                (target as TorriLorViewModel).emitScreenEvent(TorriLorScreensUIEvent.HandleAmazonUrl(url, isCustomUrl))
                // The event is emitted either way; the return value only reports whether the url
                // holds the session id.
                Uri.parse(url).getQueryParameter("amazonCheckoutSessionId") != null
            }
        }
    }
}
