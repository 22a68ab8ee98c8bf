package com.cyvilio.native_tanktaler_android.core.common.util

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PDFUtils {
    companion object {
        /**
         * Overwrites any existing file with the same name in filesDir. Only IOException is caught,
         * so other exceptions reach the caller.
         */
        fun openPdf(context: Context, base64String: String, fileName: String) {
            try {
                // 1. Decode Base64 string to byte array
                val pdfBytes = Base64.decode(base64String, Base64.DEFAULT)

                // 2. Write the bytes to a file in the app's files directory
                val file = File(context.filesDir, fileName)
                val fos = FileOutputStream(file)
                fos.write(pdfBytes)
                fos.close()

                // 3. Create a content URI
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )

                // 4. Open PDF file using ACTION_VIEW
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/pdf")
                    // Lets the viewing app read the content URI without storage permission.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                context.startActivity(intent)

            } catch (e: IOException) {
                // Failures are only logged, and the caller gets no signal.
                e.printStackTrace()
            }
        }
    }
}
