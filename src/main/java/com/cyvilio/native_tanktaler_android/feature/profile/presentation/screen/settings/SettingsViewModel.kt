/*
 * Backs the settings screen: it requests account deletion by sending a tagged feedback message,
 * logs in as a guest, and reads or writes per-type push notification flags in RydStorage. Deletion
 * and guest login both put up the loading dialog first and then navigate by AppNavigator route.
 * Guest login ends in two steps: loginGuest only starts the data preload, and the collector
 * launched in init moves to "profile" once that preload reports Success or Failed.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureHelp
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.FeedbackRequestBody
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SendFeedbackUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedError
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedSuccess
import com.cyvilio.native_tanktaler_android.main.common.model.ErrorType
import com.cyvilio.native_tanktaler_android.main.common.model.SuccessType
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.DialogFeature
import com.cyvilio.native_tanktaler_android.main.domain.usecase.RegisterLoginGuestUseCase
import com.cyvilio.network.common.model.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val sendFeedbackUseCase: SendFeedbackUseCase,
    private val rydStorage: RydStorage,
    val navigator: AppNavigator,
    private val session: Session,
    private val registerLoginGuestUseCase: RegisterLoginGuestUseCase,
    private val dataPreloader: DataPreloader,
) : ViewModel() {

    /**
     * Resolved once at construction; null while the account has no HELP feature, and the help
     * screen then uses its fallback links.
     */
    val accountFeatureHelp: AccountFeatureHelp? =
        Session.findFeatureDto(AccountFeatureType.HELP) as? AccountFeatureHelp

    /**
     * True when the session is an automotive one; a read-only view of a flow that is set once in
     * init.
     */
    val accountState: StateFlow<Boolean>

    init {
        val accountStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
        accountState = accountStateFlow.asStateFlow()
        // Only set here, so later changes to session.isAutomotiveSession do not reach
        // accountState.
        accountStateFlow.value = session.isAutomotiveSession

        // Runs for the ViewModel's lifetime; every other preload state, such as one still in
        // progress, leaves navigation alone.
        viewModelScope.launch {
            dataPreloader.uiState.collect { uiState ->
                when (uiState) {
                    PreloadingUIState.Success -> navigator.navigateTo("profile")
                    PreloadingUIState.Failed -> navigator.navigateTo("profile")
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException before any navigation when no user is in session. Deletion is
     * asked for through the feedback endpoint, with the user's id and email in the message text.
     */
    fun onDeleteAccount(platform: String) {
        val user = session.userPair?.first
            ?: error("user should not be null")

        val feedbackMessage = "#deleteaccount, userId: ${user.id}, emailAddress: ${user.email}"
        navigator.navigateTo("dialog/loading")
        viewModelScope.launch {
            // collectLatest routes on each emitted result, so a flow that emits more than once
            // navigates once per emission.
            sendFeedbackUseCase(
                FeedbackRequestBody(
                    message = feedbackMessage,
                    appver = "6.2.2(210521467)",
                    platform = platform
                )
            ).collectLatest { response ->
                when (response) {
                    is ApiResult.Success -> {
                        // The success dialog learns which action succeeded from the encoded
                        // ProfileSuccess, which is appended to the route as its last segment.
                        val successType = DefinedSuccess(
                            SuccessType.PROFILE,
                            ProfileSuccess.toString(ProfileSuccess(DialogType.SETTINGS_DELETE))
                        )
                        navigator.navigateTo("dialog/success/" + DefinedSuccess.toString(successType))
                    }
                    else -> {
                        // Any result other than Success, whatever its kind, opens the same
                        // deletion error dialog.
                        navigator.navigateTo(
                            DialogFeature.Error.errorRoute(
                                DefinedError(
                                    ErrorType.PROFILE,
                                    ProfileError.toString(ProfileError(DialogType.SETTINGS_DELETE)),
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    fun loginGuest() {
        navigator.navigateTo("dialog/loading")
        // On success only the preload starts here, with an empty id if none is stored; the init
        // collector does the navigation. A failed login returns to "profile" without an error
        // dialog.
        viewModelScope.launch(context = Dispatchers.IO) {
            registerLoginGuestUseCase.invoke().collectLatest { response ->
                when (response) {
                    is ApiResult.Success -> dataPreloader.preLoadData(Session.authData.loggedInUserId.orEmpty())
                    else -> navigator.navigateTo("profile")
                }
            }
        }
    }

    fun hasEnabledNotification(pushNotifications: List<PushNotificationType>): Boolean {
        // True when at least one listed type is enabled; an empty list gives false.
        return pushNotifications.any { rydStorage.isPushNotificationEnabled(type = it) }
    }

    fun setNotificationsEnabled(pushNotifications: List<PushNotificationType>, enabled: Boolean) {
        // Writes block the calling thread, one per type; an empty list stores nothing.
        pushNotifications.forEach { pushNotification ->
            // Each notification type is stored under its own "notiActiv_" key
            // and through the store that isPushNotificationEnabled reads it from.
            rydStorage.storageV2.storeObjectBlocking(Boolean::class.java, enabled, "notiActiv_" + pushNotification.name)
        }
    }

    fun onBack() {
        // Navigation is by route string; "back" is handed to AppNavigator like any other route.
        navigator.navigateTo("back")
    }
}
