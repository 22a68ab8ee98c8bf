/*
 * Bundles five untyped values and a kind code, then dispatches on that code each time it is
 * invoked. Kinds 0 and 3 build a WebView that allows zoom, JavaScript and DOM storage. Each of
 * these stores the view in a MutableState and loads the URL held in callback, then returns the
 * view. Kind 1 validates email and first-name states and forwards their texts. Kind 2 handles
 * password input, and the remaining kind submits mileage. Each constructor decides which type
 * every field holds, so the casts in invoke succeed only when the kind matches the values
 * supplied.
 */
package app.ui.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.FileChooserChromeClient
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.HistoryWebViewClient
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.JSWebInterface
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.CheckDrawer
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.JsObjectVoucher
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.VoucherChromeClient
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.VoucherWebViewClient
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.submitMileage
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.internal.ContextScope

/**
 * Single-argument callback whose behaviour is selected by [kind]; the meaning of the
 * stored values depends on the constructor used.
 */
class MultiActionCallback : Function1<Any, Any?> {
    val context: Any?
    val stateHolder: Any?
    val callback: Any?
    val aux: Any?
    val extra: Any?
    val kind: Int

    /**
     * Only this constructor takes kind from the caller, so it is the one that yields kinds 0 and
     * 3; for those, callback must hold the URL string and stateHolder the state that receives the
     * view.
     */
    constructor(
        context: Any?,
        stateHolder: MutableState<*>?,
        callback: String?,
        aux: Any?,
        extra: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.context = context
        this.stateHolder = stateHolder
        this.callback = callback
        this.aux = aux
        this.extra = extra
    }

    /**
     * Kind 4 falls to the else branch of invoke, which reads requiredMileage from aux and passes
     * it to submitMileage with the other four values.
     */
    constructor(
        stateHolder: MutableState<*>?,
        aux: TorriLorUIStateEntity.Allane?,
        callback: Function1<*, *>?,
        extra: RydCar?,
        context: Context?,
    ) {
        this.kind = 4
        this.stateHolder = stateHolder
        this.aux = aux
        this.callback = callback
        this.extra = extra
        this.context = context
    }

    /**
     * For kind 1, extra is called with the first-name text, then the email text, then the callback
     * string.
     */
    constructor(
        context: EmailState?,
        stateHolder: FirstNameState?,
        aux: SoftwareKeyboardController?,
        extra: Function3<*, *, *, *>?,
        callback: String?,
    ) {
        this.kind = 1
        this.context = context
        this.stateHolder = stateHolder
        this.aux = aux
        this.extra = extra
        this.callback = callback
    }

    /**
     * For kind 2, stateHolder is the FocusManager and extra supplies the email text passed
     * alongside the password.
     */
    constructor(
        context: PasswordState?,
        stateHolder: FocusManager?,
        aux: SoftwareKeyboardController?,
        callback: Function2<*, *, *>?,
        extra: EmailState?,
    ) {
        this.kind = 2
        this.context = context
        this.stateHolder = stateHolder
        this.aux = aux
        this.callback = callback
        this.extra = extra
    }

    /**
     * The argument is a Context for kinds 0 and 3 and the entered text for kind 2; kinds 1 and 4
     * ignore it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(context: Any): Any? {
        when (kind) {
            0 -> {
                // The view is created with the invocation's Context, while the background colour
                // and the clients use the stored context field.
                return WebView(context as Context).apply {
                    setBackgroundColor(
                        (this@MultiActionCallback.context as Context).resources.getColor(R.color.background)
                    )
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    settings.setSupportZoom(true)
                    settings.builtInZoomControls = true
                    settings.displayZoomControls = false
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    // aux must be a MutableState holding a pending ValueCallback of Uri arrays,
                    // the same shape that StateUpdateCallback kind 0 reads and completes.
                    webChromeClient = FileChooserChromeClient(
                        aux as MutableState<ValueCallback<Array<Uri>>?>,
                        this@MultiActionCallback.context as Context,
                        extra as ManagedActivityResultLauncher<Intent, ActivityResult>
                    )
                    addJavascriptInterface(JSWebInterface(this@MultiActionCallback.context as Context), "Android")
                    setWebViewClient(HistoryWebViewClient(this@MultiActionCallback.context as Context))
                    (stateHolder as MutableState<Any?>).value = this
                    loadUrl(callback as String)
                }
            }
            1 -> {
                (this.context as EmailState).validate()
                (stateHolder as FirstNameState).validate()
                // Both validate calls run before this check, so each field updates its own state
                // even when the other is invalid; extra runs only when both pass.
                if (this.context.isValid() && stateHolder.isValid()) {
                    (aux as DelegatingSoftwareKeyboardController?)?.a()
                    (extra as Function3<String, String, String, Unit>).invoke(
                        stateHolder.text,
                        this.context.text,
                        callback as String
                    )
                }
            }
            2 -> {
                // The length is compared with the stored text before the assignment below
                // overwrites it. For example, stored "abc" and entered "abcdef" differ by 3 and
                // take the branch, while typing one character differs by 1 and does not.
                val enteredValue = context as String
                // A jump of more than one character means the value was pasted or autofilled
                if (enteredValue.length - (this.context as PasswordState).text.length > 1) {
                    (stateHolder as FocusOwnerImpl).c(8, true, true)
                    (aux as DelegatingSoftwareKeyboardController?)?.a()
                }
                this.context.text = enteredValue
                (callback as Function2<String, String, Unit>).invoke((extra as EmailState).text, this.context.text)
                // validate is called only when the state already reports valid.
                if (this.context.isValid()) this.context.validate()
            }
            3 -> {
                // A fresh flag is created for each view and shared with its VoucherWebViewClient.
                val accessApprovedCache = AtomicBoolean(false)
                return ImeWebView(context as Context).apply {
                    onEditorAction = CheckDrawer(aux as ContextScope, this)
                    // Inside apply, this.context is the view's own Context, meaning the one passed
                    // to invoke, not the field.
                    setBackgroundColor(this.context.getColor(R.color.background))
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    settings.setSupportZoom(true)
                    settings.builtInZoomControls = true
                    settings.displayZoomControls = false
                    settings.javaScriptEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.domStorageEnabled = true
                    // For kind 3 the stored context field must be a no-argument lambda, and so
                    // must extra for the web client.
                    addJavascriptInterface(JsObjectVoucher(this@MultiActionCallback.context as () -> Unit), "Android")
                    webChromeClient = VoucherChromeClient()
                    setWebViewClient(VoucherWebViewClient(extra as () -> Unit, this, accessApprovedCache))
                    (stateHolder as MutableState<Any?>).value = this
                    loadUrl(callback as String)
                }
            }
            else -> {
                // This branch also handles any kind above 3 given to the general constructor.
                submitMileage(
                    stateHolder as MutableState<Boolean>,
                    (aux as TorriLorUIStateEntity.Allane).requiredMileage,
                    callback as (Any?) -> Unit,
                    extra as RydCar,
                    this.context as Context
                )
            }
        }

        // Kinds 1, 2 and 4 reach this return.
        return Unit
    }
}
