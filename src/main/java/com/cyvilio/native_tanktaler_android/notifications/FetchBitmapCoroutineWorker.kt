/*
 * Downloads an image from a URL on an IO coroutine and hands the decoded Bitmap, or null on
 * failure, to a callback on the main thread. Each execute call launches its own download in the
 * shared scope.
 */
package com.cyvilio.native_tanktaler_android.notifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FetchBitmapCoroutineWorker(
        private val url: String,
        private val callback: (Bitmap?) -> Unit
) {

    /**
     * The SupervisorJob keeps one failed download from cancelling the others launched in this
     * scope.
     */
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("FetchBitmapCoroutine"))

    fun execute() {
        scope.launch {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                // decodeStream also returns null when the bytes are not a decodable image, so the
                // callback gets null in that case too.
                BitmapFactory.decodeStream(connection.inputStream)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // Deliver the result on the main thread
            withContext(Dispatchers.Main) {
                callback(bitmap)
            }
        }
    }

}
