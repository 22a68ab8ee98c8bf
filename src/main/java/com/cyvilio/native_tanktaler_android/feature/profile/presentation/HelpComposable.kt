/*
 * Builds the help destination. It first copies the view model's optional help data and the current
 * user's email into a FeedBackEntity, then hands that entity and four callbacks to HelpScreen. The
 * same entity is shown on screen and captured by OpenTermsAction, so the terms link that opens is
 * the one built here.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.HelpScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model.FeedBackEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model.ImprintEntity
import com.cyvilio.native_tanktaler_android.util.functions.AppVersionUtils

/**
 * Holds the fragment that gives every callback created below its context and view models. An
 * instance is invoked as a composable destination.
 */
internal class HelpComposable(
    private val fragment: ProfileFragment,
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // FeedbackSendAction captures this value, so every feedback message sent from this
        // composition carries the same platform string.
        val platform = AppVersionUtils.getPlatformString(fragment.requireContext())
        // Because with makes the settings view model the receiver, accountFeatureHelp and
        // userRepository below are read from it.
        val feedBack = with(fragment.settingsViewModel) {
            // Example: if accountFeatureHelp is null and the user has no email, supportHotline,
            // supportFAQ and all imprint fields become empty strings, email becomes "?", and the
            // terms and privacy links take their fixed defaults. supportHotline is copied both to
            // the entity and to its imprint.
            FeedBackEntity(
                supportHotline = accountFeatureHelp?.supportHotline ?: "",
                email = userRepository.userStore.user?.email ?: "?",
                termsOfService = accountFeatureHelp?.termsOfService ?: "https://links.example/terms",
                privacyStatement = accountFeatureHelp?.privacyStatement ?: "https://links.example/privacy",
                supportFAQ = accountFeatureHelp?.supportFAQ ?: "",
                imprint = ImprintEntity(
                    addressName = accountFeatureHelp?.addressName ?: "",
                    addressStreet = accountFeatureHelp?.addressStreet ?: "",
                    addressCity = accountFeatureHelp?.addressCity ?: "",
                    representative = accountFeatureHelp?.representative ?: "",
                    supportHotline = accountFeatureHelp?.supportHotline ?: "",
                    supportEmail = accountFeatureHelp?.supportEmail ?: "",
                    registerEntry = accountFeatureHelp?.registerEntry ?: "",
                    vatNumber = accountFeatureHelp?.vatNumber ?: "",
                    dataPrivacyOfficerEmail = accountFeatureHelp?.dataPrivacyOfficerEmail ?: "",
                )
            )
        }
        // Every composition creates a new callback object. OpenTermsAction receives the entity
        // built above and does not read the view model again.
        HelpScreen(
            model = feedBack,
            onSendFeedBack = FeedbackSendAction(fragment, platform),
            onShowTerms = OpenTermsAction(fragment, feedBack),
            onOpenFileLog = OpenFileLogAction(fragment),
            onNavigateBack = HelpBackAction(fragment),
        )
    }
}
