/*
 * Renders one onboarding step from OnboardingUiState: the logo at the top, the step's illustration
 * filling the leftover height, then the title, the description and an action area chosen by the
 * step. Payment shows either register and login buttons or a single go-to-app button, depending on
 * isGuest. Location shows a forward button that first runs a location permission request. Every
 * other step shows a plain forward button. User actions leave the screen only as OnboardingIntent
 * values passed to onIntent. The only local state is the rationale dialog flag and the remembered
 * callback lambdas.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.intent.OnboardingIntent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingStep
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingUiState
import com.cyvilio.ui_library.compose.RydDialog
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydButtonColors
import com.cyvilio.ui_library.v3.compose.RydFab
import com.cyvilio.ui_library.v3.compose.RydLogo
import com.cyvilio.ui_library.v3.compose.UnderlinedButton

/**
 * Picks the action area for the current step and hands it to the scaffold as slot content. Each
 * callback is remembered against onIntent, so a new lambda is only created when onIntent itself
 * changes.
 */
@Composable
internal fun OnboardingScreen(
    uiState: OnboardingUiState,
    onIntent: (OnboardingIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    OnboardingScaffold(
        modifier = modifier,
        step = uiState.step
    ) {
        val step = uiState.step
        // Payment is matched by type because its isGuest property is read. Location is matched
        // with ==. Any other step value falls through to the plain forward button that sends
        // OnNextClick.
        when {
            step is OnboardingStep.Payment -> ActionButtons(
                isGuest = step.isGuest,
                onIntent = onIntent
            )
            // For Location, OnNextClick is not sent straight from the button. It is sent through
            // the permission flow in LocationPermissionPrompt.
            step == OnboardingStep.Location -> LocationPermissionPrompt(
                onResult = remember(onIntent) {
                    { onIntent(OnboardingIntent.OnNextClick) }
                }
            )
            else -> FabButton(
                onContinue = remember(onIntent) {
                    { onIntent(OnboardingIntent.OnNextClick) }
                }
            )
        }
    }
}

/**
 * Stacks the logo, illustration and step text in one column inside the safe-drawing insets. The
 * slot content is invoked last, inside StepContent, so the action area always sits below the
 * description.
 */
@Composable
private fun OnboardingScaffold(
    modifier: Modifier,
    step: OnboardingStep,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(color = RydTheme.colorTokens.global.background) {
        Column(
            modifier = modifier
                .safeDrawingPadding()
                .padding(
                    top = RydTheme.dimensions.grid.huge
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RydLogo(
                modifier = Modifier
                    .size(LogoSize)
                    .align(Alignment.CenterHorizontally),
                inverted = false,
            )
            Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.extraSmall))

            // weight(1f) gives the illustration only the height left after the logo, spacer and
            // step content are measured. A tall image therefore shrinks its box instead of pushing
            // the buttons off screen.
            Illustration(
                modifier = Modifier
                    .weight(1f),
                illustration = step.illustration
            )

            StepContent(step = step, content = content)
        }
    }
}

@Composable
private fun Illustration(
    modifier: Modifier,
    illustration: OnboardingStep.Illustration
) {
    // clipToBounds cuts off whatever part of a width-filled image is taller than the box that the
    // weight leaves it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // Exhaustive over both illustration kinds: a local drawable resource or a remote URL.
        when (illustration) {
            is OnboardingStep.Illustration.Resource -> ResourceIllustration(illustration = illustration)
            is OnboardingStep.Illustration.Url -> UrlIllustration(illustration = illustration)
        }
    }
}

@Composable
private fun ResourceIllustration(
    illustration: OnboardingStep.Illustration.Resource
) {
    // FillWidth scales the image to the box width and keeps its aspect ratio. With TopCenter
    // alignment, any extra height hangs below the box and is clipped by the parent.
    // contentDescription is null, so accessibility services skip the image.
    Image(
        painter = painterResource(id = illustration.resId),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.FillWidth
    )
}

@Composable
private fun UrlIllustration(
    illustration: OnboardingStep.Illustration.Url
) {
    val context = LocalContext.current
    // The SvgDecoder factory lets Coil decode SVG data fetched from the URL, which its default
    // decoders do not handle.
    val imageRequest = ImageRequest.Builder(context)
        .data(illustration.url)
        .decoderFactory(SvgDecoder.Factory())
        .build()
    AsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.FillWidth
    )
}

@Composable
private fun StepContent(
    step: OnboardingStep,
    content: @Composable ColumnScope.() -> Unit
) {
    // spacedBy(extraLarge) puts a fixed gap between the text block and the action area. The bottom
    // padding keeps the buttons away from the lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = RydTheme.dimensions.grid.extraLarge),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.extraLarge),
        horizontalAlignment = Alignment.Start
    ) {
        // content() runs inside this Column's ColumnScope, so align(Alignment.End) in FabButton
        // pushes the button to this column's right edge.
        TitleAndDescription(title = step.title, description = step.description)
        content()
    }
}

@Composable
private fun TitleAndDescription(
    title: OnboardingStep.Title,
    description: OnboardingStep.Description
) {
    Column(
        modifier = Modifier.padding(
            horizontal = RydTheme.dimensions.grid.medium,
            vertical = RydTheme.dimensions.grid.small
        ),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
        horizontalAlignment = Alignment.Start
    ) {
        TitleText(title = title)
        DescriptionText(description = description)
    }
}

@Composable
private fun TitleText(title: OnboardingStep.Title) {
    // Resource titles are looked up from string resources, and Text titles are shown as given.
    // Both branches use the same colour and title style.
    when (title) {
        is OnboardingStep.Title.Resource -> Text(
            text = stringResource(title.resId),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.title
        )
        is OnboardingStep.Title.Text -> Text(
            text = title.text,
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.title
        )
    }
}

@Composable
private fun DescriptionText(description: OnboardingStep.Description) {
    // Resource descriptions use Compose Text, while Text descriptions are drawn by FontText in a
    // platform TextView. Both use body1 and the primary text colour.
    when (description) {
        is OnboardingStep.Description.Resource -> Text(
            text = stringResource(description.resId),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.body1
        )
        is OnboardingStep.Description.Text -> FontText(
            text = description.text,
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.body1
        )
    }
}

/**
 * Asks for coarse and fine location together. onResult runs after the system dialog answers,
 * whether the permissions were granted or denied, because the result map is ignored. It also runs
 * directly when both permissions are already held.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun ColumnScope.LocationPermissionPrompt(onResult: () -> Unit) {
    val context = LocalContext.current
    val permissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    // The result lambda is remembered against onResult, so the state sees a stable callback until
    // onResult changes.
    val state = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = remember(onResult) {
            { _: Map<String, Boolean> -> onResult() }
        }
    )
    // Controls the settings dialog; it starts hidden. Both the primary button and onDismiss set it
    // back to false.
    var showRationale by remember { mutableStateOf(false) }

    RydDialog(
        titleRes = R.drawable.ic_direction_pin,
        title = stringResource(id = R.string.permission_location_title),
        message = stringResource(id = R.string.permission_location_rationale),
        buttonText = stringResource(id = R.string.ok),
        visible = showRationale,
        onPrimaryButtonClick = remember(context) {
            {
                // The flag is cleared before the settings activity starts, so the dialog is
                // already gone when the user comes back.
                showRationale = false
                // Location access is granted from the app's system settings page
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                )
            }
        },
        onDismiss = remember { { showRationale = false } },
        dismissOnClickOutside = true,
        dismissOnBackPress = true)

    FabButton(
        onContinue = remember(state, onResult) {
            {
                // Requires both coarse and fine location. If only coarse is granted, the user
                // still gets the permission request.
                if (!state.allPermissionsGranted) {
                    // This only opens the system permission dialog. The step advances later
                    // through onPermissionsResult, not on this click.
                    state.launchMultiplePermissionRequest()
                } else {
                    onResult()
                }
            }
        }
    )
}

/**
 * Declared on ColumnScope because align(Alignment.End) is a column-scope modifier. End padding of
 * grid.medium keeps the button off the screen edge.
 */
@Composable
private fun ColumnScope.FabButton(onContinue: () -> Unit) {
    RydFab(
        modifier = Modifier
            .padding(end = RydTheme.dimensions.grid.medium)
            .align(Alignment.End),
        onClick = onContinue
    )
}

@Composable
private fun ActionButtons(
    isGuest: Boolean,
    onIntent: (OnboardingIntent) -> Unit
) {
    // Guests can register or log in. Everyone else only gets the button that goes on to the app.
    if (isGuest) {
        // Register sends OnRegisterClick and login sends OnLoginClick. Each lambda is remembered
        // against onIntent.
        TwoButtonRow(
            onRegister = remember(onIntent) { { onIntent(OnboardingIntent.OnRegisterClick) } },
            onLogin = remember(onIntent) { { onIntent(OnboardingIntent.OnLoginClick) } }
        )
    } else {
        SingleButtonRow(
            onGoToApp = remember(onIntent) { { onIntent(OnboardingIntent.OnGoToAppClick) } }
        )
    }
}

@Composable
private fun SingleButtonRow(onGoToApp: () -> Unit) {
    // weight(1f) on the only child makes the primary button span the full row width minus the
    // horizontal padding.
    Row(
        Modifier.padding(horizontal = RydTheme.dimensions.grid.medium, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
        verticalAlignment = Alignment.Top
    ) {
        PrimaryButton(
            onClick = onGoToApp,
            text = stringResource(id = R.string.step_7_single_button),
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun TwoButtonRow(
    onRegister: () -> Unit,
    onLogin: () -> Unit
) {
    Row(
        Modifier.padding(horizontal = RydTheme.dimensions.grid.medium, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
        verticalAlignment = Alignment.Top
    ) {
        // Every colour, enabled or disabled, is the underlined secondary-text token over a
        // transparent container, so the register button looks the same in both states.
        val buttonColors = run {
            val underlinedColor = RydTheme.colorTokens.buttonsUnderlined.secondaryText
            RydButtonColors(
                containerColor = Color.Transparent,
                textColor = underlinedColor,
                iconColor = underlinedColor,
                strokeColor = underlinedColor,
                disabledContainerColor = Color.Transparent,
                disabledTextColor = underlinedColor,
                disabledStrokeColor = underlinedColor,
                disabledIconColor = underlinedColor
            )
        }

        // The underlined button has no weight, so it takes its natural width. The weighted login
        // button fills the rest of the row.
        UnderlinedButton(
            onClick = onRegister,
            text = stringResource(id = R.string.step_7_button_one),
            colors = buttonColors
        )

        PrimaryButton(
            onClick = onLogin,
            text = stringResource(id = R.string.step_7_button_two),
            modifier = Modifier.weight(1f)
        )
    }
}

// Draws the text in a TextView using the typeface resolved from the given style
@Composable
private fun FontText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier
) {
    // resolve returns a State whose value can change once a font finishes loading. Reading .value
    // during composition makes this composable recompose with the new typeface. Missing style
    // fields default to Normal weight, Normal style and FontSynthesis.All.
    val resolver = LocalFontFamilyResolver.current
    val typefaceState = remember(style, resolver) {
        resolver.resolve(
            fontFamily = style.fontFamily,
            fontWeight = style.fontWeight ?: FontWeight.Normal,
            fontStyle = style.fontStyle ?: FontStyle.Normal,
            fontSynthesis = style.fontSynthesis ?: FontSynthesis.All
        )
    }
    // On Android the resolved value is a platform Typeface, which is what TextView.typeface
    // accepts.
    val typeface = typefaceState.value as Typeface

    // Remembered once, so AndroidView always gets the same factory and creates a single TextView
    // for as long as this call stays in the composition.
    val factory = remember {
        { ctx: Context -> TextView(ctx) }
    }
    // Rebuilt only when text, colour or typeface change. AndroidView then reapplies these three
    // values to the existing TextView instead of creating a new one.
    val update = remember(text, color, typeface) {
        { view: TextView ->
            view.text = text
            view.setTextColor(color.toArgb())
            view.typeface = typeface
        }
    }
    AndroidView(factory = factory, modifier = modifier, update = update)
}

/**
 * Square size used for the logo at the top of every step.
 */
private val LogoSize = 62.dp
