/*
 * Downloads an image from a URL off the main thread and delivers the decoded bitmap, or null, to a
 * callback on the main thread. Each execute call starts a separate download in the worker's own
 * scope.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FetchBitmapCoroutineWorker(
    private val url: String,
    private val callback: (Bitmap?) -> Unit,
) {
    /**
     * The SupervisorJob keeps one failed download from cancelling others launched from the same
     * worker.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("FetchBitmapCoroutine"))

    fun execute() {
        scope.launch {
            val bitmap = try {
                val url = URL(url)
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream
                // Yields null when the stream cannot be decoded as an image, which the callback
                // receives the same way as a failed download.
                BitmapFactory.decodeStream(input)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            withContext(Dispatchers.Main) {
                callback.invoke(bitmap)
            }
        }
    }
}
