/*
 * Renders a Material 3 checkbox recolored from the theme's primary and surface colors, with a
 * primary-tinted ripple provided around it. State stays with the caller: checked is shown as
 * given, and changes go only through onCheckedChange.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration

@Composable
fun RydCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val rippleConfiguration = createRippleConfiguration(color = RydTheme.colors.primary)
    CompositionLocalProvider(LocalRippleConfiguration provides rippleConfiguration) {
        val primary = RydTheme.colors.primary
        val card = RydTheme.colors.surface
        // Every disabled box and border color is primary at half opacity, e.g. a fully opaque
        // primary becomes alpha 0.5.
        @Suppress("AvoidInlineColor") val disabledColor = primary.copy(alpha = 0.5f)
        // Starts from CheckboxDefaults so that colors not listed here, such as the unchecked box
        // fill, keep the Material defaults. The checkmark uses the surface color so it stands out
        // on the primary box.
        val checkboxColors = CheckboxDefaults.colors().copy(
            checkedCheckmarkColor = card,
            checkedBoxColor = primary,
            checkedBorderColor = primary,
            uncheckedBorderColor = primary,
            disabledCheckedBoxColor = disabledColor,
            disabledIndeterminateBoxColor = disabledColor,
            disabledBorderColor = disabledColor,
            disabledUncheckedBorderColor = disabledColor,
            disabledIndeterminateBorderColor = disabledColor
        )
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            enabled = enabled,
            colors = checkboxColors,
        )
    }
}
