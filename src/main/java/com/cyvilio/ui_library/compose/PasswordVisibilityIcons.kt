package com.cyvilio.ui_library.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The eye icons of the password toggle: an open eye (the password is shown) and a struck-through
 * eye (the password is hidden), drawn as outlines on a 24 dp grid.
 */
internal val PasswordVisibleIcon: ImageVector by lazy { eyeIcon("PasswordVisible", struck = false) }
internal val PasswordHiddenIcon: ImageVector by lazy { eyeIcon("PasswordHidden", struck = true) }

private fun eyeIcon(name: String, struck: Boolean): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
        path(stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round) {
            // the outline of the eye
            moveTo(2f, 12f)
            quadTo(12f, 2f, 22f, 12f)
            quadTo(12f, 22f, 2f, 12f)
            close()
            // the pupil
            moveTo(15f, 12f)
            arcTo(3f, 3f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 9f, y1 = 12f)
            arcTo(3f, 3f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 15f, y1 = 12f)
            if (struck) {
                moveTo(4f, 4f)
                lineTo(20f, 20f)
            }
        }
    }.build()
