/*
 * Builds the screen where the user picks a car and types a six-digit odometer reading before
 * paying, plus the small composables that screen is built from. EvOdometerScreen keeps the
 * selected car id and the mileage text as local state, derives validity flags from them and hands
 * everything to EvOdometerBoxContent. A LaunchedEffect calls updateOdometerState each time the
 * selected id changes, passing it the matching car and the mutable mileage state. The helpers draw
 * the mileage input, the pay and later buttons, tappable info and radio rows, a waitlist row, and
 * an AndroidView showing HTML text in Compose-resolved typefaces.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.graphics.Typeface
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.UnderlinedButton
import com.cyvilio.ui_library.v3.compose.RydOtpInput
import com.cyvilio.ui_library.v3.compose.RydRadioButtonThemed

@Composable
public fun EvOdometerScreen(
    uiStateEntity: TorriLorUIStateEntity.Allane,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()
    val isErrorDialogVisible = remember { mutableStateOf(false) }
    // Seeded from uiStateEntity only on first composition; remember has no key, so a later change
    // to uiStateEntity.selectedCarId does not reset the user's choice.
    val selectedCarId = remember { mutableStateOf(uiStateEntity.selectedCarId) }
    // Recomputed when the id or the car list changes; null when the id is null or no car in the
    // list has that id.
    val selectedCar = remember(selectedCarId.value, uiStateEntity.cars) {
        uiStateEntity.cars.find { it.id == selectedCarId.value }
    }
    // rememberSaveable keeps the typed digits when the activity is recreated; the field starts
    // empty.
    val mileageInput = rememberSaveable { mutableStateOf("") }
    // Empty or non-numeric text becomes 0, so "" gives 0 and "000123" gives 123.
    val parsedMileage = remember(mileageInput.value) { mileageInput.value.toIntOrNull() ?: 0 }
    // True only when the text holds exactly six characters, whatever they are.
    val isInputFocused = mileageInput.value.length == 6
    // Mileage must be a full six-digit entry between 1 and 999999
    val isInputHasError =
        isInputFocused && (parsedMileage <= 0 || parsedMileage >= 1_000_000)
    // Pay is enabled only with a car id set and a complete, valid reading. For example, "000000"
    // parses to 0 and is flagged as an error, "12a456" fails toIntOrNull and also becomes 0, while
    // "012345" gives 12345 and enables pay once a car is chosen.
    val isInputEnable = selectedCarId.value != null && isInputFocused && !isInputHasError
    // derivedStateOf is rebuilt whenever the cars list instance changes, because the list is the
    // remember key.
    val hasCars by remember(uiStateEntity.cars) { derivedStateOf { uiStateEntity.cars.isNotEmpty() } }

    val lazyListState = rememberLazyListState()
    // True while the list is scrolling or still has content below. MileageOtpInput receives it and
    // blanks its hint caption when it is true.
    val isMileageTextFieldFocused = lazyListState.isScrollInProgress || lazyListState.canScrollForward
    val requester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    // Runs on first composition and again on every change of the selected id. selectedCar is read
    // from the same composition, so it already matches the new id and may be null.
    LaunchedEffect(selectedCarId.value) {
        updateOdometerState(
            car = selectedCar,
            mileageInput = mileageInput
        )
    }

    BoxWithConstraints {
        EvOdometerBoxContent(
            modifier = modifier,
            scrollState = scrollState,
            onPayUIEvent = onPayUIEvent,
            uiStateEntity = uiStateEntity,
            requester = requester,
            selectedCar = selectedCar,
            isErrorDialogVisible = isErrorDialogVisible,
            selectedCarId = selectedCarId,
            hasCars = hasCars,
            isInputEnable = isInputEnable,
            mileageInput = mileageInput,
            isInputFocused = isInputFocused,
            scope = scope,
            state = lazyListState,
            isMileageTextFieldFocused = isMileageTextFieldFocused
        )
    }
}

@Composable
internal fun MileageOtpInput(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    isMileageTextFieldFocused: Boolean,
    onMileageFocus: (FocusState) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(RydGrid.extraSmall),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.odometer_title),
            style = RydTheme.typography.footNote,
            color = RydTheme.colorTokens.text.default3
        )

        // The second argument of the change callback is ignored and only the text is forwarded.
        // maxLength 6 matches the six-character check in EvOdometerScreen, and each focus change
        // goes to onMileageFocus.
        RydOtpInput(
            otpText = value,
            onOtpTextChange = { inputValue, _ ->
                onValueChange(inputValue)
            },
            enabled = enabled,
            maxLength = 6,
            modifier = Modifier.onFocusChanged { it ->
                onMileageFocus(it)
            })

        // An empty string hides the hint but keeps the Text in the layout.
        Text(
            text = if (isMileageTextFieldFocused) "" else stringResource(R.string.odometer_message),
            style = RydTheme.typography.caption,
            color = RydTheme.colorTokens.text.default3
        )
    }
}

/**
 * Pay follows isInputEnable, and the secondary button is shown only when the user has at least one
 * car.
 */
@Composable
internal fun ActionButtons(
    isInputEnable: Boolean,
    hasCars: Boolean,
    onPaymentButtonClicked: () -> Unit,
    onDoLaterButtonClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(vertical = RydGrid.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrimaryButton(
            onClick = onPaymentButtonClicked,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.pay_button),
            enabled = isInputEnable
        )
        if (hasCars) {
            UnderlinedButton(
                onClick = onDoLaterButtonClicked,
                modifier = Modifier.fillMaxWidth().padding(top = RydGrid.small),
                text = stringResource(R.string.cancel_button)
            )
        }
    }
}

@Composable
internal fun InfoRowWithIcon(
    modifier: Modifier,
    title: String?,
    subtitle: String?,
    onClick: () -> Unit,
    isIconVisible: Boolean,
) {
    // The row is clickable only when isIconVisible is false, and that is also the only case that
    // draws the chevron. When it is true, the row has no click handling and no icon.
    Row(
        modifier = modifier.fillMaxWidth().then(if (isIconVisible) Modifier else Modifier.clickable(onClick = onClick)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(RydGrid.small),
    ) {
        Column(
            modifier = Modifier.weight(1f).defaultMinSize(minHeight = RydGrid.extraExtraLarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and subtitle are each shown only when non-null, so a row with both null keeps
            // just its minimum height.
            if (title != null) {
                Text(
                    text = title,
                    style = RydTheme.typography.body2,
                    color = RydTheme.colorTokens.text.default3
                )
            }
            if (subtitle != null) {
                // The subtitle is shown after a localized label and a single space.
                Text(
                    text = stringResource(R.string.label_ev_car) + " " + subtitle,
                    style = RydTheme.typography.subHead,
                    color = RydTheme.colorTokens.text.default3
                )
            }
        }
        
        if (!isIconVisible) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_structure_chevron_right),
                contentDescription = null,
                tint = RydTheme.colorTokens.text.default3
            )
        }
    }
}

@Composable
internal fun RadioOptionRow(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // selectable with Role.RadioButton makes the whole row the tap target and gives it radio
    // semantics. The radio button below receives only its checked state, not the click.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick
            )
            .padding(vertical = RydGrid.small),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(RydGrid.small)
    ) {
        RydRadioButtonThemed(checked = selected)
        Text(
            text = title,
            style = RydTheme.typography.body2,
            color = RydTheme.colorTokens.text.default3,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = subtitle,
            style = RydTheme.typography.subHead,
            color = RydTheme.colorTokens.text.default3
        )
    }
}

@Composable
internal fun ClickableTextWithIcon(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(RydGrid.small)
    ) {
        // The minimum height keeps the tap area tall even when the text is a single short line.
        Box(
            modifier = Modifier.weight(1f).defaultMinSize(minHeight = RydGrid.extraExtraLarge),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.waitlist_ev_cars),
                style = RydTheme.typography.body2,
                color = RydTheme.colorTokens.text.default3
            )
        }
        
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_structure_chevron_right),
            contentDescription = null,
            tint = RydTheme.colorTokens.text.default3
        )
    }
}

@Suppress( "DEPRECATION" )
@Composable
internal fun TypefaceAndroidView(
    text: String,
    textColor: Color,
    linkColor: Color,
    textStyle: TextStyle,
    linkStyle: TextStyle,
    modifier: Modifier
) {

    val result = LocalFontFamilyResolver.current
    // Missing style fields fall back to Normal weight, Normal style and FontSynthesis.All. The
    // resolve result is remembered per resolver and style, and reading .value during composition
    // makes this composable follow later changes of that state before casting it to an Android
    // Typeface.
    val typeface = remember(result, textStyle) {
        result.resolve(
            fontFamily = textStyle.spanStyle.fontFamily,
            fontWeight = textStyle.spanStyle.fontWeight ?: FontWeight.Normal,
            fontStyle = textStyle.spanStyle.fontStyle ?: FontStyle.Normal,
            fontSynthesis = textStyle.spanStyle.fontSynthesis ?: FontSynthesis.All
        )
    }.value as Typeface
    // The link typeface is used only in the factory, which runs once when the view is created, so
    // later changes to linkStyle are not applied to an existing view.
    val linkTypeface = remember(result, linkStyle) {
        result.resolve(
            fontFamily = linkStyle.spanStyle.fontFamily,
            fontWeight = linkStyle.spanStyle.fontWeight ?: FontWeight.Normal,
            fontStyle = linkStyle.spanStyle.fontStyle ?: FontStyle.Normal,
            fontSynthesis = linkStyle.spanStyle.fontSynthesis ?: FontSynthesis.All
        )
    }.value as Typeface

    AndroidView(
        factory = { context ->
            createHtmlTextView(
                context = context,
                linkTypeface = linkTypeface,
            )
        }, modifier = modifier
    ) {

        // The update block runs after creation and on each recomposition, re-applying the text,
        // body typeface and both colors to the same view.
        bindHtmlText(
            it = it,
            text = text,
            typeface = typeface,
            linkColor = linkColor,
            textColor = textColor,
        )

    }
}
