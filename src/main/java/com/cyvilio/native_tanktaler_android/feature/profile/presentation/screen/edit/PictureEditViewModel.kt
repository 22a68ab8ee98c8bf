package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.app.Application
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
    fun getFallbackPicture(): PictureState.Fallback =
        PictureState.Fallback(
            Session.userPair?.first?.userAvatar?.takeIf { it.isNotEmpty() } ?: " "
        )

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
