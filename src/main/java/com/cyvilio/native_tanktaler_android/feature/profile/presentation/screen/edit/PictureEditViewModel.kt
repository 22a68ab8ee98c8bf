package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.UpdateAvatarByIdUseCase
import kotlinx.coroutines.flow.StateFlow
import kotlinx.parcelize.Parcelize

class PictureEditViewModel(
    val application: Application,
    val updateAvatarUseCase: UpdateAvatarByIdUseCase,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** Информация: Состояние аватарки, хранится в SavedStateHandle */
    val pictureState: StateFlow<PictureState> =
        savedStateHandle.getStateFlow("picture_handle_key", PictureState.Init)

    /**
     * Информация: Аватарка текущего пользователя из {@link Session},
     * " " если её нет
     */
    fun fallbackPicture(): PictureState.Fallback =
        PictureState.Fallback(
            Session.userPair?.first?.userAvatar?.takeIf { it.isNotEmpty() } ?: " "
        )

    val context: Context get() = application

    /** The gallery returned: a picked file becomes the new avatar, anything else the fallback. */
    fun onImagePicked(result: ActivityResult) {
        ImagePickerResultHandler(viewModelScope, this)(result)
    }

    /** With the read permission the gallery opens; without it the current picture stays. */
    fun onPermissionResult(
        context: Context,
        permission: String,
        isGranted: Boolean,
        galleryLauncher: ActivityResultLauncher<Intent>,
    ) {
        if (isGranted) {
            savedStateHandle["picture_handle_key"] = PictureState.PreLoading
            galleryLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        } else {
            RydLog.logVerbose("Permission $permission denied, avatar unchanged")
            savedStateHandle["picture_handle_key"] = fallbackPicture()
        }
    }

    fun onAvatarUpdateResult(result: ApiResult<Boolean, Unit>) {
        saveProfilePictureResult(result, this)
    }

    /**
     * Every state must be Parcelable so SavedStateHandle can keep it across process death.
     */
    sealed class PictureState : Parcelable {
        /** Информация: Начальное состояние */
        @Parcelize
        object Init : PictureState()

        @Parcelize
        object PreLoading : PictureState()

        @Parcelize
        data class Loading(val localPath: String) : PictureState()

        /** Информация: Аватарка успешно сохранена */
        @Parcelize
        data class Success(val localPath: String) : PictureState()

        /** Информация: Сохранение аватарки не удалось, используется текущая */
        @Parcelize
        data class Fallback(val uri: String) : PictureState()
    }
}
