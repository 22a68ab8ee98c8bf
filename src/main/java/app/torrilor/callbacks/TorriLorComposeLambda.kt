/*
 * A single function object whose behaviour is picked by mode, and each public constructor fixes
 * that mode: the String constructor sets 0 and the FuelTypeSelection constructor sets 1. content
 * and callback are stored as Any and cast back inside invoke, so the argument passed to invoke
 * must match the mode. Mode 0 expects a Context and returns a FrameLayout with a WebView showing
 * the HTML. Mode 1 expects a LazyListScope, adds list items and returns Unit. A mismatched
 * argument throws ClassCastException.
 */
package app.torrilor.callbacks

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmazonPayWebViewClient
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ComposableSingletons
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelTypeContentType
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelTypeItemContent
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity

// Mode 0 builds the Amazon Pay web view, mode 1 fills the fuel type list.
class TorriLorComposeLambda private constructor(
    private val mode: Int,
    private val content: Any,
    private val flag: Boolean,
    private val callback: Any,
) : (Any) -> Any {
    /**
     * content is the HTML to show, and flag is passed to the web view client as onLogoffCalled.
     */
    constructor(
        content: String,
        callback: (WebView, String?) -> Unit,
        flag: Boolean,
    ) : this(0, content, flag, callback)

    /**
     * flag is passed to every fuel type item as isModernLayout.
     */
    constructor(
        content: TorriLorUIStateEntity.FuelTypeSelection,
        flag: Boolean,
        callback: (PumpFuelTypeEntity) -> Unit,
    ) : this(1, content, flag, callback)

    override fun invoke(o: Any): Any = when (mode) {
        0 -> {
            val context = o as Context
            val group = FrameLayout(context)
            val view = WebView(context)
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            val settings = view.settings
            settings.setSupportZoom(true)
            settings.setBuiltInZoomControls(true)
            // Unlike the on-screen controls in mode 1's sibling web view factory, the zoom buttons
            // are shown here.
            settings.displayZoomControls = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Pages cannot open windows by themselves, and insecure HTTP subresources are never
            // loaded into the page.
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            view.webViewClient = AmazonPayWebViewClient(
                callback = callback as (WebView, String?) -> Unit,
                onLogoffCalled = flag
            )
            // The HTML string is loaded with a fixed HTTPS base URL, so relative links and the
            // page origin resolve against that host. The null last argument means no history URL
            // is given.
            view.loadDataWithBaseURL(
                "https://de.ryd.one",
                content as String,
                "text/html",
                "UTF-8",
                null
            )
            group.addView(view)
            group
        }

        else -> {
            val scope = o as LazyListScope
            val fuelSelection = content as TorriLorUIStateEntity.FuelTypeSelection
            val availableFuelTypes = fuelSelection.availableFuelTypes
            // Adds one item per fuel type, and the count and the content type both come from the
            // same list. For example, three fuel types give item indices 0 to 2, and the item
            // added below lands at index 3.
            scope.items(
                count = availableFuelTypes.size,
                contentType = FuelTypeContentType(availableFuelTypes),
                itemContent = ComposableLambdaImpl(
                    -632812321,
                    FuelTypeItemContent(
                        availableFuelTypes = availableFuelTypes,
                        onFuelTypeClick = callback as (PumpFuelTypeEntity) -> Unit,
                        isModernLayout = flag
                    ),
                    true
                )
            )
            // A single trailing item is added after all fuel type items.
            scope.item(
                content = ComposableSingletons.fuelSelectionScreenLambda
            )
            // Unit is returned only to fit the (Any) -> Any signature.
            Unit
        }
    }
}
