/*
 * Builds the view that hosts a payment setup web page: a FrameLayout wrapping a WebView that fills
 * it. The chrome client reports load progress into the progress and loading states. The web view
 * client receives the navigation state, the start and success URIs, and the cancel, URL-change,
 * success and failure callbacks, so the caller learns the outcome through those.
 */
package app.screens

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupWebChromeClient
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupWebViewClient

class WebPaymentViewFactory(
    private val url: String,
    private val progress: MutableFloatState,
    private val loading: MutableState<Boolean>,
    private val navigationState: kotlinx.coroutines.flow.StateFlow<*>,
    private val onCancel: () -> Unit,
    private val startUri: android.net.Uri,
    private val onUrlChanged: (String) -> Unit,
    private val successUri: android.net.Uri,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : (Context) -> ViewGroup {
    override fun invoke(context: Context): ViewGroup {
        val layout = android.widget.FrameLayout(context)
        val webView = WebView(context)
        // A value of -1 is MATCH_PARENT for both width and height.
        webView.setLayoutParams(android.widget.FrameLayout.LayoutParams(-1, -1))
        val settings = webView.settings
        settings.setSupportZoom(true)
        // Pinch zoom is on, but the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webView.setWebChromeClient(PSPSetupWebChromeClient(progress, loading))
        webView.setWebViewClient(
            PSPSetupWebViewClient(
                navigationState,
                onCancel,
                startUri,
                onUrlChanged,
                successUri,
                onSuccess,
                context,
                webView,
                onFailure
            )
        )
        // Both clients are set before loading starts, so they receive events from the first page
        // load.
        webView.loadUrl(url)
        layout.addView(webView)
        return layout
    }
}
