/*
 * Composes the profile screen by filling the available space with the theme's background colour
 * and placing ProfileFragment.ProfileApp, given the wrapped fragment, inside it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvilio.ui_library.compose.theme.RydTheme

private class ProfileFragmentContent(
    private val fragment: ProfileFragment,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RydTheme.colors.background),
        ) {
            // Box stacks its children, so this content is drawn over the background.
            ProfileFragment.ProfileApp(fragment)
        }
    }
}
