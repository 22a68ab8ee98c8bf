/*
 * Renders a single-line themed text input: a row with the text field and, for passwords, a
 * visibility toggle, then a 2 dp divider and a caption line in the error color. RydInputField owns
 * the shared state (focus flag, password visibility, visual transformation, bring-into-view
 * requester and coroutine scope) and hands it to BasicTextFieldBlock. BasicTextFieldBlock writes
 * the focus flag back, so the divider, icon tint, inner placeholder and floating label all react
 * to focus. Gaining focus launches a delayed request that scrolls the enclosing Column into view.
 * When an autofill type is given, an autofill node is registered for the field's lifetime, its
 * bounds are updated on layout, and autofill is requested on focus changes.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Ryd TextField.
 *
 * @param value the input text to be shown in the text field
 * @param onValueChange the callback that is triggered when the input service updates the text. An
 * updated text comes as a parameter of the callback
 * @param label the optional text shown below the divider in the error color. When set, the floating
 * label above the input is shown in the error color as well
 * @param placeholder the text shown inside the field while it is empty and not focused; once the field
 * is focused or has text, it is shown above the input instead
 * @param isPassword whether the input is masked; a toggle button lets the user show or hide it
 * @param readOnly whether the text field can be modified. When `true`, text field can not be modified.
 * @param isError not used by this field
 * @param keyboardOptions software keyboard options that contains configuration such as
 * [KeyboardType] and [ImeAction].
 * @param keyboardActions callback when an input service send a particular IME action. When `null`,
 * the "next" action clears the focus.
 * @param autoFill registers the field for autofill of the given type with standard password managers.
 * @param onClick will be triggered when the user taps on the field
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
public fun RydInputField(
    value: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String,
    onValueChange: (String) -> Unit = {},
    isPassword: Boolean = false,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions? = null,
    readOnly: Boolean = false,
    autoFill: RydInputFieldAutoFill? = null,
    onClick: () -> Unit = {},
    isError: Boolean = false,
): Unit {
    // The requester is attached to the outer Column, so bringing it into view targets the whole
    // block (field, divider and caption), not only the text.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Kept with rememberSaveable, so the visibility choice is restored when the composition is
    // recreated from saved state.
    val showPassword = rememberSaveable { mutableStateOf(false) }
    // Only the onFocusChanged handler in BasicTextFieldBlock writes this; here it drives the
    // divider color and the toggle icon tint.
    val isFocusedState = remember { mutableStateOf(false) }
    // The initial value is computed from isPassword once, on first composition; remember has no
    // key, so a later change of isPassword does not reset it. After that, only the toggle button
    // changes it.
    val visualTransformation = remember {
        mutableStateOf<VisualTransformation>(
            if (isPassword) PasswordVisualTransformation() else VisualTransformation.None
        )
    }

    // White is reused for the selection handles and for the divider while the field is focused.
    val handleColor = Color.White
    val explicitSelectionColor = TextSelectionColors(
        handleColor = handleColor,
        backgroundColor = Color(0xFF4190C4)
    )

    // The bring-into-view modifier is applied after the caller's modifier, so the requester covers
    // the caller-sized Column.
    Column(
        modifier = modifier
            .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text field all the width the optional toggle button leaves in
            // the row.
            Column(
                modifier = Modifier.weight(1f, fill = true)
            ) {
                /** This interaction source is shared by [BasicTextField] and [TextFieldDefaults.DecorationBox] */
                val interactionSource = remember { MutableInteractionSource() }

                // The custom selection colors are provided only to the text field inside this
                // block, not to the rest of the screen.
                CompositionLocalProvider(LocalTextSelectionColors provides explicitSelectionColor) {
                    BasicTextFieldBlock(
                        onValueChange = onValueChange,
                        value = value,
                        label = label,
                        placeholder = placeholder,
                        autoFillType = autoFill,
                        onClick = onClick,
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        readOnly = readOnly,
                        isMultiline = false,
                        focusManager = focusManager,
                        bringIntoViewRequester = bringIntoViewRequester,
                        coroutineScope = coroutineScope,
                        isFocusedState = isFocusedState,
                        visualTransformation = visualTransformation,
                        interactionSource = interactionSource,
                    )
                }
            }

            // The toggle flips showPassword first and then picks the transformation from the new
            // value: false becomes true, giving VisualTransformation.None, so the text shows
            // unmasked; pressing again gives a fresh PasswordVisualTransformation.
            if (isPassword) {
                IconButton(
                    onClick = {
                        showPassword.value = !showPassword.value
                        visualTransformation.value = if (showPassword.value) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        }
                    },
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .size(24.dp)
                ) {
                    // Icon image and accessibility description follow showPassword; the tint
                    // follows focus, primary when focused and divider color otherwise.
                    Icon(
                        imageVector = if (showPassword.value) PasswordVisibleIcon else PasswordHiddenIcon,
                        contentDescription = if (showPassword.value) "Hide password" else "Show password",
                        tint = if (isFocusedState.value) RydTheme.colors.primary else RydTheme.colors.divider,
                    )
                }
            }
        }

        // Recomputed on every recomposition caused by isFocusedState, so the divider turns white
        // while focused and back to the divider color on blur.
        val dividerColor = if (isFocusedState.value) handleColor else RydTheme.colors.divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(color = dividerColor, shape = RectangleShape)
        )
        // The caption is always composed; with a null label it shows an empty string, so the
        // layout below the divider stays the same whether or not a label is set.
        Text(
            text = label.orEmpty(),
            color = RydTheme.colors.error,
            style = RydTheme.typography.caption,
            modifier = Modifier.padding(start = 2.dp, top = 5.dp)
        )

    }
}

/**
 * Builds the BasicTextField with its decoration, autofill wiring and focus handling; every piece
 * of mutable state it touches is owned and passed in by RydInputField.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun BasicTextFieldBlock(
    onValueChange: (String) -> Unit,
    value: String,
    label: String?,
    placeholder: String,
    autoFillType: RydInputFieldAutoFill?,
    onClick: () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions?,
    readOnly: Boolean,
    isMultiline: Boolean,
    focusManager: FocusManager,
    bringIntoViewRequester: BringIntoViewRequester,
    coroutineScope: CoroutineScope,
    isFocusedState: MutableState<Boolean>,
    visualTransformation: MutableState<VisualTransformation>,
    interactionSource: MutableInteractionSource,
) {
    val autofill = LocalAutofill.current

    // The onFill lambda is created once per autoFillType, so it reads this updated state to always
    // call the latest onValueChange rather than the one captured when the node was built.
    val currentOnValueChange = rememberUpdatedState(onValueChange)
    // Recomputed only when autoFillType changes; a null type gives no node. PASSWORD maps to
    // AutofillType.Password and EMAIL to AutofillType.EmailAddress.
    val autofillNode = remember(autoFillType) { autoFillType?.let {
        val type = when (autoFillType) {
            RydInputFieldAutoFill.PASSWORD -> AutofillType.Password
            RydInputFieldAutoFill.EMAIL -> AutofillType.EmailAddress
            else -> null
        }

        AutofillNode(
            autofillTypes = listOf(type!!),
            onFill = {
                currentOnValueChange.value.invoke(it)
            }
        )
    } }

    // Registration is tied to the composition: the node is added to the tree when the effect
    // starts and removed on dispose, or when the node or tree instance changes.
    autofillNode?.let { node ->
        val autofillTree = LocalAutofillTree.current
        DisposableEffect(node, autofillTree) {
            autofillTree += node
            // Removal is by the node's id, matching how the tree keys its children.
            onDispose { autofillTree.children.remove(node.id) }
        }
    }

    val textStyle = RydTheme.typography.body2.copy(
        color = RydTheme.colors.primary
    )
    // A single line in single-line mode; RydInputField always passes isMultiline = false, so the
    // 10-line branch is unused from this file.
    val maxLines = if (isMultiline) 10 else 1
    // Without caller actions, the Next IME action clears focus, which also sets isFocusedState to
    // false through onFocusChanged.
    val actions = keyboardActions ?: KeyboardActions(
        onNext = { focusManager.clearFocus() }
    )
    // The cursor uses the primary theme color, while the decoration colors below set cursorColor
    // to white.
    val cursorBrush: Brush = SolidColor(RydTheme.colors.primary)

    // enabled is tied to readOnly, so a read-only field also cannot take focus or edit; the
    // decoration box is told enabled = false and isError = false, with zero content padding and a
    // transparent background.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            )
            .onGloballyPositioned {
                // Keeps the node's bounding box in window coordinates current after every layout,
                // so autofill knows where the field is on screen.
                autofillNode?.boundingBox = it.boundsInWindow()
            }
            .onFocusChanged { focusState ->
                isFocusedState.value = focusState.isFocused
                // Only gaining focus scrolls; delayedBringIntoView waits 200 ms before calling
                // bringIntoView, and the launch uses the scope remembered in RydInputField.
                if (focusState.isFocused) {
                    coroutineScope.launch { bringIntoViewRequester.delayedBringIntoView() }
                }
                // Runs on every focus change, both gain and loss, whenever a node exists.
                if (autofillNode != null) {
                    autofill?.requestAutofillForNode(autofillNode)
                }
            },
        enabled = !readOnly,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = actions,
        singleLine = !isMultiline,
        maxLines = maxLines,
        visualTransformation = visualTransformation.value,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 2.dp, top = 4.dp, bottom = 4.dp)
                    ) {
                        // The inner placeholder shows only when the value is empty and the field
                        // is unfocused; otherwise the label slot shows the placeholder text above.
                        // For value "" and focused, the inner area is blank and the label shows
                        // the placeholder, so exactly one of the two is visible.
                        if (value.isEmpty() && !isFocusedState.value) {
                            Text(
                                text = placeholder,
                                color = RydTheme.colors.secondary,
                                style = RydTheme.typography.body2,
                            )
                        }
                        // innerTextField must be invoked for the editable text and cursor to
                        // appear; it is drawn after the placeholder, on top of it inside the Box.
                        innerTextField()
                    }
                },
                visualTransformation = visualTransformation.value,
                interactionSource = interactionSource,
                label = {
                    Text(
                        text = if (value.isNotEmpty() || isFocusedState.value) placeholder else "",
                        modifier = Modifier.padding(start = 2.dp, bottom = 5.dp),
                        color = if (label != null) RydTheme.colors.error else RydTheme.colors.secondary,
                        style = RydTheme.typography.body1,
                    )
                },
                placeholder = null,
                enabled = false,
                singleLine = !isMultiline,
                isError = false,
                contentPadding = PaddingValues(0.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.White
                )
            )
        }
    )
}
