/*
 * Builds, for a given Context, a FrameLayout holding a full-size WebView that opens the start URL
 * of the interaction URLs. The constructor captures the colour, URLs, resources and three
 * callbacks, and invoke hands the callbacks to a ScaScreenWebViewClient so that URL handling, app
 * links and UI events from the page go back to the caller. Each call creates a new WebView and
 * starts loading at once.
 */
package app.torrilor.callbacks

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ScaScreenWebViewClient
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cyvilio.torrilor.api.presentation.model.InteractionUrlsEntity

class ScaWebViewFactory(
    private val backgroundColor: Color,
    private val interactionUrls: InteractionUrlsEntity,
    private val handleUrl: (String) -> Boolean,
    private val handleAppLink: (String) -> Unit,
    private val onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
    private val resources: Resources
) : (Context) -> View {
    /**
     * Returns the wrapping FrameLayout, not the WebView, so the caller sizes the frame and the
     * WebView fills it.
     */
    override fun invoke(context: Context): View {
        val group = FrameLayout(context)
        val view = WebView(context)
        view.setBackgroundColor(backgroundColor.toArgb())
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val settings = view.settings
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        // Pinch and built-in zoom stay on, while the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // The client is set before loadUrl, so it is already in place for the first page load.
        view.webViewClient = ScaScreenWebViewClient(
            handleUrl = handleUrl,
            handleAppLink = handleAppLink,
            onPayUiEvent = onPayUiEvent,
            resources = resources
        )
        view.loadUrl(interactionUrls.start)
        group.addView(view)
        return group
    }
}
