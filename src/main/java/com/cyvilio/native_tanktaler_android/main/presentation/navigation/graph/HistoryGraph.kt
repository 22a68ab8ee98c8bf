package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import com.cyvilio.ryd.BackendEnvironment
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.webview.buildWebUrl
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.HistoryScreen
import com.cyvilio.ryd.BackendEnvironment
import com.cyvilio.ryd.utils.LocaleUtils

fun NavGraphBuilder.addHistoryGraph(navController: NavHostController) {
    composable("history") {
        val accountId = Session.account?.id
        val endpoint = BackendEnvironment.baseUrl
        val localeTag = LocaleUtils.getLocaleTag()
        val currentCarId = Session.currentCar?.id
        val user = Session.userPair?.first
        val email = user?.email
        val currencyKey = user?.localisation?.currency
        val bearerToken = Session.authToken

        // Without an account id or base URL, this destination draws nothing.
        if (accountId != null && endpoint != null) {
            // Only localeTag is a key. A changed token, car, email or currency keeps the old URL
            // until this destination leaves composition.
            val historyUrl = remember(localeTag) {
                buildWebUrl(
                    relativePath = "history",
                    authToken = bearerToken.orEmpty(),
                    lang = localeTag,
                    account = accountId,
                    selectedThingId = currentCarId,
                    extraParams = mapOf("thingId" to currentCarId, "email" to email, "currency" to currencyKey)
                )
            }

            // The remembered lambda keeps onBack stable across recompositions while the controller
            // stays the same.
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            HistoryScreen(historyUrl = historyUrl, onDefaultBackPressed = onBack)
        }
    }
}
