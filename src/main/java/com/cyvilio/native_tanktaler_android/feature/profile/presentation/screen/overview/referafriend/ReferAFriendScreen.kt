/*
 * Renders the refer-a-friend page from a ReferAFriendScreenState, with one back callback as its
 * only way out. While isLoading is true, only the top bar and a loading dialog appear. Once
 * loading is over, the column shows the explanation texts, a terms link and the reward stats.
 * Below them it shows a no-vehicle message, an empty message or the friends list, and then a share
 * button if a referral code exists. The share link is built from referLink with the language and
 * code added as query parameters, and it is placed into a localized share text sent through the
 * system chooser. System back, the navigation arrow and dismissing the loading dialog all call
 * onBackClick.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.extension.topPaddingModifier
import com.cyvilio.native_tanktaler_android.core.common.util.LocaleUtils
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components.ReferralsList
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components.ReferralsSeparator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components.StatsRow
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydLoadingDialog
import com.cyvilio.ui_library.v3.compose.TopNavigation
import com.cyvilio.ui_library.v3.compose.TopNavigationAction

@Composable
fun ReferAFriendScreen(
    screenState: ReferAFriendScreenState,
    onBackClick: () -> Unit,
) {
    // The context is read during composition so the click and share lambdas can later launch the
    // custom tab and the chooser with it.
    val context = LocalContext.current
    // System back goes to the same callback as the navigation arrow.
    BackHandler(onBack = { onBackClick() })
    ModernThemeOverlay(false) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(RydTheme.colorTokens.global.background, RectangleShape)
        ) {
            TopNavigation(
                title = stringResource(id = R.string.refer_a_friend_title),
                leadingAction = TopNavigationAction(R.drawable.ic_arrow_back_black, onBackClick)
            )
            // While loading, only the top bar stays in the column, and the loading dialog further
            // down covers the rest.
            if(screenState.isLoading.not()){
                val dimension = RydTheme.dimensions.grid
                Spacer(Modifier.height(dimension.extraLarge))
                Text(
                    text = stringResource(id = R.string.refer_a_friend_subtitle),
                    modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
                    color = RydTheme.colorTokens.text.default,
                    style = RydTheme.typography.title
                )
                Spacer(Modifier.height(dimension.small))
                Text(
                    text = stringResource(id = R.string.refer_a_friend_explanation),
                    modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
                    color = RydTheme.colorTokens.text.default,
                    style = RydTheme.typography.subHead
                )
                Spacer(Modifier.height(dimension.medium))
                // Tapping opens tncsUrl in a Custom Tab; clickable comes before padding, so the
                // padded area is tappable too.
                Text(
                    text = stringResource(id = R.string.refer_a_friend_link),
                    modifier = Modifier
                        .clickable(onClick = {
                            CustomTabsIntent.Builder()
                                .build()
                                .launchUrl(context, Uri.parse(screenState.tncsUrl))
                        })
                        .padding(horizontal = RydTheme.dimensions.spacing * 2),
                    color = RydTheme.colorTokens.text.highlightMain,
                    textDecoration = TextDecoration.Underline,
                    style = RydTheme.typography.footNote
                )
                Spacer(Modifier.height(dimension.extraLarge))
                ReferralsSeparator()
                Spacer(Modifier.height(dimension.medium))
                // A null outstanding count is shown as 0.
                StatsRow(inProgress = screenState.outstandingVouchers ?: 0, completed = screenState.receivedVouchers)
                Spacer(Modifier.height(dimension.medium))
                ReferralsSeparator()
                // Only an explicit false shows the no-vehicle message; null falls through to the
                // list, though the share button then stays disabled.
                if (screenState.canParticipate == false) {
                    Text(
                        text = stringResource(id = R.string.refer_a_friend_error_no_vehicle),
                        modifier = Modifier
                            .then(topPaddingModifier())
                            .padding(horizontal = RydTheme.dimensions.spacing * 2),
                        color = RydTheme.colorTokens.text.default,
                        style = RydTheme.typography.subHead
                    )
                    // The weighted spacer takes the leftover height so the share button sits at
                    // the bottom.
                    Spacer(Modifier.weight(1f))
                } else {
                    if(screenState.invitedFriends.isEmpty()){
                        Text(
                            text = stringResource(id = R.string.refer_a_friend_empty),
                            modifier = Modifier
                                .then(topPaddingModifier())
                                .padding(horizontal = RydTheme.dimensions.spacing * 2),
                            color = RydTheme.colorTokens.text.default,
                            style = RydTheme.typography.subHead
                        )
                        Spacer(Modifier.weight(1f))
                    } else {
                        // The list takes the remaining height itself, which keeps the share button
                        // at the bottom; the invited friends are passed through the trailing
                        // lambda.
                        ReferralsList(modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = RydTheme.dimensions.spacing * 2)
                        ) { screenState.invitedFriends }
                    }
                }
                // Without a referral code, no share button is drawn at all.
                screenState.code?.let { code ->
                    val referLink = screenState.referLink
                    val language = LocaleUtils.language()
                    // the share link is rebuilt only when the language changes
                    val link: String = remember(language) {
                        // Appends ln and v query parameters after any parameters referLink already
                        // has; for language de and code ABC, the result ends in ln=de&v=ABC.
                        Uri
                            .parse(referLink)
                            .buildUpon()
                            .appendQueryParameter("ln", language)
                            .appendQueryParameter("v", code)
                            .build()
                            .toString()
                    }

                    // The localized text holds {1} and {2} placeholders, and every occurrence of
                    // each is replaced with the link and the code.
                    val shareText = stringResource(id = R.string.refer_a_friend_share_text)
                        .replace("{1}", link)
                        .replace("{2}", code)
                    // Sends the text as plain text through the system chooser, which is given an
                    // empty title here.
                    val shareAction = {
                        val share = Intent.createChooser(
                            Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, shareText)
                                type = "text/plain"
                            },
                            ""
                        )
                        context.startActivity(share)
                    }
                    // The button is drawn whenever a code exists, but it is only enabled when
                    // canParticipate is true.
                    PrimaryButton(
                        onClick = shareAction,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = RydTheme.dimensions.spacing * 3)
                            .padding(horizontal = RydTheme.dimensions.spacing * 2),
                        text = stringResource(id = R.string.refer_a_friend_button),
                        enabled = screenState.canParticipate == true
                    )
                }
            }
        }
        // The dialog sits outside the column so it overlays the whole screen, and dismissing it
        // leaves the screen through onBackClick.
        RydLoadingDialog(
            onDismiss = onBackClick,
            visible = screenState.isLoading
        )
    }
}
