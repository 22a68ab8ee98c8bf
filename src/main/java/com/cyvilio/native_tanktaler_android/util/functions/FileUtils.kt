/*
 * Lists the direct children of a folder and saves a bitmap as a JPEG in the app's external files
 * directory. Both methods return early or leave their output unchanged when the folder or storage
 * is missing.
 */
package com.cyvilio.native_tanktaler_android.util.functions

import android.content.Context
import android.graphics.Bitmap
import com.cyvilio.ryd.utils.RydLog
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {
    /**
     * Accepts every entry, so files and subfolders alike are listed.
     */
    private val fileFilter = FileFilter { true }

    @JvmStatic
    fun listFilePaths(listOfPaths: java.util.ArrayList<String>, folder: File?) {
        // A null folder, a missing path or a plain file leaves listOfPaths untouched. Only one
        // level is read, with no recursion.
        if (folder != null && isExistingPath(folder.path) && folder.isDirectory) {
            val filesInDirectory = folder.listFiles(fileFilter)
            if (filesInDirectory != null) {
                for (file in filesInDirectory) {
                    listOfPaths.add(file.path)
                }
            }
        }
    }

    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): String? {
        // Stays null when getExternalFilesDir returns null or the write throws an IOException.
        var result: String? = null
        var file: File? = null
        context.getExternalFilesDir(null)?.also {
            file = File(it.path + File.separator + fileName + ".jpg")
            try {
                val outputStream = FileOutputStream(file)
                // Quality 80 of 100. A failed compression is only logged, so the path is still
                // returned.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                    RydLog.logWarning("FileUtils", "Could not compress bitmap!")
                }
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                RydLog.logWarning("Could not write image: $e")
                return result
            }
        }
        file?.also {
            result = it.path
        }
        return result
    }

    @JvmStatic
    fun isExistingPath(localPath: String) =
        localPath.isNotEmpty() && File(localPath).exists()
}
