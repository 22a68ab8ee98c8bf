/*
 * Packs two unrelated jobs into one Function1 whose seven fields hold different types depending on
 * the mode. The constructor that takes a NavHostController sets mode 0. In that mode, invoke
 * receives a NavGraphBuilder and registers the main graph with the stored owners, view model and
 * controller. The constructor that takes a web view state sets mode 1. In that mode, invoke
 * receives a Context, builds an ImeWebView, puts it in the state, configures it and starts loading
 * the URL. Each cast in invoke must match what the chosen constructor stored in that field.
 */
package nav.host

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.ImeActionHandler
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.JsObjectLoyalty
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.LoyaltyWebChromeClient
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.LoyaltyWebViewClient
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.mainGraph
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.internal.ContextScope

// mode 0 builds the main nav graph, mode 1 creates the loyalty web view
class NavHostContentLambda private constructor(
    val mode: Int,
    val ownerOrWebViewState: Any,
    val profileOwnerOrContext: Any,
    val secondProfileOwnerOrJsCallback: Any,
    val thirdProfileOwnerOrUrl: Any,
    val mainViewModelOrScope: Any,
    val navControllerOrPageCallback: Any

) : Function1<Any, Any> {

    /**
     * The arguments are stored in shifted fields: context goes to the second slot, scope to the
     * sixth and pageCallback to the seventh, which is where the mode 1 branch reads them back.
     */
    constructor(
        webViewState: MutableState<ImeWebView?>,
        context: Context,
        jsCallback: () -> Unit,
        url: String,
        scope: ContextScope,
        pageCallback: () -> Unit
    ) : this(1, webViewState, context, jsCallback, url, scope, pageCallback)

    /**
     * mainViewModel and navController are moved to the last two fields, so the three profile
     * owners fill slots two to four.
     */
    constructor(
        owner: ViewModelStoreOwner,
        mainViewModel: MainViewModel,
        navController: NavHostController,
        profileOwner: ViewModelStoreOwner,
        secondProfileOwner: ViewModelStoreOwner,
        thirdProfileOwner: ViewModelStoreOwner
    ) : this(0, owner, profileOwner, secondProfileOwner, thirdProfileOwner, mainViewModel, navController)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                (p1 as NavGraphBuilder).mainGraph(
                    ownerOrWebViewState as ViewModelStoreOwner,
                    mainViewModelOrScope as MainViewModel,
                    navControllerOrPageCallback as NavHostController,
                    profileOwnerOrContext as ViewModelStoreOwner,
                    secondProfileOwnerOrJsCallback as ViewModelStoreOwner,
                    thirdProfileOwnerOrUrl as ViewModelStoreOwner,
                )
                return Unit
            }
            else -> {
                // This Context builds the view, while the separately stored context supplies the
                // background color and the web view client.
                val it = p1 as Context
                // A new flag is made for each created view and shared only with that view's web
                // view client.
                val pageLoaded = AtomicBoolean(false)
                val view = ImeWebView(it)
                (ownerOrWebViewState as MutableState<ImeWebView?>).value = view
                view.onEditorAction = ImeActionHandler(mainViewModelOrScope as ContextScope, view)
                val context = profileOwnerOrContext as Context
                view.setBackgroundColor(context.getColor(2131099774))
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                val settings: WebSettings = view.settings
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                // The built-in controls are on so that pinch zoom works, while their on-screen
                // buttons stay hidden.
                settings.displayZoomControls = false
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.domStorageEnabled = true
                // Page scripts reach jsCallback through an object exposed to JavaScript under the
                // name Android.
                view.addJavascriptInterface(JsObjectLoyalty(secondProfileOwnerOrJsCallback as () -> Unit), "Android")
                view.webChromeClient = LoyaltyWebChromeClient()
                view.webViewClient = LoyaltyWebViewClient(navControllerOrPageCallback as () -> Unit, context, pageLoaded)
                // Loading starts only after the clients and the interface are attached, so the
                // first page already has them.
                view.loadUrl(thirdProfileOwnerOrUrl as String)
                return view
            }
        }
    }
}
