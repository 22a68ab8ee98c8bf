/*
 * Shows a single hint page inside BaseScreen, with a nav bar holding the title and a close icon in
 * the content slot. Below it, bottomContent holds a scrollable column with an image, an HTML
 * description and a confirm button. Every user action leaves through onPayUiEvent: closing sends
 * FinishFlow(false) and the button sends ConfirmHint, so the caller decides what each one does.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun HintScreen(
    title: String,
    description: String,
    buttonText: String,
    icon: String,
    onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
    staticUIEntity: TorriLorStaticUIEntity,
) {
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(
                title = title,
                iconRes = R.drawable.ic_close,
                onClick = { onPayUiEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
            )
        },
        bottomContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = RydTheme.dimensions.grid.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // icon is passed to Coil as the request data, so the string is resolved as an
                // image source such as a URL; SvgDecoder.Factory is added because Coil does not
                // decode SVG by default.
                AsyncImage(
                    modifier = Modifier
                        .size(160.dp)
                        .align(Alignment.CenterHorizontally),
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(icon)
                        .decoderFactory(SvgDecoder.Factory())
                        .build(),
                    contentDescription = "",
                )

                // Read during composition because RydTheme is only reachable there; the resulting
                // style is given to the TextView through ContextThemeWrapper so the classic view
                // follows the current theme overlay.
                val overlayStyle = RydTheme.themeOverlay.toOverlayStyleRes()
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 3 * RydTheme.dimensions.spacing,
                        ),
                    // Themed TextView so the HTML description keeps clickable links
                    factory = { context ->
                        TextView(ContextThemeWrapper(context, overlayStyle)).apply {
                            // Text is set only in factory, which AndroidView runs when it creates
                            // the view; with no update block, a description that changes on a
                            // later recomposition is not applied. Legacy mode separates block
                            // elements with blank lines.
                            text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                            // Without LinkMovementMethod the parsed links would be styled but
                            // would not respond to taps.
                            movementMethod = LinkMovementMethod.getInstance()
                        }
                    },
                )

                Spacer(modifier = Modifier.weight(1f))

                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onPayUiEvent(TorriLorScreensUIEvent.ConfirmHint) },
                    text = buttonText,
                )
            }
        },
    )
}
