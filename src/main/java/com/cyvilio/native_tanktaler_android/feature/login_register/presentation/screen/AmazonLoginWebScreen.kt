/*
 * Shows a sign-in page inside a WebView below a close bar. The page is an HTML asset whose
 * placeholders are filled with the payload, signature, public key and a localized processing text.
 * When the page navigates to either of two fixed URL prefixes, the URL goes to handleUrl, whose
 * result decides whether the WebView skips that load. The title switches between login and
 * register wording based on isLogin.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar

@Composable
fun AmazonLoginWebScreen(
  isLogin: Boolean,
  signature: String,
  publicKey: String,
  payload: String,
  onCloseClick: () -> Unit,
  handleUrl: (url: String) -> Boolean,
) {
  val context = LocalContext.current
  // The asset is opened and read only once per composition, and use closes the reader along with
  // the stream.
  val inputStream = remember { context.assets.open("amazonlogin.html") }
  val htmlTemplate = remember {
    inputStream.bufferedReader().use {
      it.readText()
    }
  }
  // Each value is inserted as is, without escaping, and the replacement runs again on every
  // recomposition.
  val dataToPass = htmlTemplate.replace("%payload%", payload)
    .replace("%signature%", signature)
    .replace("%publicKey%", publicKey)
    .replace("%amazon_processing%", stringResource(R.string.amazon_processing))
  Column(modifier = Modifier.fillMaxSize()) {
    RydNavBar(
      iconRes = R.drawable.ic_close_x,
      onClick = onCloseClick,
      title = stringResource(if (isLogin) R.string.sso_amazon_login else R.string.sso_amazon_register),
    )
    // weight(1f) gives the web content the height left below the nav bar.
    Box(modifier = Modifier.fillMaxSize().weight(1f)) {
      AndroidView(
        factory = {
          WebView(it).apply {
            layoutParams = ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
            )
            webViewClient = object : WebViewClient() {
              // Redirects to the app's own hosts are handed over to handleUrl.
              override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return when {
                  // A null request turns into the text "null", which matches neither prefix and
                  // falls through to the default handling.
                  request?.url.toString().startsWith("https://home.example") ||
                    request?.url.toString().startsWith("https://de.login.example") -> {
                    // Returning true stops the WebView from loading the URL, and false lets it
                    // load.
                    handleUrl(request?.url.toString())
                  }

                  else -> {
                    super.shouldOverrideUrlLoading(view, request)
                  }
                }
              }
            }
            settings.javaScriptEnabled = true
            // This runs only in factory, when the view is created, so a later change to dataToPass
            // does not reload the page.
            loadData(dataToPass, "text/html", "UTF-8")
          }
        },
        modifier = Modifier.fillMaxSize().imePadding()
      )
    }
  }
}
