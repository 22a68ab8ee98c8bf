/*
 * Shows a loading-state auth screen while the view model processes the intent that launched the
 * host activity, then hands the callback on so a redirect value can be reported. The composable
 * itself draws nothing beyond the loading frame and an empty column.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.cyvilio.native_tanktaler_android.extensions.getActivity
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen

import org.koin.androidx.compose.koinViewModel

@Composable
fun SplashScreen(
    model: LoginRegisterViewModel = koinViewModel(),
    onDone: (redirect: String?) -> Unit,
) {
    // This may be null when the context does not resolve to an activity, in which case a null
    // intent is passed on.
    val activity = LocalContext.current.getActivity()

    BaseAuthScreen(isLoading = true) {
        // The constant key makes the effect run once when it enters composition rather than on
        // every recomposition, and it is cancelled if the screen leaves composition.
        LaunchedEffect(true) {
            model.handleIntent(activity?.intent, onDone)
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
        }
    }
}
