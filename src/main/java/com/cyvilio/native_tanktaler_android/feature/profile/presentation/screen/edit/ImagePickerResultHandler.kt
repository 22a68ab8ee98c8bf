package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.app.Activity
import androidx.activity.result.ActivityResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ImagePickerResultHandler(
    private val scope: CoroutineScope,
    private val pictureViewModel: PictureEditViewModel,
) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        // Only an OK result that carries a readable URI updates the avatar. An OK result without
        // one changes nothing.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val intentData = activityResult.data?.data
            // The gallery answers with a content URI, whose path names no file; its bytes are
            // copied to a cache file, and that file's path is passed on.
            val path = intentData?.let { uri ->
                pictureViewModel.context.contentResolver.openInputStream(uri)?.use { input ->
                    File(pictureViewModel.context.cacheDir, "picked_avatar")
                        .also { file -> file.outputStream().use { input.copyTo(it) } }.path
                }
            }
            if (path != null) {
                // The update runs in the given scope and is cancelled along with it.
                scope.launch {
                    pictureViewModel.processPickedAvatar(path)
                }
            }
        } else {
            // Picking was cancelled or failed, so the fallback picture is shown.
            val picture = pictureViewModel.fallbackPicture()
            pictureViewModel.savedStateHandle["picture_handle_key"] = picture
        }
    }
}
