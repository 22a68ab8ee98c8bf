/*
 * Renders the EasyPark screens for one vehicle, picked by thingId: a terms page with an opt-in
 * button, or an auto-stop switch. EasyParkSettingsScreen gets a Koin view model built with thingId
 * and observes its state and event LiveData. It draws inside BaseEasyParkScreen and picks a branch
 * by state: leave the screen, show EasyParkTerms, or show EasyParkSettings. Events become
 * error-dialog navigation. User actions go back to the view model as optIn or setAutoStopEnabled,
 * after an analytics call. The three leaf composables hold no state; they draw their arguments and
 * report taps through callbacks.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.easypark

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.analytics.FirebaseScreenName
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIEvent
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.DialogFeature
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.RydSwitch
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Entry composable for the screen. All navigation, both back and to error dialogs, goes through
 * viewModel.profileNavigator.
 */
@Composable
fun EasyParkSettingsScreen(thingId: String) {
    // parametersOf hands thingId to the view model's Koin definition, so the view model is built
    // for this vehicle.
    val viewModel: EasyParkSettingsViewModel = koinViewModel { parametersOf(thingId) }
    // remember runs the global Koin lookup once while this composable stays in the composition,
    // not on every recomposition.
    val tracker = remember { GlobalContext.get().get<AnalyticsTracker>() }

    // observeAsState yields null until the LiveData first emits, which is why both values are read
    // with ?. and the state when has an else branch.
    val eventState = viewModel.eventLiveData.observeAsState()
    val uiState = viewModel.stateLiveData.observeAsState()

    MobileAppTheme {
        BaseEasyParkScreen(
            title = stringResource(id = R.string.EASYPARK_SETTINGS_title),
            onBackClick = { viewModel.profileNavigator.navigate("back") },
            navigationIconRes = R.drawable.ic_arrow_left_16dp
        ) {
            // Runs during composition and acts only when getContentIfNotHandled returns a non-null
            // event.
            eventState.value?.getContentIfNotHandled()?.let {
                when (it) {
                    // Both failure events open the same error dialog feature and differ only in
                    // the DialogType inside ProfileError.
                    EasyParkSettingsUIEvent.FailedToChangeSetting ->
                        viewModel.profileNavigator
                            .navigate(DialogFeature.Error.route(ProfileError(DialogType.EASY_PARK_FAILED_CHANGE_SETTINGS)))

                    EasyParkSettingsUIEvent.FailedToOptIn ->
                        viewModel.profileNavigator
                            .navigate(DialogFeature.Error.route(ProfileError(DialogType.EASY_PARK_FAILED_OPT_IN)))
                }
            }

            // A null state before the first emission, or any state not listed, takes the else
            // branch, so only the nav bar shows.
            when (val state = uiState.value) {
                // EasyPark is not offered here, so the screen is left
                is EasyParkSettingsUIState.NotAvailable ->
                    LaunchedEffect(Unit) {
                        // Keying LaunchedEffect on Unit sends the back navigation once while this
                        // branch stays in the composition, not on each recomposition.
                        viewModel.profileNavigator
                            .navigate("back")
                    }

                is EasyParkSettingsUIState.NotOptedIn -> {
                    // Called in the composition body, so it runs again each time this branch
                    // recomposes, for example when isOptingInProgress changes.
                    tracker.logScreenView(FirebaseScreenName.EASY_PARK_TERMS)
                    // A null termsUrl from the state falls back to the URL string resource.
                    EasyParkTerms(
                        termsUrl = state.termsUrl
                            ?: stringResource(R.string.URL_TERMS_EASY_PARK_FALLBACK),
                        isOptingInProgress = state.isOptingInProgress,
                        onOptIn = {
                            tracker.logButtonClick(AnalyticsFeature.EasyPark, "optin")
                            viewModel.optIn()
                        }
                    )
                }

                is EasyParkSettingsUIState.Settings -> {
                    tracker.logScreenView(FirebaseScreenName.EASY_PARK_SETTINGS)
                    // autoStop is a nullable Boolean. true gives a checked, enabled switch; false
                    // gives unchecked and enabled; null gives unchecked and disabled.
                    EasyParkSettings(
                        isChangeSettingInProgress = state.isChangeSettingInProgress,
                        checked = state.autoStop == true,
                        enabled = state.autoStop != null,
                        onChangedCheck = { isChecked ->
                            Bundle().apply {
                                // The Bundle is logged under "switch_toggle" before the view model
                                // call. It records the value the user asked for, not one the view
                                // model confirmed.
                                putString("Feature", "EasyPark")
                                putString("ActionType", "toggleAutoStop")
                                // isChecked true writes "on" and false writes "off" under the
                                // "Value" key.
                                if (isChecked) {
                                    putString("Value", "on")
                                } else {
                                    putString("Value", "off")
                                }
                            }.also { tracker.analytics.logEvent("switch_toggle", it) }
                            viewModel.setAutoStopEnabled(isChecked)
                        }
                    )
                }

                else -> {}
            }
        }
    }
}

/**
 * Shared layout: the nav bar at the top, then the caller's content in a column that fills the rest
 * of the screen. Each icon and callback is optional and passed to RydNavBar as it is.
 */
@Composable
fun BaseEasyParkScreen(
    title: String? = null,
    onActionClick: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    navigationIconRes: Int? = null,
    actionIconRes: Int? = null,
    content: @Composable () -> Unit
) = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // A null title is shown as an empty string, not left out.
    RydNavBar(
        title = title ?: "",
        iconRes = navigationIconRes,
        onClick = onBackClick,
        actionIcon = actionIconRes,
        onAction = onActionClick
    )
    // Padding goes on start, end and bottom only, so content begins right under the nav bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                start = RydTheme.dimensions.screenPadding,
                end = RydTheme.dimensions.screenPadding,
                bottom = RydTheme.dimensions.screenPadding
            )
    ) {
        content()
    }
}

/**
 * Terms page. It opens the terms in the platform URI handler and reports the button tap through
 * onOptIn.
 */
@Composable
fun EasyParkTerms(
    termsUrl: String,
    isOptingInProgress: Boolean,
    onOptIn: () -> Unit
) {
    // The URI handler is read from the composition local here because the click lambda below
    // cannot read composition locals.
    val uriHandler = LocalUriHandler.current

    Column {
        // Vertical gaps are multiples of the theme spacing unit, for example 6 units above the
        // image and 3 below it.
        Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 6))
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Image(
                painter = painterResource(id = R.drawable.easypark_parking_lot),
                contentDescription = null,
                modifier = Modifier
                    .size(160.dp)
                    .wrapContentSize()
            )
        }
        Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 3))
        Row {
            Text(
                text = stringResource(R.string.EASYPARK_SETTINGS_terms_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 2),
                style = RydTheme.typography.title,
                color = Color.Black,
                textAlign = TextAlign.Center
            )
        }
        Row {
            val termsTitle = stringResource(R.string.EASYPARK_SETTINGS_terms_terms_and_conditions)
            // Builds one string: the description in black, then a space and the terms title in the
            // primary color.
            val annotatedText = buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Black)) {
                    append(stringResource(R.string.EASYPARK_SETTINGS_terms_description))
                }
                // Only the terms title sits between pushStringAnnotation and pop, so only that
                // part carries the "terms" tag.
                pushStringAnnotation(tag = "terms", annotation = termsUrl)
                withStyle(style = SpanStyle(color = RydTheme.colors.primary)) {
                    append(" $termsTitle")
                }
                pop()
            }

            // ClickableText passes the character offset of the tap. A query with start and end
            // both equal to that offset returns only annotations that cover that character.
            ClickableText(
                text = annotatedText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 2),
                style = RydTheme.typography.caption.copy(textAlign = TextAlign.Center),
                onClick = { offset ->
                    annotatedText.getStringAnnotations(tag = "terms", start = offset, end = offset)
                        .firstOrNull()
                        ?.also {
                            // A tap on the description finds no "terms" annotation, so nothing
                            // opens. A tap on the title opens termsUrl, the same value stored in
                            // the annotation.
                            uriHandler.openUri(termsUrl)
                        }
                }
            )
        }

        // The outer Box fills the remaining height, so the inner Box aligned to BottomCenter puts
        // the button near the bottom of the screen.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxHeight()
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 32.dp)
            ) {
                // The button takes half the Box width and always uses onOptIn as its click
                // handler. The progress state only adds an overlay.
                RydButton(
                    onOptIn,
                    Modifier.fillMaxWidth(fraction = 0.5f),
                    stringResource(R.string.EASYPARK_SETTINGS_terms_cta_button)
                )
                // The indicator is a later child of the same Box, so it is drawn on top of the
                // button's center while opting in.
                if (isOptingInProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width(RydTheme.dimensions.spacing * 4)
                            .height(RydTheme.dimensions.spacing * 4),
                        strokeWidth = 3.dp,
                        color = RydTheme.colors.primary
                    )
                }
            }
        }
        Spacer(modifier = Modifier.size(40.dp))
    }
}

/**
 * Auto-stop settings block: headline, description, and a bordered card holding the switch, a
 * divider and explanatory text. Switch changes go to onChangedCheck unchanged.
 */
@Composable
fun EasyParkSettings(
    isChangeSettingInProgress: Boolean,
    checked: Boolean,
    enabled: Boolean,
    onChangedCheck: (Boolean) -> Unit
) {
    Column {
        Text(
            text = stringResource(R.string.EASYPARK_SETTINGS_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RydTheme.dimensions.spacing * 2),
            style = RydTheme.typography.headline,
            color = Color.Black,
            textAlign = TextAlign.Start
        )
        Text(
            text = stringResource(R.string.EASYPARK_SETTINGS_settings_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RydTheme.dimensions.spacing * 2),
            style = RydTheme.typography.body1,
            color = Color.Black,
            textAlign = TextAlign.Start
        )
        // Padding on an empty Spacer gives it a height, so this acts as a vertical gap of four
        // spacing units.
        Spacer(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 4))
        // The border comes before the padding in the modifier chain, so it is drawn at the Box
        // edge and the padding goes inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    shape = RoundedCornerShape(16.dp),
                    color = RydTheme.colors.border
                )
                .padding(
                    top = RydTheme.dimensions.spacing,
                    start = RydTheme.dimensions.spacing * 2,
                    end = RydTheme.dimensions.spacing * 2,
                    bottom = RydTheme.dimensions.spacing * 2
                )
        ) {
            Column {
                // The switch and the progress indicator share this Box. The indicator is aligned
                // CenterEnd, so while a change is in progress it sits over the switch's end
                // position.
                Box(modifier = Modifier.fillMaxWidth()) {
                    EasyParkSwitch(
                        checked = checked,
                        enabled = enabled,
                        onChangedCheck = onChangedCheck
                    )
                    if (isChangeSettingInProgress) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .width(RydTheme.dimensions.spacing * 4)
                                .height(RydTheme.dimensions.spacing * 4),
                            strokeWidth = 3.dp,
                            color = RydTheme.colors.primary
                        )
                    }
                }
                Spacer(modifier = Modifier.size(4.dp))
                // A Spacer with a black background and 1dp height draws a full-width divider under
                // the switch row.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            color = Color.Black
                        )
                )
                Text(
                    text = stringResource(R.string.EASYPARK_SETTINGS_autostop_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 2),
                    style = RydTheme.typography.body1,
                    color = Color.Black,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * One row: the auto-stop label on the left and the switch pushed to the end.
 */
@Composable
fun EasyParkSwitch(
    checked: Boolean,
    enabled: Boolean,
    onChangedCheck: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // The label gets top padding because the row aligns children to the top. Without it, the
        // text would sit above the switch's vertical center.
        Text(
            text = stringResource(R.string.EASYPARK_SETTINGS_autostop),
            modifier = Modifier
                .padding(
                    top = RydTheme.dimensions.spacing * 2
                ),
            style = RydTheme.typography.caption,
            color = Color.Black,
            textAlign = TextAlign.Start
        )
        // This Box takes all the width left after the label, so aligning the switch CenterEnd pins
        // it to the right edge of the row.
        Box(modifier = Modifier.fillMaxWidth()) {
            RydSwitch(
                checked = checked,
                onCheckedChange = { onChangedCheck(it) },
                modifier = Modifier.align(alignment = Alignment.CenterEnd),
                enabled = enabled
            )
        }
    }
}
