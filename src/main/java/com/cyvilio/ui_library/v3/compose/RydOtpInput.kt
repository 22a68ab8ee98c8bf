/*
 * Renders a one-time-code entry as a row of fixed boxes over a single hidden text field that does
 * the real editing. RydOtpInput owns the text field state: one effect copies the caller's otpText
 * into it, and another reports every text change back through onOtpTextChange. The decorator draws
 * maxLength OtpDigit boxes from the current text and lays the real field, fully transparent,
 * across the whole row. OtpDigit styles each box by comparing its index with the text length, and
 * uses the field's focus to pick the border and background.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.clearFocusOnKeyboardDismiss
import kotlinx.coroutines.flow.collectLatest

/**
 * onOtpTextChange receives the current text and a flag that is true exactly when the text holds
 * maxLength characters. modifier is applied to the hidden text field, not to the digit boxes.
 */
@Composable
fun RydOtpInput(
    otpText: String,
    maxLength: Int,
    onOtpTextChange: (String, Boolean) -> Unit,
    modifier: Modifier,
    mask: OtpInputMask = OtpInputMask.None,
    enabled: Boolean = true,
) {
    // The initial text is read only on first composition, so later values of otpText reach the
    // field only through the effect below.
    val state = rememberTextFieldState(initialText = otpText)
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Transparent selection colors hide the handles and highlight of the invisible field, which
    // would otherwise show up over the boxes.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = Color.Transparent,
        backgroundColor = Color.Transparent,
    )
    // Push external text changes into the text field state
    LaunchedEffect(otpText) {
        // An otpText longer than maxLength throws IllegalArgumentException inside the effect
        // instead of being cut down to fit.
        require(otpText.length <= maxLength) { "otpText length must not have more than $maxLength characters (current: ${otpText.length})" }
        if (otpText != state.text) state.setTextAndPlaceCursorAtEnd(otpText)
    }

    // Update value in callback if user input changed
    LaunchedEffect(Unit) {
        // snapshotFlow emits the text once when the effect starts, so the callback also fires for
        // the initial text. For example, "123" with maxLength 4 gives ("123", false).
        snapshotFlow { state.text }.collectLatest {
            onOtpTextChange(it.toString(), it.length == maxLength)
        }
    }

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Done action hides the keyboard and then clears focus, which turns every box back to its
    // unfocused style.
    val onKeyboarAction = remember(keyboardController, focusManager) {
        KeyboardActionHandler {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }
    CompositionLocalProvider(
        LocalTextSelectionColors provides customTextSelectionColors,
    ) {
        BasicTextField(
            modifier = modifier.clearFocusOnKeyboardDismiss(),
            state = state,
            enabled = enabled,
            inputTransformation = InputTransformation.maxLength(maxLength),
            lineLimits = TextFieldLineLimits.SingleLine,
            textStyle = RydTheme.typography.subtitle,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            onKeyboardAction = onKeyboarAction,
            interactionSource = interactionSource,
            decorator = { innerTextField ->
                Box(contentAlignment = Alignment.Center) {
                    // Each box gets the whole text and its own index and works out its character
                    // from those. Boxes share the row width equally through weight.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(1.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        repeat(
                            times = maxLength,
                            action = { index ->
                                OtpDigit(
                                    modifier = Modifier.weight(weight = 1f, fill = true),
                                    enabled = isFocused,
                                    index = index,
                                    digit = state.text.toString(),
                                    mask = mask,
                                )
                            },
                        )
                    }

                    // The real field is stretched over the row at alpha 0, so taps on the boxes
                    // reach it while only the boxes are visible.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f), // hide text field rendering
                        content = { innerTextField() },
                    )
                }
            },
        )
    }
}

/**
 * Here enabled carries the field's focus state, not the enabled parameter of RydOtpInput.
 */
@Composable
private fun OtpDigit(
    modifier: Modifier,
    enabled: Boolean,
    index: Int,
    digit: String,
    mask: OtpInputMask,
) {
    // The placeholder is requested only while the field is unfocused.
    val text = mask.displayChar(index = index, text = digit, showPlaceholder = !enabled)
    // Only the first empty box is primary. For text "12" with maxLength 4, box 2 is primary, boxes
    // 2 and 3 are hints, and boxes 0 and 1 show digits. When all boxes are filled, no index equals
    // the length, so no box is primary.
    val primaryDigit = digit.length == index
    val isHint = index >= digit.length

    // The highlight stroke is drawn only when the field is focused and the box is the next one to
    // fill. Other boxes get the focused or plain stroke, depending on focus alone.
    val colorSet = when {
        enabled && primaryDigit -> BorderStroke(
            width = RydOtpInputDefault.Spacing,
            color = RydTheme.colorTokens.inputText.focusedStrokeHighlight,
        )
        enabled -> BorderStroke(
            width = RydOtpInputDefault.BorderWidth,
            color = RydTheme.colorTokens.inputText.focusedStroke,
        )

        else -> BorderStroke(
            width = RydOtpInputDefault.BorderWidth,
            color = RydTheme.colorTokens.inputText.stroke,
        )
    }
    val textColor = if (isHint) RydTheme.colorTokens.inputText.placeholder else RydTheme.colorTokens.inputText.text

    // An unfocused box that already holds a character drops its background. Empty boxes, and every
    // box while focused, keep the input background.
    val containerColor =
        if (!enabled && !isHint) Color.Transparent else RydTheme.colorTokens.inputText.background

    Surface(
        modifier = modifier.size(width = RydOtpInputDefault.BoxSize, height = RydOtpInputDefault.BoxSize),
        shape = RoundedCornerShape(3.dp),
        color = containerColor,
        contentColor = textColor,
        border = colorSet,
    ) {
        Box(modifier = modifier.padding(all = RydTheme.dimensions.grid.medium)) {
            Text(
                modifier = modifier,
                text = text,
                style = RydTheme.typography.subtitle,
            )
        }
    }
}
