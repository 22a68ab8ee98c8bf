/*
 * Maps the avatar upload's ApiResult to the next PictureState under "picture_handle_key", the key
 * that pictureState observes. On success it stores the session avatar, or " " if that is missing
 * or empty. Any other result deletes a leftover userAvatar.jpg and stores the fallback picture.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.network.common.model.ApiResult
import java.io.File

fun saveProfilePictureResult(
    apiResultIsSuccess: ApiResult<Boolean, Unit>,
    pictureEditViewModel: PictureEditViewModel
) {
    when (apiResultIsSuccess) {
        is ApiResult.Success ->
            pictureEditViewModel.savedStateHandle
                .set(
                    "picture_handle_key",
                    PictureEditViewModel.PictureState.Success(
                        Session.userPair?.first?.userAvatar?.takeIf { it.isNotEmpty() } ?: " "
                    )
                )

        else -> {
            // NOTE: Удалить потенциальный файл "userAvatar.jpg"
            val externalFilesDir = pictureEditViewModel.application.getExternalFilesDir(null)
            // getExternalFilesDir can return null when external storage is unavailable, and then
            // nothing is deleted but the fallback is still stored.
            if (externalFilesDir != null) {
                val file =
                    File(
                        "${externalFilesDir.path}${File.separator}userAvatar.jpg"
                    )
                // The double negation reduces to file.exists(), so deletion is only tried on an
                // existing file, and delete's result is ignored.
                if (!file.exists().not()) {
                    file.delete()
                }
            }

            val fallbackPicture = pictureEditViewModel.fallbackPicture()
            pictureEditViewModel.savedStateHandle
                .set(
                    "picture_handle_key",
                    fallbackPicture
                )
        }
    }
}
