/*
 * Shrinks a picked image file, stores it as a JPEG in the app's external files directory, and
 * starts the avatar upload for the signed-in user. The image is decoded twice: first for its
 * bounds only, to choose a power-of-two sample size, then for real with that size. The upload runs
 * as a flow collected in viewModelScope, so this function returns before the upload ends, and
 * results arrive through onAvatarUpdateResult. If the copy can't be written, no session user
 * exists, or encoding throws, the saved picture state is set to fallbackPicture().
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.lifecycle.viewModelScope

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.AvatarUpdateParams
import com.cyvilio.ryd.utils.RydLog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun PictureEditViewModel.processPickedAvatar(
    sourcePath: String
) {
    val imageFile = File(sourcePath)

    // read image and get correct scale (size)
    val bitmapOptions = BitmapFactory.Options()
    // firstly find out the size
    bitmapOptions.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imageFile.absolutePath, bitmapOptions)

    val dimensionLimit = 100
    val imageWidth = bitmapOptions.outWidth
    val imageHeight = bitmapOptions.outHeight

    var sampleSize = 1
    if (imageWidth > dimensionLimit || imageHeight > dimensionLimit) {
        val halfWidth = imageWidth / 2
        val halfHeight = imageHeight / 2
        // Doubles the sample size while both half dimensions, divided by it, still reach 100. For
        // example, 800x600 gives halves of 400x300. Sizes 1 and 2 pass, but at 4 the height gives
        // 75, so the loop stops with 4 and the decode is about 200x150.
        while (halfHeight / sampleSize >= dimensionLimit && halfWidth / sampleSize >= dimensionLimit) {
            sampleSize = sampleSize shl 1
        }
    }

    bitmapOptions.inSampleSize = sampleSize

    // create prepared image for display
    bitmapOptions.inJustDecodeBounds = false
    val originalAvatarBmp = BitmapFactory.decodeFile(imageFile.absolutePath, bitmapOptions)

    // store the avatar as jpeg in the app's external files directory
    var newFilePath: String? = null
    // getExternalFilesDir returns null when shared storage isn't available; in that case nothing
    // is written and the fallback state is used.
    val externalFilesDir = context.getExternalFilesDir(null)
    if (externalFilesDir != null && originalAvatarBmp != null) {
        // Uses a fixed file name, so each new avatar replaces the previous file.
        val avatarFile = File(externalFilesDir.path + File.separator + "userAvatar.jpg")
        try {
            val fileStream = FileOutputStream(avatarFile)
            if (!originalAvatarBmp.compress(Bitmap.CompressFormat.JPEG, 80, fileStream)) {
                RydLog.logVerbose("FileUtils", "Could not compress bitmap!")
            }
            fileStream.flush()
            fileStream.close()
            newFilePath = avatarFile.path
        } catch (e: IOException) {
            RydLog.logVerbose("Could not write image: $e")
        }
    }

    val userId: String? = Session.userPair?.first?.id

    if (newFilePath !== null && userId !== null) {
        // prepare bitmap for upload
        val uploadStream = ByteArrayOutputStream(1024 * 56)
        try {
            // The upload bytes come from the same decoded bitmap at quality 90, not from the saved
            // file at quality 80. The 56 KiB starting buffer grows if more is needed.
            originalAvatarBmp.compress(Bitmap.CompressFormat.JPEG, 90, uploadStream)
            uploadStream.close()
            val finalBitmapByteData = uploadStream.toByteArray()

            val avatarUpdateParams: AvatarUpdateParams =
                AvatarUpdateParams(
                    userId = userId,
                    localPath = newFilePath,
                    avatar = finalBitmapByteData
                )

            updateAvatarUseCase(avatarUpdateParams)
                .onEach { result -> onAvatarUpdateResult(result) }
                .launchIn(viewModelScope)
        } catch (e: Exception) {
            RydLog.logVerbose(
                this,
                "Exception when writing user bitmap to byte[]: $e. Unexpected. INVESTIGATE!"
            )
            savedStateHandle["picture_handle_key"] = fallbackPicture()
        }
    } else {
        savedStateHandle["picture_handle_key"] = fallbackPicture()
    }
}
