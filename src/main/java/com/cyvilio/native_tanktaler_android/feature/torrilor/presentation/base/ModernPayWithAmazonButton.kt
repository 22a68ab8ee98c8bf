/*
 * Draws a full-width, 40dp, flat button in one fixed light grey that stays the same when disabled.
 * The Amazon logo is centred across the button and an arrow icon is pinned to the trailing edge.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

@Composable
fun AmazonPayButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // This one colour is used for the container and content in both enabled and disabled states,
    // so disabling changes behaviour but not looks.
    val amazonColor = Color(0xFFE7E9EC)
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(3.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = amazonColor,
            contentColor = amazonColor,
            disabledContainerColor = amazonColor,
            disabledContentColor = amazonColor
        ),
        elevation = ButtonDefaults.elevatedButtonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    ) {
        // A full-width Box lets the logo centre on the whole button while the arrow aligns to the
        // end independently.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_amazon_logo),
                contentDescription = "Amazon Logo",
                modifier = Modifier.align(Alignment.Center),
            )
            // An unspecified tint keeps the drawable's own colours. Otherwise the icon would take
            // the content colour, which matches the background, and disappear.
            Icon(
                painter = painterResource(id = R.drawable.amazon_pay_arrow),
                contentDescription = "Arrow",
                modifier = Modifier.align(Alignment.CenterEnd),
                tint = Color.Unspecified
            )
        }
    }
}
