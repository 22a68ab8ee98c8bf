/*
 * Draws the info drawable as an image at a fixed size of 29 dp wide by 32 dp tall.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

@Composable
fun OrderInfoIcon() {
    // The modifier is passed by position after two named arguments; Kotlin accepts this because it
    // sits in Image's third parameter slot, the modifier.
    Image(
        painter = painterResource(id = R.drawable.ic_info), contentDescription = "",
        Modifier
            .width(29.dp)
            .height(32.dp),
    )
}
