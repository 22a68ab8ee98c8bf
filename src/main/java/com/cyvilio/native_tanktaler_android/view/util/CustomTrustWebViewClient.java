/*
 * Lets a WebView load resources either itself or through a blocking OkHttp call, chosen per
 * request by the static useNativeLoader flag. The flag starts true. installSecurityProvider's
 * failure callback clears it, after which every instance in the process sends requests through its
 * own OkHttpClient and wraps the body in a WebResourceResponse.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.security.ProviderInstaller;
import com.cyvilio.ryd.utils.RydLog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomTrustWebViewClient extends WebViewClient
{
	/**
	 * Static, so one change applies to all instances; it is read on each intercepted request.
	 */
	public static boolean useNativeLoader = true;

	public OkHttpClient httpClient;

	public CustomTrustWebViewClient()
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		this.httpClient = builder.build();
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url)
	{
		// The super implementation returns null, which leaves the load to the WebView.
		if (useNativeLoader)
		{
			return super.shouldInterceptRequest(view, url);
		}

		Request.Builder builder = new Request.Builder();
		builder.url(url);
		Request request = builder.build();

		try
		{
			RydLog.logDebug(this, "BLOCKING: Routing request for " + url + " through okhttp ..");
			final Response response = this.httpClient.newCall(request).execute();
			RydLog.logDebug(this, ".. okHttp request completed.");

			String contentType = response.headers().get("Content-Type");
			if (contentType == null)
				contentType = "text/html";

			// Keeps only the MIME type, so "text/html; charset=utf-8" becomes "text/html".
			if (contentType.contains(";"))
				contentType = contentType.substring(0, contentType.indexOf(';'));

			// The Content-Encoding header value is passed as the response's encoding, with UTF-8
			// when the header is absent.
			String encoding = response.headers().get("Content-Encoding");
			if (encoding == null)
				encoding = "UTF-8";

			// The body stream is handed over unread, so the WebView consumes it after this method
			// returns.
			final InputStream in = response.body().source().inputStream();

			return new WebResourceResponse(contentType, encoding, in);
		}
		catch (final IOException e)
		{
			RydLog.logError(this, "okHttp request failed!");
			RydLog.logError(this, e.getMessage(), e);

			// Returning null on failure lets the WebView attempt the load itself.
			return null;
		}
	}


	/**
	 * Requests the Play Services security provider asynchronously. The failure callback clears
	 * useNativeLoader, which switches all clients to okhttp loading.
	 */
	public static void installSecurityProvider(final Context context)
	{
		ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener()
		{
			@Override
			public final void onProviderInstalled()
			{
				RydLog.logInfo(this, "PlayServices Security Provider successfully installed.");
			}

			@Override
			public final void onProviderInstallFailed(int errorCode, android.content.Intent recoveryIntent)
			{
				RydLog.logWarning(this, "PlayServices Security Provider installation failed: " + errorCode);

				// Fall back to routing through okhttp
				RydLog.logWarning(this, "Fallback to routing WebView requests through okhttp");
				useNativeLoader = false;
			}
		});
	}
}
