/*
 * Bridge methods that the history page calls through the Android object. One saves a Base64 PDF to
 * private app storage and opens it, and the other stores the received thingId as the session's car
 * id.
 */
package com.cyvilio.native_tanktaler_android.feature.history.presentation.screen

import android.content.Context
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.util.PDFUtils

class JSWebInterface(val context: Context) {
    @JavascriptInterface
    fun downloadPdf(base64Data: String, fileName: String) {
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is
            // caught below and shows the error toast.
            val pdfAsBytes = Base64.decode(base64Data, 0)
            val stream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            stream.write(pdfAsBytes)
            stream.close()
            PDFUtils.openPdf(context, base64Data, "$fileName.pdf")
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error while downloading PDF", Toast.LENGTH_SHORT).show()
        }
    }
    @JavascriptInterface
    fun receiveThingId(thingId: String): Boolean{
        Session.saveCarId(carId = thingId)
        return true
    }
}
