/*
 * Defines a composable lambda that shows LoginInfo with the localized login and register title.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginInfo

/**
 * As a top-level val, this single lambda instance is shared by all callers.
 */
internal val loginRegisterLambda: @Composable (() -> Unit) = {
    LoginInfo(stringResource(R.string.LOGIN_REGISTER_title))
}
