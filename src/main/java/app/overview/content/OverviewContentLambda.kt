/*
 * Creates one of two kinds of content for the profile overview, picked by which constructor is
 * used. The cars path takes a Context and builds a configured ImeWebView. It wires a JavaScript
 * bridge and web clients to the given callbacks, stores the view in the shared state, starts
 * loading the URL and returns the view. The payment path takes a LazyListScope and adds list items
 * based on the current PaymentMethodState: a loading item, an empty item, or the sorted payment
 * methods followed by a footer. Each constructor fills only its own group of fields and sets the
 * other group to null.
 */
package app.overview.content

import android.content.Context
import android.view.ViewGroup
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.CarsManagementWebChromeClient
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.CarsManagementWebViewClient
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.ImeEditorActionListener
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.JsObjectCars
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodItemContent
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodItemsKey
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodItemsType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodsDescendingComparator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodsScreenComposables
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import kotlinx.coroutines.internal.ContextScope
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNCHECKED_CAST")
internal class OverviewContentLambda : (Any?) -> Any {
    // 0 builds the cars management web view, any other value fills the payment methods list
    private val mode: Int
    /**
     * Every field is nullable because each constructor sets only the fields of its own mode. The
     * `!!` calls in invoke rely on the mode branch matching the constructor that was used, and
     * reaching the wrong group throws NullPointerException.
     */
    private val webView: MutableState<ImeWebView?>?
    private val webViewUrl: String?
    private val onCarCreated: (() -> Unit)?
    private val onUpdateCars: (() -> Unit)?
    private val onBackRequestedState: (() -> Unit)?
    private val onSetCarAsPreferred: ((Boolean) -> Unit)?
    private val coroutineScope: ContextScope?
    private val paymentMethodState: MutableState<PaymentMethodState>?
    private val notificationBadgeProvider: NotificationBadgeProvider?
    private val paymentMethodViewModel: PaymentMethodViewModel?
    private val navigationVisibilityViewModel: NavigationVisibilityViewModel?
    private val profileOverviewViewModel: ProfileOverviewViewModel?
    private val launcher: ManagedActivityResultLauncher<*, *>?
    private val screenContext: Context?

    constructor(
        webView: MutableState<ImeWebView?>,
        webViewUrl: String,
        onCarCreated: () -> Unit,
        onUpdateCars: () -> Unit,
        onBackRequestedState: () -> Unit,
        onSetCarAsPreferred: (Boolean) -> Unit,
        coroutineScope: ContextScope
    ) {
        // Mode 0 sends invoke into the web view branch, which uses only the fields assigned below.
        mode = 0
        this.webView = webView
        this.webViewUrl = webViewUrl
        this.onCarCreated = onCarCreated
        this.onUpdateCars = onUpdateCars
        this.onBackRequestedState = onBackRequestedState
        this.onSetCarAsPreferred = onSetCarAsPreferred
        this.coroutineScope = coroutineScope
        paymentMethodState = null
        notificationBadgeProvider = null
        paymentMethodViewModel = null
        navigationVisibilityViewModel = null
        profileOverviewViewModel = null
        launcher = null
        screenContext = null
    }

    constructor(
        paymentMethodState: MutableState<PaymentMethodState>,
        notificationBadgeProvider: NotificationBadgeProvider,
        paymentMethodViewModel: PaymentMethodViewModel,
        navigationVisibilityViewModel: NavigationVisibilityViewModel,
        profileOverviewViewModel: ProfileOverviewViewModel,
        launcher: ManagedActivityResultLauncher<*, *>,
        screenContext: Context
    ) {
        // Mode 1 sends invoke into the list branch, because every mode other than 0 falls to
        // `else`.
        mode = 1
        this.paymentMethodState = paymentMethodState
        this.notificationBadgeProvider = notificationBadgeProvider
        this.paymentMethodViewModel = paymentMethodViewModel
        this.navigationVisibilityViewModel = navigationVisibilityViewModel
        this.profileOverviewViewModel = profileOverviewViewModel
        this.launcher = launcher
        this.screenContext = screenContext
        webView = null
        webViewUrl = null
        onCarCreated = null
        onUpdateCars = null
        onBackRequestedState = null
        onSetCarAsPreferred = null
        coroutineScope = null
    }

    /**
     * The argument must be a Context in mode 0 and a LazyListScope in any other mode, and a wrong
     * type throws ClassCastException at the cast. The result is the new ImeWebView in mode 0 and
     * Unit otherwise.
     */
    override fun invoke(argument: Any?): Any = when (mode) {
        0 -> {
            val context = argument as Context
            // The flag starts false and is handed to the web view client below, so the client and
            // this builder share one AtomicBoolean instance.
            var isLoading = AtomicBoolean(false)
            val imeWebView = ImeWebView(context)
            // The listener gets the same view it is attached to, plus the coroutine scope from the
            // cars constructor.
            imeWebView.setOnEditorAction(
                ImeEditorActionListener(
                    coroutineScope = coroutineScope!!,
                    view = imeWebView
                )
            )
            // The view fills its parent in both width and height.
            imeWebView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Pinch zoom stays available through the built-in controls, while displayZoomControls
            // = false hides the on-screen zoom buttons. JavaScript and DOM storage are turned on
            // for the loaded page.
            imeWebView.settings.apply {
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
            }
            // Scripts in the page reach this object under the name "Android". It forwards car
            // creation, car updates and the preferred-car flag to the callbacks from the
            // constructor.
            imeWebView.addJavascriptInterface(
                JsObjectCars(
                    onCarCreated = onCarCreated!!,
                    onUpdateCars = onUpdateCars!!,
                    onSetCarAsPreferred = onSetCarAsPreferred!!
                ),
                "Android"
            )
            imeWebView.webChromeClient = CarsManagementWebChromeClient()
            // The client gets the back callback and the shared loading flag, so page navigation
            // can trigger a back request.
            imeWebView.webViewClient =
                CarsManagementWebViewClient(
                    onBackPressed = onBackRequestedState!!,
                    showLoadingEnabled = isLoading
                )
            // The state gets the new view before the URL starts loading.
            webView!!.value = imeWebView
            imeWebView.loadUrl(webViewUrl!!)
            imeWebView
        }

        else -> {
            // All branches below add items to this scope and nothing else, so the list shows only
            // what this call adds.
            val scope = argument as LazyListScope
            val state = paymentMethodState!!
            // While loading, the list shows the single loading item, the badge is left unchanged
            // and the payment methods are not read.
            if (state.value.isLoading) {
                scope.item(content = PaymentMethodsScreenComposables.loadingItem)
            } else {
                val empty = state.value.paymentMethods.isEmpty()
                val badgeProvider = notificationBadgeProvider!!
                // With no payment methods, the badge is updated with null and one empty item is
                // shown.
                if (empty) {
                    badgeProvider.updateBadge(null)
                    scope.item(content = PaymentMethodsScreenComposables.emptyItem)
                } else if (state.value.paymentMethods.isNotEmpty()) {
                    badgeProvider.updateBadge(null)
                    // sortedWith returns a new list ordered by the descending comparator, and the
                    // state's own list stays as it was. The key, the type and the content all get
                    // this same list, so index i points to the same payment method in each.
                    val list = state.value.paymentMethods.sortedWith(PaymentMethodsDescendingComparator())
                    // One row is added per method. For example, three methods give three rows, and
                    // with the footer below the scope holds four items.
                    scope.items(
                        list.size,
                        PaymentMethodItemsKey(DiModuleFunction(7), list),
                        PaymentMethodItemsType(list),
                        composableLambdaInstance(
                            -632812321,
                            true,
                            PaymentMethodItemContent(
                                list,
                                paymentMethodViewModel!!,
                                navigationVisibilityViewModel!!,
                                profileOverviewViewModel!!,
                                launcher!!,
                                screenContext!!
                            )
                        ) as @Composable LazyItemScope.(Int) -> Unit
                    )
                    // The footer goes after the last payment method row.
                    scope.item(content = PaymentMethodsScreenComposables.footerItem)
                } else if (state.value.isNotAvailable) {
                    badgeProvider.updateBadge(null)
                    // This branch adds the not-available item after updating the badge with null.
                    scope.item(content = PaymentMethodsScreenComposables.notAvailableItem)
                }
            }
            // The list branch returns Unit, because its work is done through the scope.
            Unit
        }
    }
}
