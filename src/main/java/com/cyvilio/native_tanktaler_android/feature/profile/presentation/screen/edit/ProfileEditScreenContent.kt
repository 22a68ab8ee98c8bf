/*
 * Lays out the profile edit screen as one full-size column centered horizontally. The column is
 * padded clear of the safe-drawing insets and scrolls vertically. It shows the avatar above the
 * edit form, and both are fed from the shared user state.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.core.data.model.user.User

internal class ProfileEditScreenContent(
    private val viewModel: ProfileEditViewModel,
    private val userState: MutableState<User?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Insets padding is applied before the scroll modifier, so the padded frame stays fixed
        // while the content scrolls inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing,
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Reading userState.value here makes this content recompose when the user is loaded.
            // Until then, the avatar gets an empty fallback text and the form gets a null user.
            Avatar(fallbackPreText = userState.value?.firstName ?: "")
            EditForm(userState.value, viewModel)
        }
    }
}
