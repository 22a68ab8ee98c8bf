/*
 * Shows one web page under a navigation bar with a title and a back button. Callers go through
 * start, which puts the URL and an optional title into the Intent. onCreate reads them back, sets
 * up the bar, turns on JavaScript, links the progress indicator to load progress and loads the
 * URL.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.cyvilio.native_tanktaler_android.databinding.ActivityGenericWebBinding
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.ryd.utils.RydLog

class GenericWebActivity : TankTalerActivity() {

    /**
     * NONE skips locking; the first access comes from setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityGenericWebBinding.inflate(layoutInflater)
    }

    companion object {

        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        /**
         * A blank URL is only logged and no activity starts; a null or blank title is left out of
         * the Intent, so the bar shows an empty title.
         */
        fun start(context: Context, url: String, title: String?) {
            if (url.isNotBlank()) {
                val intent = Intent(context, GenericWebActivity::class.java).apply {
                    putExtra(EXTRA_URL, url)
                    if (!title.isNullOrBlank()) {
                        putExtra(EXTRA_TITLE, title)
                    }
                }
                context.startActivity(intent)
            } else {
                RydLog.logError(this, "Trying to open Generic WebActivity without URL.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Set up URL
        val url = intent.getStringExtra(EXTRA_URL)?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("Unexpected Intent $EXTRA_URL null or empty.")

        with(binding.genericWebActivityNavBar) {
            setTitleText(intent.getStringExtra(EXTRA_TITLE).orEmpty())
            setLeftButtonOnClickListener {
                this@GenericWebActivity.onBackPressed()
            }
        }

        // Set up WebView
        with(binding.genericWebActivityWebView) {
            settings.javaScriptEnabled = true
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress runs from 0 to 100 and the indicator hides only at 100; for
                    // example, 40 keeps it visible.
                    binding.genericWebActivityProgress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                }
            }
            webViewClient = CustomTrustWebViewClient()
        }

        // Attempt to load URL into WebView
        lifecycleScope.launchWhenCreated {
            // This runs once the activity is at least created, after the WebView clients above are
            // set.
            binding.genericWebActivityWebView.loadUrl(url)
        }
    }
}
