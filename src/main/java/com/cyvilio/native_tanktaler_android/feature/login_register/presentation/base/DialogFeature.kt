package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError

sealed class DialogFeature {
    sealed class Error : DialogFeature() {
        companion object {
            /**
             * "dialog/error" is the base route. dialogRoute appends the error as one path segment,
             * which matches "dialog/error/{loginRegisterError}".
             */
            const val route = "$DIALOGS_PATH/error"
            fun dialogRoute(error: LoginRegisterError): String {
                return "$route/${LoginRegisterError.toString(error)}"
            }
        }
    }

    companion object {
        const val DIALOGS_PATH = "dialog"
    }
}
