/*
 * Shows the payment provider's subscription page in a WebView below a navigation bar, and turns
 * what the page does into the caller's callbacks. Without a subscription URL it only reports a
 * loading error. Otherwise it parses the success and error URIs and passes them, with the
 * callbacks and the banking-app flag, to WebFlowWebViewClient, which decides what each navigation
 * means. ProgressWebChromeClient writes page progress into two remembered states that this
 * composable reads to animate the progress bar and to hide it.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsDto
import com.cyvilio.ui_library.compose.RydNavBar
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PSPSetupWebPaymentMethodScreen(
    isBlockedByBankingApp: StateFlow<Boolean>,
    providerUrls: ProviderUrlsDto,
    onBack: () -> Unit,
    onSuccessWebFlow: (Uri) -> Unit,
    onErrorWebFlow: () -> Unit,
    onOpeningBankingAppSuccessful: () -> Unit,
    onLoadingSubscriptionError: () -> Unit,
    modifier: Modifier

) {

    val subscriptionUrl = providerUrls.subscription
    // A missing subscription URL is reported through the callback during composition, and neither
    // the nav bar nor the WebView is shown.
    if (subscriptionUrl == null) {
        Log.e("PSPSetup : WebFragment", "Unexpected subscriptionUrl null. Showing loading error.")
        onLoadingSubscriptionError()
    } else {
        // If parsing throws, the URI is null, and the client then compares host and path against
        // null.
        val successUri = try {
            Uri.parse(providerUrls.success)
        } catch (e: Exception) {
            null
        }
        val errorUri = try {
            Uri.parse(providerUrls.error)
        } catch (e: Exception) {
            null
        }
        // Shared with ProgressWebChromeClient, which sets it to false once a page reaches 100 and
        // so removes the bar.
        val loading = remember { mutableStateOf(true) }
        val progressTarget = remember { mutableFloatStateOf(0.5f) }
        // Turns each jump of progressTarget into an animation that the indicator reads.
        val animatedProgress = animateFloatAsState(
            targetValue = progressTarget.floatValue,
            animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
            label = "animatedProgress"
        ).value

        Column(modifier = modifier.fillMaxSize()) {

            RydNavBar(
                title = LocalContext.current.resources.getString(R.string.psp_setup_fragment_web_bar_title),
                iconRes = R.drawable.ic_navigation_back,
                onClick = { onBack() },
            )

            if (loading.value) {
                LinearProgressIndicator(
                    progress = { animatedProgress },
                    color = Color.White
                )
            }

            // weight(1f) gives the WebView all the height left under the nav bar and the optional
            // progress bar.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {

                // The factory runs when the view is created, so the WebView, its clients and the
                // first load are set up once, not on each recomposition. imePadding keeps the page
                // clear of the keyboard.
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .padding(0.dp),
                    factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            webChromeClient = ProgressWebChromeClient(progressTarget, loading)
                            // The client gets the context it needs to open external apps.
                            webViewClient = WebFlowWebViewClient(
                                isBlockedByBankingApp,
                                onLoadingSubscriptionError,
                                successUri,
                                onSuccessWebFlow,
                                errorUri,
                                onErrorWebFlow,
                                context,
                                this,
                                onOpeningBankingAppSuccessful
                            )
                            // Loading starts only after both clients are attached, so they receive
                            // the first navigation and progress events.
                            loadUrl(subscriptionUrl)
                        }
                    }
                )
            }
        }
    }
}
