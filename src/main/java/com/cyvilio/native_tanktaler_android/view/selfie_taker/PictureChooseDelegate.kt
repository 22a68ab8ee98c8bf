/*
 * Gets a picture either from the camera or from a gallery app picked in SelectPicSourceDialog,
 * decoding it subsampled to about 2048 pixels per side. It then either hands the bitmap to the
 * host or shrinks it to 600 and saves it under fileName. Every launch goes through
 * IPictureChooseDelegate.startActivityForResult with code 101 (camera), 102 (chooser) or 103
 * (crop), so the host must forward its results to handleActivityResult. The camera writes to the
 * path from getCameraFile, and the same call finds that file again when the result arrives.
 */
package com.cyvilio.native_tanktaler_android.view.selfie_taker

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.util.functions.FileUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog
import java.io.File

/**
 * Implements the source dialog's listener, so a camera or app choice there lands in
 * onCameraSelected or onAppSelected.
 */
open class PictureChooseDelegate(
    val activity: Activity,
    val delegate: IPictureChooseDelegate,
    val fileName: String,
    val saveToStorage: Boolean
) : SelectPicSourceDialog.ISelectPicSourceListener {

    /**
     * Host side of the flow: it launches intents on behalf of this class, receives the picked
     * bitmap or saved path, and supplies the crop result read for request code 103.
     */
    interface IPictureChooseDelegate {
        fun onPictureStored(path: String?, bitmap: Bitmap?)
        fun startActivityForResult(intent: Intent, requestCode: Int)
        fun onBitmapPicked(bitmap: Bitmap)
        fun getCropResultPic(): Bitmap?
        fun onCropFinished()
    }

    /**
     * Launches the camera with its output directed at the getCameraFile path, shared through the
     * app's FileProvider authority; handleActivityResult reads it back under code 101.
     */
    override fun onCameraSelected() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        val cameraFile: File? = getCameraFile()
        if (cameraFile == null) {
            RydLog.logWarning(this, "Could not get camera file. Shice.")
            return
        }

        // The authority string must match a FileProvider declared for this app for the file to be
        // shared.
        val cameraUri: Uri? = FileProvider.getUriForFile(
            this.activity,
            "com.cyvilio.native_tanktaler_android.fileprovider",
            cameraFile
        )

        if (cameraUri == null) {
            Toast.makeText(this.activity, R.string.GENERAL_toast_error_no_storage_for_pic, Toast.LENGTH_SHORT).show()
            return
        }

        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI instead of
        // returning a thumbnail in the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        delegate.startActivityForResult(cameraIntent, 101)
    }

    /**
     * Decodes in two phases: bounds-only passes pick a power-of-two sample size, then one real
     * decode loads the bitmap, which goes to saveBitmap when saveToStorage is set and to
     * onBitmapPicked otherwise.
     */
    fun loadBitmapFromPath(path: String) {
        // This is just a test. Note the inJustDecodeBounds.
        val bmOptions = BitmapFactory.Options().apply {
            inSampleSize = 1
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight, already divided by inSampleSize.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, bmOptions)

        // re-adjust inSampleSize
        while (bmOptions.outWidth > 2048 || bmOptions.outHeight > 2048) {
            // Example: 4000x3000 becomes 2000x1500 at sample size 2 and the loop stops; 9000x6000
            // needs 8, giving 1125x750.
            bmOptions.inSampleSize *= 2
            BitmapFactory.decodeFile(path, bmOptions)
        }

        bmOptions.inJustDecodeBounds = false

        val takenBmp = BitmapFactory.decodeFile(path, bmOptions)

        // Null covers unreadable or non-image files; the bounds passes report nothing, so this is
        // where such a failure first shows.
        if (takenBmp == null) {
            Toast.makeText(
                this.activity,
                R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (saveToStorage) {
            saveBitmap(takenBmp)
        } else {
            delegate.onBitmapPicked(takenBmp)
        }
    }

    /**
     * Targets the exact activity chosen in the dialog with a GET_CONTENT request for any image
     * type, so no system chooser appears; the result returns under code 102.
     */
    override fun onAppSelected(resolveInfo: ResolveInfo) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val activityInfo = resolveInfo.activityInfo
        val packageName = activityInfo.packageName
        val name = activityInfo.name
        intent.component = ComponentName(packageName, name)
        delegate.startActivityForResult(intent, 102)
    }

    /**
     * Returns the same path on each call, which is how handleActivityResult finds the camera's
     * output; with external storage not mounted it returns null.
     */
    fun getCameraFile(): File? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }

        // The external Pictures path is returned without checking that pic.jpg exists.
        val externalFilesDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (externalFilesDir != null) {
            return File(externalFilesDir.path + File.separator + "pic.jpg")
        }

        val separator = File.separator
        // Fallback under the internal files directory, reached only when storage is mounted but
        // getExternalFilesDir gave null.
        val tempFile = File("${activity.filesDir}${separator}Camera${separator}pic.jpg")

        if (!tempFile.exists() && !tempFile.mkdirs()) {
            RydLog.logWarning(this, "Could not create directory for camera file")
        }

        // The fallback is returned only if the path exists after the mkdirs attempt.
        return if (tempFile.exists()) {
            tempFile
        } else {
            null
        }
    }

    /**
     * Routes results by request code: 101 reads back the camera file, 102 tries three loaders in
     * turn, and 103 saves the crop result; any other code is only logged.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            // Camera
            if (resultCode == Activity.RESULT_OK) {
                // Calls getCameraFile again to get the path the camera wrote to; null here means
                // storage became unavailable.
                val imageFile: File? = getCameraFile()
                if (imageFile == null) {
                    RydLog.logWarning(this, "Camera file not found! Shice.")
                    return
                }
                loadBitmapFromPath(imageFile.absolutePath)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                RydLog.logDebug(this, "canceled")
            } else {
                Toast.makeText(
                    activity,
                    R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                    Toast.LENGTH_LONG
                ).show()
                RydLog.logWarning(this, "Could not load image from camera: unknown result code: $resultCode")
            }
        } else if (requestCode == 102) {
            // Return from picture chooser intent.
            if (resultCode == Activity.RESULT_OK) {

                // Opens the returned URI as an asset file descriptor and samples it like
                // loadBitmapFromPath, but raises the sample size by one per pass instead of
                // doubling it.
                fun loadPicFromStorage(data: Intent?): Boolean {
                    try {
                        // Any throwable in this block, including from parsing or opening the URI,
                        // is logged and ends in false so the next loader is tried.
                        val uri: Uri = Uri.parse(data?.dataString)
                        val assetFileDescriptor: AssetFileDescriptor? =
                            activity.contentResolver.openAssetFileDescriptor(uri, "r")

                        assetFileDescriptor?.let { afd ->
                            val options = BitmapFactory.Options().apply {
                                inJustDecodeBounds = true
                                inSampleSize = 1
                            }

                            BitmapFactory.decodeFileDescriptor(afd.fileDescriptor, null, options)
                            while (options.outHeight > 2048 || options.outWidth > 2048) {
                                options.inSampleSize++
                                BitmapFactory.decodeFileDescriptor(afd.fileDescriptor, null, options)
                            }
                            options.inJustDecodeBounds = false
                            val finalBitmap = BitmapFactory.decodeFileDescriptor(afd.fileDescriptor, null, options)

                            if (saveToStorage) {
                                saveBitmap(finalBitmap)
                            } else {
                                delegate.onBitmapPicked(finalBitmap)
                            }
                            // Because let is inline, this return leaves loadPicFromStorage itself,
                            // not just the lambda.
                            return true
                        } ?: RydLog.logWarning(this, "FileDescriptor was null. Aborting fetching through media store.")
                    } catch (e: Throwable) {
                        RydLog.logDebug(this, "Loading through MediaStore failed: ${e.message}")
                    }
                    // Reached after a null descriptor or a caught throwable.
                    return false
                }

                // Asks the content resolver for the MediaStore DATA column, a filesystem path, and
                // decodes that path through loadBitmapFromPath; a null or empty path gives false.
                fun loadPicFromPath(data: Intent?): Boolean {
                    try {
                        val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
                        val cursor: Cursor? =
                            activity.contentResolver.query(data!!.data!!, projection, null, null, null)
                        if (cursor != null) {
                            cursor.moveToFirst()
                            val path: String? = cursor.getString(cursor.getColumnIndex(projection[0]))
                            cursor.close()
                            if (path != null && path.isNotEmpty()) {
                                loadBitmapFromPath(path)
                                return true
                            }
                        }
                    } catch (e: Exception) {
                        RydLog.logDebug(this, "Loading through ContentResolver failed: ${e.message}")
                    }
                    return false
                }

                // Last resort: loads the full image through MediaStore.Images.Media.getBitmap,
                // then limits it to 2048 with ImageUtils.getRescaledBitmap; a null rescale throws
                // at !! and gives false.
                fun loadPicFromDefaultMethod(data: Intent?): Boolean {
                    try {
                        val takenPicBmp: Bitmap =
                            MediaStore.Images.Media.getBitmap(activity.contentResolver, data!!.data)
                        var rescaledPhoto: Bitmap =
                            ImageUtils.getRescaledBitmap(takenPicBmp, 2048.0f, 2048.0f)!!

                        if (saveToStorage) {
                            saveBitmap(rescaledPhoto)
                        } else {
                            delegate.onBitmapPicked(rescaledPhoto)
                        }
                        return true
                    } catch (e: Exception) {
                        RydLog.logDebug(this, "Loading through Media failed: ${e.message}")
                    }
                    return false
                }

                // Tried in this order; the first that returns true ends handling, and the toast
                // below appears only when all three fail.
                if (loadPicFromStorage(data)) return
                if (loadPicFromPath(data)) return
                if (loadPicFromDefaultMethod(data)) return

                Toast.makeText(
                    activity,
                    R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                    Toast.LENGTH_LONG
                ).show()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                RydLog.logDebug(this, "canceled")
            } else {
                RydLog.logWarning(this, "Image capture failed. Somehow :(")
                Toast.makeText(
                    activity,
                    R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                // getCropResultPic may return null, in which case saveBitmap shows the error
                // toast.
                saveBitmap(delegate.getCropResultPic())
            } else if (resultCode == 92) {
                // Result code 92 starts the camera again instead of saving anything.
                onCameraSelected()
            }
            // Runs after every result for code 103, whatever its result code.
            delegate.onCropFinished()
        } else {
            RydLog.logError(this, "Implement handler for request code $requestCode, stupid.")
        }
    }

    /**
     * Shrinks the bitmap to at most 600 per side with ImageUtils.getRescaledBitmap, writes it
     * under fileName through FileUtils.saveBitmap and passes path and scaled bitmap to
     * onPictureStored; a null input, rescale or path shows the error toast instead.
     */
    fun saveBitmap(takenPicBmp: Bitmap?) {
        if (takenPicBmp == null) {
            Toast.makeText(
                activity,
                R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val scaledPhoto = ImageUtils.getRescaledBitmap(takenPicBmp, 600f, 600f)

        // We have a picture :)
        // Now store it somewhere so we can access it everywhere.
        RydLog.logDebug(this, "We have a picture :) Now store it somewhere to make it accessible everywhere")
        val savePath: String? = scaledPhoto?.let { FileUtils.saveBitmap(activity, it, fileName) }

        if (savePath == null) {
            Toast.makeText(
                activity,
                R.string.GENERAL_toast_error_picked_bitmap_not_loaded,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Both the parsed and the file URI forms of the path are dropped from Picasso's cache,
            // so a later load of this path reads the new file rather than a cached image.
            ImageLoader.picasso.apply {
                invalidate(Uri.parse(savePath))
                invalidate(Uri.fromFile(File(savePath)))
            }

            delegate.onPictureStored(savePath, scaledPhoto)
        }
    }
}
