package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.theme.RydTheme
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.text.Charsets

@Composable
internal fun AmazonPayScreen(
    uiEntity: TorriLorUIStateEntity.AmazonPayProcessing,
    amazonPayViewPath:String,
    handlerFlag: Boolean,
    publicId:String,
    content: @Composable () -> Unit,
    handleUrl: (String, Boolean) -> Boolean
) {

    // remember keeps a single Gson instance across recompositions instead of creating one each
    // time.
    val gson = remember {
        Gson()
    }
    val amazonCheckoutSession =
        uiEntity.amazonCheckoutSession


    /**
     *Adding extra slashes to payloadJSON object to form correct String,
     * that will be inserted into bufferedHTML.
     *
     * It converts payloadJSON object into Json string format,
     * so that the printed slashes(/) are escaped.
     *
     *Initially, it prints payloadJSON like following,
     *
     *{
     *     "data":{
     *         "amount": "100.00",
     *         ......
     *     }
     *
     *}
     *
     * Finally, you will see it looks like following,
     *
     * "{\n\t\"data\":{\n\t\t\"amount\":\"100.00\",\n\t\t..........\n\t}}"
     *
     *
     */
    val convertPayload = gson.toJson(amazonCheckoutSession.payloadJSON)
    // The signature gets the same Gson encoding as the payload, so its placeholder also receives
    // JSON text.
    val convertSignature = gson.toJson(amazonCheckoutSession.signature)

    val context = LocalContext.current
    // The asset stream is opened once. The use block below reads it to the end and closes it, so
    // it must never be read a second time.
    val amazonPay = remember { context.assets.open(amazonPayViewPath) }


    // Only the raw template is remembered. The replace calls run on every recomposition, so the
    // current payload, signature and publicId are substituted each time.
    val bufferedHTML = remember {
        //converting the content of an input stream into a string
        BufferedReader(InputStreamReader(amazonPay, Charsets.UTF_8),1024 * 8)
            .use { it.readText() }
    }
        .replace("%payload%", convertPayload)
        .replace("%signature%", convertSignature)
        .replace("%publicKey%", publicId)


    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .background(RydTheme.colors.background, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        content()


        // weight(1f) gives the WebView all the height left below content().
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .weight(1f)
        ) {

            /**
             * AndroidView is needed, since WebView is not supported by Jetpack Compose
             *
             * AndroidView is a wrapper around WebView:
             * Any native component we use, if it is not supported by Jetpack Compose,
             * this component is needed to wrap them.
             *
             */
            AndroidView(
                factory = { context ->
                    WebView(context).apply {


                        settings.apply {
                            //WebSettings on required
                            javaScriptEnabled = true
                            allowContentAccess = true
                            allowFileAccess = true
                        }

                        // The factory runs only once per AndroidView and there is no update block,
                        // so HTML produced by later recompositions never reaches an existing
                        // WebView.
                        loadDataWithBaseURL(
                            null, bufferedHTML, "text/html",
                            "UTF-8", null
                        )

                        //Implement WebViewClient for additional customization
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {

                                // Only URLs with this prefix go to handleUrl, and its result
                                // decides whether the WebView cancels the load. A null request
                                // becomes "null" and falls through to the default handling.
                                return if (request?.url.toString().startsWith("https://checkout.example")) {
                                    handleUrl(request?.url.toString(), handlerFlag)
                                } else {
                                    super.shouldOverrideUrlLoading(view, request)
                                }
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }

}
