/*
 * Shows a Compose screen that asks for a car's mileage and turns the user's actions into
 * TorriLorScreensUIEvent calls. The car list, the initial selection, the title, the description
 * and whether mileage is required come from uiStateEntity. Local remembered state holds the chosen
 * car id, the typed digits, the hint text and whether the car picker is visible. The keyboard Done
 * action and the Confirm button both go through confirmMileage, which checks the input and then
 * emits either OnAllaneConfirm or OnAllaneSkip. The bottom-sheet picker changes the local
 * selection and reports it with UpdateThingId.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.core.presentation.SuffixTransformer
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.LegacyModalBottomSheet
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.SecondaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The screen itself keeps no business data. It only reads the entities and sends events, apart
 * from the local Compose state below, which lasts as long as this composition does.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AllaneScreen(
    staticUIEntity: TorriLorStaticUIEntity,
    uiStateEntity: TorriLorUIStateEntity.Allane,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
    val cars = uiStateEntity.cars
    val focusManager = LocalFocusManager.current
    // remember has no keys, so uiStateEntity.selectedCarId is read only on the first composition.
    // Later changes come only from the picker sheet, which writes this state and also reports the
    // change through UpdateThingId.
    val selectedCarIdState = remember { mutableStateOf(uiStateEntity.selectedCarId) }
    val selectedCarId = selectedCarIdState.value
    // Recomputed only when the id or the list changes. It is null when the id matches no car, for
    // example when cars is empty, and confirmMileage relies on that null to tell whether a car is
    // chosen.
    val selectedCar = remember(selectedCarId, cars) {
        cars.firstOrNull { it.id == selectedCarId }
    }

    // Holds only the digits the user typed. The km suffix is added visually by
    // suffixTransformation and never becomes part of this value, so toIntOrNull in confirmMileage
    // sees plain digits.
    val mileageValue = remember { mutableStateOf("") }
    // Has two states. "0 km" is shown as the placeholder while the field is unfocused and empty.
    // An empty string switches suffixTransformation to show the suffix after the typed digits.
    val hintText = remember { mutableStateOf("0 km") }
    val context = LocalContext.current
    // Set to true by the car card and back to false by dismissing the sheet or picking a car,
    // which drives the visible flag of LegacyModalBottomSheet below.
    val showCarPicker = remember { mutableStateOf(false) }


    // The nav bar's back icon sends Back with RESET_SELECTION, and its action icon sends
    // FinishFlow(false). Everything else lives in bottomContent, which scrolls and uses imePadding
    // so the keyboard does not cover the mileage field.
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(
                title = LocalContext.current.resources.getString(R.string.host_bar_torrilor_title),
                iconRes = R.drawable.ic_toolbar_back,
                onClick = { onPayUIEvent(TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION)) },
                actionIcon = R.drawable.ic_allane_end,
                onAction = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) }
            )
        },

        bottomContent = {
            Column(
                Modifier
                    .fillMaxSize()
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = RydTheme.dimensions.grid.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A long title is cut off with an ellipsis after 12 lines, not pushing the field
                // and buttons further down.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 3),
                    text = uiStateEntity.title,
                    style = RydTheme.typography.subtitle,
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 12
                )

                // The overlay is resolved to a style resource here, in composable scope, so the
                // factory below can wrap the view's context with it and the classic TextView takes
                // the matching theme's text appearance.
                val overlayStyleRes = RydTheme.themeOverlay.toOverlayStyleRes()
                // A platform TextView is used so the description can be rendered from HTML. Its
                // text is assigned in the factory, when the view is created.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing),
                    factory = { viewContext ->
                        TextView(ContextThemeWrapper(viewContext, overlayStyleRes)).apply {
                            // A null description becomes an empty string before HtmlCompat parses
                            // it, so the view then shows nothing and no exception is raised.
                            text = HtmlCompat.fromHtml(uiStateEntity.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        }
                    }
                )


                // The weighted spacer takes the leftover height and pushes the labels, the input
                // row and the buttons towards the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))

                // This header row mirrors the input row below. Both hide the car column under the
                // same condition, so each label stays above its control.
                Row {
                    // With one car or none, no picker appears. The selected car then comes only
                    // from uiStateEntity.selectedCarId, and the mileage label takes the full
                    // width.
                    if (cars.size > 1) {
                        Text(
                            text = stringResource(R.string.host_bar_car),
                            color = RydTheme.colors.textSecondary,
                            style = RydTheme.typography.caption2,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .weight(1f, true)
                                .padding(bottom = RydTheme.dimensions.spacing)
                        )
                    }
                    Text(
                        text = stringResource(R.string.host_bar_enter_mileage),
                        color = RydTheme.colors.textSecondary,
                        style = RydTheme.typography.caption2,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .weight(1f, true)
                            .padding(bottom = RydTheme.dimensions.spacing)
                    )
                }
                // Holds the car selector, when there is more than one car, and the mileage field
                // side by side, each taking equal weight.
                Row {

                    if (cars.size > 1) {
                        // Clearing focus first closes the keyboard before the sheet opens. It also
                        // triggers onFocusChanged on the field, so "0 km" comes back if nothing
                        // was typed.
                        RydCard(
                            modifier = Modifier.weight(1f, true),
                            onClick = {
                                focusManager.clearFocus()
                                showCarPicker.value = true
                            },
                            cornerRadius = 5.dp,
                            paddingStart = RydTheme.dimensions.spacing * 1,
                            paddingTop = RydTheme.dimensions.spacing * 1,
                            paddingEnd = RydTheme.dimensions.spacing * 1,
                            paddingBottom = RydTheme.dimensions.spacing * 1
                        ) {
                            // The license plate is shown, with the nickname passed as the
                            // orDefault fallback. When no car matches the id, both sides are null,
                            // the fallback becomes an empty string and the card shows no text.
                            Text(
                                text = selectedCar?.licensePlate.orDefault(selectedCar?.nickName ?: ""),
                                modifier = Modifier
                                    .padding(start = RydTheme.dimensions.spacing / 2)
                                    .weight(1f, true),
                                color = RydTheme.colors.textPrimary,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = RydTheme.typography.body1
                            )
                        }
                        // Gap between the car card and the mileage field. It exists only when the
                        // card is present.
                        Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing))
                    }

                    // The same interaction source is passed to BasicTextField and to the
                    // decoration box, so the decoration sees the same focus and press state as the
                    // real text field.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Overrides the selection handle and highlight colours, but only for the text
                    // field inside this provider.
                    CompositionLocalProvider(
                        LocalTextSelectionColors provides TextSelectionColors(
                            handleColor = Color.White,
                            backgroundColor = Color(0xFF4190C4)
                        )
                    ) {
                        // onValueChange drops every non-digit character and leading zeros before
                        // storing the text. mileageValue therefore only ever holds an empty string
                        // or a number that does not start with 0.
                        BasicTextField(
                            value = mileageValue.value,
                            onValueChange = { input ->
                                val digits = input.filter(Char::isDigit)
                                val fixed = if (digits.isEmpty() || digits == "0") {
                                    // An input of exactly "0" is stored as empty, so the field
                                    // falls back to its hint. Input with no digits at all, such as
                                    // "abc", also ends up empty here.
                                    if (digits == "0") "" else digits
                                } else {
                                    // Leading zeros are removed. For example, "007" becomes "7"
                                    // and "120" stays as it is, while "00" (which is not exactly
                                    // "0") is trimmed down to an empty string.
                                    digits.trimStart('0')
                                }
                                mileageValue.value = fixed
                            },
                            modifier = Modifier
                                .border(1.dp, RydTheme.colors.border, RoundedCornerShape(5.dp))
                                .padding(RydTheme.dimensions.spacing)
                                .weight(1f, true)
                                .background(Color.Transparent, RoundedCornerShape(5.dp))
                                .onFocusChanged { focusState ->
                                    // The hint is hidden while editing so the km suffix can be shown instead
                                    hintText.value =
                                        if (focusState.isFocused || mileageValue.value.isNotEmpty()) "" else "0 km"
                                },
                            enabled = true,
                            textStyle = RydTheme.typography.subtitle.copy(
                                color = RydTheme.colors.textPrimary,
                                fontSize = 18.sp,
                                lineHeight = 24.sp,
                                textAlign = TextAlign.Center
                            ),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.NumberPassword,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    confirmMileage(
                                        mileageValue,
                                        uiStateEntity.requiredMileage,
                                        onPayUIEvent,
                                        selectedCar,
                                        context
                                    )
                                }
                            ),
                            visualTransformation = suffixTransformation(hintText.value),
                            interactionSource = interactionSource,
                            cursorBrush = SolidColor(RydTheme.colors.textPrimary),
                            decorationBox = {
                                TextFieldDefaults.TextFieldDecorationBox(
                                    value = mileageValue.value,
                                    innerTextField = it,
                                    enabled = true,
                                    singleLine = true,
                                    visualTransformation = suffixTransformation(hintText.value),
                                    interactionSource = interactionSource,
                                    placeholder = {
                                        Text(
                                            text = hintText.value,
                                            modifier = Modifier.fillMaxWidth(),
                                            color = RydTheme.colors.textPrimary,
                                            textAlign = TextAlign.Center,
                                            style = RydTheme.typography.subtitle.copy(
                                                fontSize = 18.sp,
                                                lineHeight = 24.sp,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    },
                                    colors = TextFieldDefaults.textFieldColors(
                                        backgroundColor = Color.Transparent,
                                        cursorColor = Color.White
                                    ),
                                    contentPadding = PaddingValues(0.dp)
                                )
                            }
                        )
                    }
                }

                // Runs the same checks as the keyboard Done action, using the selectedCar from the
                // current composition.
                RydButton(
                    onClick = {
                        confirmMileage(
                            mileageValue,
                            uiStateEntity.requiredMileage,
                            onPayUIEvent,
                            selectedCar,
                            context
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 3, bottom = RydTheme.dimensions.spacing),
                    text = stringResource(R.string.confirm),

                    )


                // Skip is offered only when mileage is optional. When it is required, the user can
                // leave only through a valid confirm or the nav bar's back and finish actions.
                if (!uiStateEntity.requiredMileage) {
                    SecondaryButton(
                        onClick = { onPayUIEvent(TorriLorScreensUIEvent.OnAllaneSkip) },
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.skip)
                    )
                }
            }
        }
    )

    // The picker sheet is placed outside BaseScreen and opened or closed only through
    // showCarPicker. Its window insets are set to zero, and the column inside adds
    // navigationBarsPadding so the list still stays clear of the system navigation bar.
    LegacyModalBottomSheet(
        visible = showCarPicker.value,
        onDismissRequest = { showCarPicker.value = false },
        contentWindowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
        content = {
            Column(modifier = Modifier.navigationBarsPadding()) {
                // Heading of the picker. It reuses the same car label string as the header above
                // the selector.
                Text(
                    modifier = Modifier.padding(
                        start = RydTheme.dimensions.spacing * 2,
                        top = RydTheme.dimensions.spacing * 4
                    ),
                    text = stringResource(R.string.host_bar_car),
                    style = RydTheme.typography.headline,
                    color = RydTheme.colors.textPrimary,
                )
                Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing * 4))

                // weight(1f, false) lets the list be as short as its content but no taller than
                // the space left in the sheet, and the list scrolls beyond that.
                LazyColumn(modifier = Modifier.weight(1f, false)) {
                    // A tap does three things in order. It closes the sheet, writes the local id
                    // so selectedCar is recomputed, and sends UpdateThingId so the event handler
                    // learns the new car.
                    items(cars) { car ->
                        RydCard(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = RydTheme.dimensions.spacing * 2,
                                    end = RydTheme.dimensions.spacing * 2,
                                    bottom = RydTheme.dimensions.spacing
                                ),
                            onClick = {
                                showCarPicker.value = false
                                selectedCarIdState.value = car.id
                                onPayUIEvent(TorriLorScreensUIEvent.UpdateThingId(car.id))
                            },
                            paddingStart = RydTheme.dimensions.spacing * 2,
                            paddingTop = RydTheme.dimensions.spacing * 2,
                            paddingEnd = RydTheme.dimensions.spacing * 2,
                            paddingBottom = RydTheme.dimensions.spacing * 2
                        ) {
                            // The nickname, falling back to the plate via orDefault, takes the
                            // weighted width. The plate is shown at the end of the row.
                            Row {
                                Text(
                                    text = car.nickName.orDefault(car.licensePlate),
                                    modifier = Modifier
                                        .padding(start = RydTheme.dimensions.spacing / 2)
                                        .weight(1f, true),
                                    color = RydTheme.colors.textPrimary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = RydTheme.typography.subtitle
                                )
                                // The plate is shown as a second label only when a nickname
                                // exists. Without a nickname, the first label already uses the
                                // plate as its fallback.
                                if (car.nickName.isNotEmpty()) {
                                    Text(
                                        text = car.licensePlate,
                                        modifier = Modifier.padding(start = RydTheme.dimensions.spacing * 3),
                                        color = RydTheme.colors.textPrimary,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = RydTheme.typography.body2
                                    )
                                }
                            }
                        }
                    }
                }
            }
        },
    )

}

/**
 * Checks the entered mileage and sends at most one event. Each failed check shows a short Toast
 * and returns at once, so later checks and the event are skipped. Both the keyboard Done action
 * and the Confirm button call it with the current field state and selected car.
 */
fun confirmMileage(
    mileageValue: MutableState<String>,
    isMileageRequired: Boolean,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
    selectedCar: RydCar?,
    context: Context
) {
    // A missing car blocks confirmation only when mileage is required. When it is optional, the
    // code goes on with a minimum of 0 km.
    if (isMileageRequired && selectedCar == null) {
        Toast.makeText(context, R.string.select_car_error, Toast.LENGTH_SHORT).show()
        return
    }

    // An empty field gives null. So does a digit string too large for Int, for example
    // "99999999999", which is then handled the same way as an empty field.
    val km = mileageValue.value.toIntOrNull()
    if (km == null) {
        if (isMileageRequired) {
            Toast.makeText(context,
                context.resources.getString(R.string.host_bar_cmg_kms_error),
                Toast.LENGTH_SHORT).show()
        } else {
            // With optional mileage, confirming an empty field has the same effect as pressing
            // Skip.
            onPayUIEvent(TorriLorScreensUIEvent.OnAllaneSkip)
        }
        return
    }

    // The lower bound is the selected car's odometer reading. With no car it is 0, and since the
    // field holds only digits, any parsed number then passes.
    val minOdometerKm = selectedCar?.odometerKm ?: 0L
    // Equal values are accepted. For example, with an odometer of 15000, an input of 14999 shows
    // the error Toast and 15000 goes on to confirm.
    if (km < minOdometerKm) {
        Toast.makeText(context,
            context.resources.getString(R.string.host_bar_cmg_kms_error),
            Toast.LENGTH_SHORT).show()
        return
    }

    // Only reached when the parsed km is at least the minimum. The value sent is the plain integer
    // without the visual suffix.
    onPayUIEvent(TorriLorScreensUIEvent.OnAllaneConfirm(km))
}

// Shows the km suffix once the hint text has been cleared
@Composable
fun suffixTransformation(hintText: String): VisualTransformation =
    if (hintText.isEmpty()) SuffixTransformer(RydTheme.colors.textSecondary) else VisualTransformation.None
