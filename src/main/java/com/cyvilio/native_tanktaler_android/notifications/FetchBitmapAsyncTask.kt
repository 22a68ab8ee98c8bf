/*
 * Downloads an image from a URL on a background thread and hands the decoded Bitmap to a callback
 * on the main thread. doInBackground opens an HTTP connection and decodes the response stream.
 * onPostExecute then passes the result, which is null when the URL is malformed, the request
 * throws an IOException, or the bytes don't decode.
 */
package com.cyvilio.native_tanktaler_android.notifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class FetchBitmapAsyncTask(
    val url: String,
    val callback: (Bitmap?) -> Unit
) : AsyncTask<Void, Void, Bitmap?>() {

    override fun doInBackground(vararg params: Void?): Bitmap? {
        var image: Bitmap? = null
        try {
            val url = URL(url)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            image = BitmapFactory.decodeStream(input)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    override fun onPostExecute(result: Bitmap?) {
        callback(result)
    }
}
