/*
 * Draws the map flyout for a point of interest, choosing the layout from the PoiFlyoutEntity
 * subtype. EV entries get a bubble showing the price per kWh and the number of available chargers,
 * with a small arrow underneath. Fuel entries get a Surface bubble with the brand and an optional
 * price, set above a fuel icon tinted in the bubble colour. The EV bubble and its arrow are
 * painted by hand in drawWithContent, and drawFlyoutArrow builds the triangle.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatPricePerUnit
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toAnnotatedString
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

// Height of the arrow drawn below the flyout bubble.
private val flyoutArrowHeight = 7.dp

@Composable
private fun chargingFlyoutMarker(modifier: Modifier, entity: PriceEntity, availableChargers: Int) {
  // Read once here so the draw lambda below can capture the colours.
  val poiColors = RydTheme.colorTokens.poi
  // Modifier order matters: drawWithContent sees the full box, including the bottom padding added
  // after it, so the content is laid out above a strip flyoutArrowHeight tall where the arrow is
  // painted.
  Box(
    modifier = modifier
      .padding(
        start = 0.5.dp,
        top = 0.5.dp,
        end = 0.5.dp,
      )
      // Bubble background with a downward arrow in the bottom padding area.
      .drawWithContent {
        // Converted to pixels using the density of the draw scope.
        val arrowHeight = flyoutArrowHeight.toPx()
        // The rectangle stops at the top of the arrow strip, so it covers exactly the content
        // area.
        drawRect(
          color = poiColors.evBackground,
          size = Size(size.width, size.height - arrowHeight),
        )
        // The triangle is twice as wide as it is high and centred. For a width of 100 px and an
        // arrowHeight of 7 px it spans x 43 to 57, with its tip at the bottom edge.
        drawFlyoutArrow(
          color = poiColors.evBackground,
          size = Size(arrowHeight * 2, arrowHeight),
          offset = Offset(size.width / 2 - arrowHeight, size.height - arrowHeight),
        )
        // Content is drawn after the background so the text and icon sit on top of it.
        drawContent()
      }
      .padding(bottom = flyoutArrowHeight),
  ) {
    // The column has a fixed size, so a long price string has to fit within 35 dp minus 6 dp of
    // vertical padding.
    Column(
      modifier = Modifier
        .align(Alignment.TopCenter)
        .size(
          width = RydTheme.dimensions.grid.extraExtraLarge,
          height = 35.dp,
        )
        .padding(
          horizontal = 6.dp,
          vertical = 3.dp,
        ),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The number of decimals comes from the price entity's own precision, not from a constant.
      Text(
        text = entity.formatPricePerUnit(unitString = "kWh", decimals = entity.precision),
        color = RydTheme.colorTokens.poi.text,
        style = RydTheme.typography.caption2,
      )

      Row(
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = availableChargers.toString(),
          color = RydTheme.colorTokens.poi.text,
          style = RydTheme.typography.caption2,
        )

        // A null contentDescription leaves the icon out of accessibility, so only the count is
        // announced.
        Icon(
          imageVector = ImageVector.vectorResource(id = R.drawable.ic_charging),
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = RydTheme.colorTokens.poi.text,
        )
      }
    }
  }
}

/**
 * Fuel station marker. Non-TorriLor stations get the unavailable background and a content colour
 * taken from the TorriLor background.
 */
@Composable
private fun FuelFlyoutMarker(
  modifier: Modifier,
  isTorriLor: Boolean,
  brand: String,
  unitPrice: PriceEntity?,
) {
  val backgroundColor = if (isTorriLor) {
    colorResource(id = R.color.poi_ev_background)
  } else {
    colorResource(id = R.color.poi_ev_background_unavailable)
  }
  // This value becomes the Surface content colour, which the Text children inherit because they
  // set no colour of their own.
  val strokeColor = if (isTorriLor) {
    Color.Unspecified
  } else {
    colorResource(id = R.color.poi_ev_background)
  }

  // The 24 dp bottom padding leaves empty space below the fuel icon.
  Column(
    modifier = modifier
      .padding(bottom = 24.dp),
  ) {
    Surface(
      color = backgroundColor,
      contentColor = strokeColor,
    ) {
      Box(
        modifier = Modifier
          .defaultMinSize(minHeight = 40.dp)
          .padding(
            horizontal = 10.dp,
            vertical = 6.dp,
          ),
      ) {
        // Without a price, the brand is centred and may wrap to two lines. With a price, it
        // shrinks to one bold 8 sp line above the price.
        if (unitPrice == null) {
          Text(
            text = brand,
            modifier = Modifier.align(Alignment.Center),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = RydTheme.typography.overline,
          )
        } else {
          // Keyed on unitPrice, so the annotated string is rebuilt only when the price changes.
          val priceString = remember(unitPrice) { unitPrice.toAnnotatedString() }
          Column {
            Text(
              text = brand,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = RydTheme.typography.caption.copy(
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
              ),
            )

            Text(
              text = priceString,
              maxLines = 1,
              style = RydTheme.typography.subtitle,
            )
          }
        }
      }
    }

    // The icon is tinted with the bubble background so that the pin matches the bubble.
    Icon(
      imageVector = ImageVector.vectorResource(id = R.drawable.ic_fuel),
      contentDescription = null,
      modifier = Modifier.align(Alignment.CenterHorizontally),
      tint = backgroundColor,
    )
  }
}

@Composable
fun PoiFlyoutMarker(entity: PoiFlyoutEntity, modifier: Modifier = Modifier) {
  // Only the EV branch is wrapped in ModernThemeOverlay; the fuel branch renders in the
  // surrounding theme.
  return when (entity) {
    is PoiFlyoutEntity.Ev -> ModernThemeOverlay(false) {
      chargingFlyoutMarker(
        modifier = modifier,
        entity = entity.unitPrice,
        availableChargers = entity.availableChargers,
      )
    }
    is PoiFlyoutEntity.Fuel -> FuelFlyoutMarker(
      modifier = modifier,
      isTorriLor = entity.isTorriLor,
      brand = entity.brand,
      unitPrice = entity.unitPrice,
    )
  }
}

/**
 * The path runs from the top-left corner to the bottom-centre tip and then to the top-right
 * corner, and closing it gives a downward-pointing triangle.
 */
private fun ContentDrawScope.drawFlyoutArrow(
  color: Color,
  size: Size,
  offset: Offset,
) {
  val arrowPath = Path().apply {
    moveTo(offset.x, offset.y)
    lineTo(offset.x + size.width / 2, offset.y + size.height)
    lineTo(offset.x + size.width, offset.y)
    close()
  }
  drawPath(
    path = arrowPath,
    color = color,
    style = Fill,
  )
}
