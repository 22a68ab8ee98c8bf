/*
 * Supplies row content that fills its whole area with a red box with 12 dp rounded corners and a
 * white delete icon centered vertically at the right end.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

// Background shown behind a payment method while it is swiped to dismiss
internal val DeleteIconItemLambda: @Composable RowScope.() -> Unit = {
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Red, shape)
            .padding(horizontal = 20.dp)
            .clip(shape)
            .border(1.dp, Color.Red, shape),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Background comes before padding in the modifier chain, so the red fills the full area.
        // Clip and border come after it and apply only to the area inset 20 dp on each side. The
        // 22 dp icon is aligned against that inset edge.
        Icon(
            painter = painterResource(R.drawable.ic_delete),
            contentDescription = "Delete Icon",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
    }
}
