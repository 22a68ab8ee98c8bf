/*
 * Lays out a full-screen column inside the safe drawing insets, with caller-supplied content on
 * top and a box below that hosts an Android view built by ScaWebViewFactory. The background
 * colour, the interaction URLs and all three callbacks are handed to that factory, so URL
 * handling, app links and UI events from the hosted view go back to the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import app.torrilor.callbacks.ScaWebViewFactory

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.torrilor.api.presentation.model.InteractionUrlsEntity

@Composable
internal fun ScaScreen(
    interactionUrlsEntity: InteractionUrlsEntity,
    backgroundColor: Color,
    content: @Composable () -> Unit,
    handleUrl: (String) -> Boolean,
    handleAppLink: (String) -> Unit,
    onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .safeDrawingPadding()
        .background(color = backgroundColor),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // Content takes only its own height, and the box below gets whatever height is left.
    content()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        contentAlignment = Alignment.TopStart
    ) {
        val resources = LocalContext.current.resources
        // Keyed on every argument plus resources, so a new factory is built only when one of them
        // changes.
        val webViewFactory = remember(backgroundColor, interactionUrlsEntity, handleUrl, handleAppLink, onPayUiEvent, resources) {
            ScaWebViewFactory(backgroundColor, interactionUrlsEntity, handleUrl, handleAppLink, onPayUiEvent, resources)
        }
        AndroidView(
            factory = webViewFactory,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
