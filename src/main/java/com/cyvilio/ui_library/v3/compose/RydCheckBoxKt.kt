/*
 * Draws a checkbox whose colors follow the checked flag and whose checkmark is animated.
 * RydCheckBox picks border, fill and check colors from a RydCheckBoxColor and passes them to
 * CheckboxImpl. CheckboxImpl turns the checked flag into a 0 to 1 draw fraction and gives it, with
 * a remembered CheckDrawingCache, to CheckBoxDrawer as the Canvas draw callback.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * A checkbox composable
 */
@Composable
public fun RydCheckBox(
    modifier: Modifier = Modifier,
    color: RydCheckBoxColor = RydCheckBoxColor(
        checkedBorderColor = RydTheme.colorTokens.checkBox.filledStroke,
        checkedCheckmarkColor = RydTheme.colorTokens.checkBox.check,
        checkedBackgroundColor = RydTheme.colorTokens.checkBox.fill,
        uncheckedBorderColor = RydTheme.colorTokens.checkBox.stroke,
        uncheckedBackgroundColor = RydTheme.colorTokens.checkBox.background,
    ),
    checked: Boolean,
) {
    // When unchecked, the check color is taken from uncheckedBorderColor.
    CheckboxImpl(
        checked,
        modifier.then(Modifier),
        borderColor = if (checked) color.checkedBorderColor else color.uncheckedBorderColor,
        fillColor = if (checked) color.checkedBackgroundColor else color.uncheckedBackgroundColor,
        checkColor = if (checked) color.checkedCheckmarkColor else color.uncheckedBorderColor
    )
}

@Composable
private fun CheckboxImpl(
    checked: Boolean,
    modifier: Modifier,
    borderColor: Color,
    fillColor: Color,
    checkColor: Color,
) {
    val transition = updateTransition(targetState = checked, label = "transition")
    // Animates in when checking, snaps out after a delay when unchecking
    val checkDrawFraction = transition.animateFloat(
        transitionSpec = {
            when {
                // Start state false means the box is being checked, so the fraction grows from 0
                // to 1 over 100 ms.
                !initialState -> tween(durationMillis = 100)
                // Reached only for true to false (unchecking): the value stays at 1 for 100 ms,
                // then jumps to 0.
                !targetState -> snap(delayMillis = 100)
                else -> spring()
            }
        },
        targetValueByState = { if (it) 1f else 0f }
    )

    // One cache instance survives recompositions and is handed to each new CheckBoxDrawer.
    val checkDrawingCache = remember { CheckDrawingCache() }

    // wrapContentSize comes before size, so the box keeps checkboxSize and is centered in any
    // larger space.
    Canvas(
        modifier = modifier
            .wrapContentSize(Alignment.Center)
            .size(size = RydCheckBoxDefaults.checkboxSize),
        onDraw = CheckBoxDrawer(
            fillColor,
            borderColor,
            checkColor,
            checkDrawFraction,
            checkDrawingCache,
        )
    )
}
