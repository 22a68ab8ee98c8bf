/*
 * Draws a selectable rounded chip in two forms: a single-select chip with a drawn radio dot, and a
 * multi-select chip with an optional icon above the label and a check mark after it. Both public
 * entry points pass to RydChipImpl, fixing which extras are shown and supplying theme-derived
 * RydChipColors unless the caller passes its own. RydChipImpl picks every container, border, text
 * and icon colour from the `checked` flag, so the chip keeps no selection state of its own and the
 * caller must change `checked` from onClick for the look to change. The radio dot animates its
 * inner radius between zero and half of RydChipDefaults.dotSize.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Always shows the radio dot and never an icon or check mark; callers can set only the text,
 * checked state, modifier, colours and click handler.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
public fun singleSelectChip(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    colors: RydChipColors = defaultSingleSelectColors(),
    onClick: () -> Unit
) {
    RydChipImpl(
        modifier = modifier,
        text = text,
        checked = checked,
        showRadioButton = true,
        colors = colors,
        onClick = onClick,
        painter = null,
        showCheckIcon = false
    )
}

/**
 * Never shows a radio dot; a non-null painter is drawn above the label, and the check mark appears
 * only while both checked and showCheckIcon are true.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
public fun multiSelectChip(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    colors: RydChipColors = defaultMultiSelectChipColors(),
    onClick: () -> Unit,
    showCheckIcon: Boolean = true
) {
    RydChipImpl(
        modifier = modifier,
        text = text,
        checked = checked,
        showCheckIcon = showCheckIcon,
        showRadioButton = false,
        onClick = onClick,
        painter = painter,
        colors = colors
    )
}

/**
 * The default and selected fields share one container, stroke and text token, so with these
 * defaults selection shows only through the radio dot filling in.
 */
@Composable
private fun defaultSingleSelectColors(): RydChipColors {
    val container = RydTheme.colorTokens.singleSelectChip.chipColor
    val text = RydTheme.colorTokens.singleSelectChip.text
    val border = RydTheme.colorTokens.singleSelectChip.stroke
    return RydChipColors(
        defaultContainerColor = container,
        selectedContainerColor = container,
        defaultStrokeColor = border,
        selectedStrokeColor = border,
        defaultTextColor = text,
        selectedTextColor = text,
        radioButtonContainerColor = RydTheme.colorTokens.singleSelectChip.selectedColor,
        radioButtonContentColor = RydTheme.colorTokens.singleSelectChip.selectedFill
    )
}

/**
 * Selection changes the container and text colours and turns the border transparent; the radio
 * colours stay Unspecified because multiSelectChip always passes showRadioButton = false, so they
 * are never read.
 */
@Composable
private fun defaultMultiSelectChipColors(): RydChipColors = RydChipColors(
    defaultContainerColor = RydTheme.colorTokens.multiSelectChip.chipColor,
    selectedContainerColor = RydTheme.colorTokens.multiSelectChip.selectedColor,
    defaultStrokeColor = RydTheme.colorTokens.multiSelectChip.stroke,
    selectedStrokeColor = Color.Transparent,
    defaultTextColor = RydTheme.colorTokens.multiSelectChip.text,
    selectedTextColor = RydTheme.colorTokens.multiSelectChip.selectedText,
    radioButtonContainerColor = Color.Unspecified,
    radioButtonContentColor = Color.Unspecified
)

@Composable
@Suppress("LongParameterList", "LongMethod")
public fun RydChipImpl(
    modifier: Modifier,
    text: String,
    checked: Boolean,
    showRadioButton: Boolean,
    colors: RydChipColors,
    painter: Painter?,
    onClick: () -> Unit,
    showCheckIcon: Boolean
) {
    // Shape, border colour and container colour are fixed here from `checked`, so a recomposition
    // with a new `checked` value restyles the whole chip at once.
    val shape = RoundedCornerShape(RydChipDefaults.cornerRadius)
    val border =
        BorderStroke(RydChipDefaults.borderWidth, if (checked) colors.selectedStrokeColor else colors.defaultStrokeColor)
    // selectable only invokes onClick and marks the chip as selected for accessibility; it does
    // not flip `checked` itself.
    Surface(
        modifier = modifier
            .selectable(selected = checked, onClick = onClick),
        shape = shape,
        color = if (checked) colors.selectedContainerColor else colors.defaultContainerColor,
        border = border
    ) {
        // fixed start padding of the text label when a radio button is shown
        val horizontalPaddingForTextLabel = if (showRadioButton) 12.dp else RydTheme.dimensions.grid.medium
        // Centres the optional icon over the label row with 2.dp between them; the end padding
        // stays at grid.medium while the start padding narrows when a radio dot is shown.
        Column(
            modifier = Modifier
                .padding(vertical = RydTheme.dimensions.grid.small)
                .padding(start = horizontalPaddingForTextLabel, end = RydTheme.dimensions.grid.medium),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is tinted with the text colour so it follows the selection state, and its
            // null contentDescription leaves it out of accessibility announcements.
            if (painter != null) {
                Icon(
                    modifier = Modifier.size(RydChipDefaults.iconSize),
                    painter = painter,
                    tint = if (checked) colors.selectedTextColor else colors.defaultTextColor,
                    contentDescription = null
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The radio outline reuses the chip's current stroke colour, so the ring and the
                // chip border always change colour together.
                if (showRadioButton) {
                    radioDot(
                        selected = checked,
                        radioButtonContainerColor = colors.radioButtonContainerColor,
                        radioButtonContentStrokeColor = colors.radioButtonContentColor,
                        strokeColor = if (checked) colors.selectedStrokeColor else colors.defaultStrokeColor
                    )
                    Spacer(
                        modifier = Modifier.size(RydTheme.dimensions.grid.extraSmall)
                    )
                }
                // A single line with an ellipsis means long text is cut off rather than making the
                // chip taller.
                Text(
                    text = text,
                    color = if (checked) colors.selectedTextColor else colors.defaultTextColor,
                    style = RydTheme.typography.footNote,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (showCheckIcon && checked) {
                    Spacer(
                        modifier = Modifier.size(RydTheme.dimensions.grid.small)
                    )
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_ok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(RydTheme.dimensions.grid.medium)
                    )
                }
            }
        }
    }
}

@Composable
private fun radioDot(
    selected: Boolean,
    modifier: Modifier = Modifier,
    radioButtonContentStrokeColor: Color,
    radioButtonContainerColor: Color,
    strokeColor: Color
) {
    // Animates toward half the dot size when selected and back to zero when deselected, each over
    // 100 ms; while shrinking the dot is still drawn until the value reaches exactly zero.
    val dotRadius = animateDpAsState(
        targetValue = if (selected) RydChipDefaults.dotSize / 2 else 0.dp,
        animationSpec = tween(durationMillis = 100), label = "dotRadius"
    )
    // wrapContentSize followed by requiredSize keeps the canvas at exactly the radio button size,
    // centred, even when the parent imposes different constraints.
    Canvas(
        modifier
            .wrapContentSize(Alignment.Center)
            .requiredSize(RydChipDefaults.radioButtonSize)
    ) {
        val outerRadius = size.minDimension / 2
        val strokeWidth = RydChipDefaults.borderWidth.toPx()
        drawCircle(color = radioButtonContainerColor, radius = outerRadius)
        // The ring radius is shrunk by half the stroke width so the stroke stays inside the
        // canvas; for example, a 20 px canvas with a 2 px stroke gives radius 10 − 1 = 9, so the
        // stroke spans 8 to 10 px.
        drawCircle(color = strokeColor, radius = outerRadius - strokeWidth / 2, style = Stroke(width = strokeWidth))
        // Skips drawing the dot when the radius is zero, so a deselected button shows only the
        // filled circle and its ring.
        if (dotRadius.value > 0.dp) {
            drawCircle(color = radioButtonContentStrokeColor, radius = dotRadius.value.toPx())
        }
    }
}
