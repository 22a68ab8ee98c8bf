package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import android.net.Uri
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError

sealed class DialogFeature {
    sealed class Error : DialogFeature() {
        companion object {
            /**
             * "dialog/error" is the base route. dialogRoute appends the error as one path segment,
             * which matches "dialog/error/{loginRegisterError}". Braces, quotes, colons, commas and
             * spaces stay raw, so an error without a message keeps its plain JSON; "/", "?", "#", "%"
             * and other characters in a message are percent-encoded, and Navigation decodes them.
             */
            const val route = "$DIALOGS_PATH/error"
            fun dialogRoute(error: LoginRegisterError): String {
                return "$route/${Uri.encode(LoginRegisterError.toString(error), "{}\":, ")}"
            }
        }
    }

    companion object {
        const val DIALOGS_PATH = "dialog"
    }
}
