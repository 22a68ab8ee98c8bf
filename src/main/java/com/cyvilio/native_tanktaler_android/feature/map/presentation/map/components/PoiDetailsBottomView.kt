/*
 * Renders the bottom panel for a selected point of interest: a tappable header with brand icon,
 * brand, fuel type, address and a styled price, then an optional action row with a directions tile
 * and a pay-start button. When `entity` is null, the same layout is still composed with blank
 * placeholders, made invisible through alpha, and a progress spinner is centered over it. The
 * panel therefore keeps its height while data loads. All user actions go out through the three
 * callbacks, and the panel holds no state apart from a remembered TextView.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterEnd
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.BorderStroke
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiModalEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.formatDistance
import com.cyvilio.native_tanktaler_android.util.functions.buildStyledPrice
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.views.progress.RydProgressIndicator
import java.util.Locale

@Composable
fun PoiDetailsBottomView(
    modifier: Modifier = Modifier,
    entity: PoiModalEntity?,
    onNavigateToPoi: () -> Unit,
    onViewPoiDetails: () -> Unit,
    onStartTorriLorFlow: (PoiModalEntity?) -> Unit,
) {
    val context = LocalContext.current
    val resources = context.resources
    val tint = RydTheme.colors.textPrimary.toArgb()
    val spacing = RydTheme.dimensions.spacing
    // True exactly when `entity` is null. In that case every field below falls back to a
    // placeholder, the column is drawn fully transparent, and the spinner at the bottom is shown.
    val shouldDisplayContent = entity == null

    Box(
        modifier = modifier
            .background(RydTheme.colors.background)
    ) {
        // The column is always laid out, whether or not data exists. Hiding it with alpha 0 rather
        // than leaving it out keeps the Box sized to the full content, so the spinner sits over a
        // panel of the same height as the loaded one.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .wrapContentHeight()
                .alpha(if (shouldDisplayContent) 0f else 1f)
        ) {
            // Tapping anywhere in this header area, including its padding, calls
            // `onViewPoiDetails`.
            Row(
                modifier = Modifier
                    .padding(spacing * 2)
                    .clickable {
                        onViewPoiDetails()
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The brand is compared after uppercasing with Locale.ROOT, so any
                            // casing of the brand selects the dedicated icon. A null entity or
                            // null brand compares unequal and falls back to the generic pump icon.
                            val shouldUseAralIcon =
                                entity?.brand?.uppercase(Locale.ROOT) == "ARAL"
                            val iconId =
                                if (shouldUseAralIcon) R.drawable.ic_poi_aral else R.drawable.ic_generic_petrol_pump
                            Image(
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(CenterVertically)
                                    .padding(end = 4.dp),
                                painter = painterResource(iconId),
                                contentDescription = ""
                            )

                            // A single space is used instead of an empty string when the brand is
                            // missing, so the Text still measures one line and the row height does
                            // not collapse.
                            Text(
                                modifier = Modifier
                                    .padding(end = spacing)
                                    .align(CenterVertically),
                                text = entity?.brand ?: " ",
                                style = RydTheme.typography.body1,
                                color = RydTheme.colors.textPrimary,
                                maxLines = 1,
                            )
                        }

                        // This line takes the remaining row width and aligns right, so the fuel
                        // type name sits at the far end opposite the brand.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = entity?.fuelType?.name ?: "",
                            style = RydTheme.typography.title,
                            color = RydTheme.colors.textPrimary,
                            textAlign = TextAlign.End,
                            maxLines = 1,
                        )
                    }

                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // As above, the fallback space keeps one line of headline height for the
                        // address while loading. Up to two lines are allowed before truncation.
                        Text(
                            modifier = Modifier.padding(
                                top = spacing / 2,
                                end = spacing * 2
                            ),
                            text = entity?.poiAddress ?: " ",
                            style = RydTheme.typography.headline,
                            color = RydTheme.colors.textPrimary,
                            maxLines = 2,
                        )

                        // This is null while loading or when there is no price, and the TextView
                        // then shows no text.
                        val styledPriceString = entity?.fuelPrice?.buildStyledPrice()
                        // The TextView is created once and kept across recompositions, so the
                        // AndroidView below always receives the same instance. It is built with
                        // the theme overlay so that view-based styles resolve against it.
                        val textView = remember {
                            TextView(
                                ContextThemeWrapper(context, R.style.ThemeOverlay_Ryd)
                            )
                        }
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // A classic TextView is used so that the spanned price from
                            // `buildStyledPrice` can be displayed. `update` runs on each
                            // recomposition and reapplies text and styling. `setTextColor` runs
                            // after `setTextAppearance`, so the white color wins over any color
                            // the appearance style sets.
                            AndroidView(
                                modifier = Modifier.align(CenterEnd), // Align to the end within the inner Box
                                factory = { textView },
                                update = { view ->
                                    StringSpanUtils.makeLinksClickable(view)
                                    view.text = styledPriceString
                                    view.setTextAppearance(R.style.TextAppearance_Ryd_Title)
                                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
                                    view.setTextColor(context.getColor(R.color.white))
                                },
                            )
                        }
                    }
                }
            }


            // The action row appears when the entity asks for it. It also appears whenever there
            // is no entity, so the loading layout reserves the row's 48dp of height under the
            // spinner.
            if (entity?.shouldShowTorriLorContainer == true || shouldDisplayContent) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.height(48.dp)
                ) {
                    // This is a fixed 64dp bordered tile on the left, and the accent button to its
                    // right fills whatever width remains.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .width(64.dp)
                            .fillMaxHeight()
                            .align(CenterVertically)
                            .border(BorderStroke(1.dp, SolidColor(RydTheme.colors.border)))
                    ) {
                        // Tapping the icon and distance column calls `onNavigateToPoi`.
                        Column(
                            modifier = Modifier
                                .width(64.dp)
                                .align(CenterVertically)
                                .clickable {
                                    onNavigateToPoi()
                                },
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Image(
                                modifier = Modifier
                                    .size(RydTheme.dimensions.spacing * 2)
                                    .align(CenterHorizontally),
                                painter = painterResource(R.drawable.ic_ryd_modal_directions),
                                contentDescription = ""
                            )

                            // The distance is formatted with the app resources, and a single space
                            // stands in while it is unknown.
                            Text(
                                modifier = Modifier.align(CenterHorizontally),
                                text = entity?.poiDistance?.formatDistance(resources) ?: " ",
                                style = RydTheme.typography.caption,
                                color = RydTheme.colors.textPrimary,
                            )
                        }
                    }

                    // The accent Box fills the rest of the row's width and its full 48dp height,
                    // so the whole colored area is the tap target.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(color = RydTheme.colors.accent)
                            .clickable {
                                // The current entity is passed through as is, so the callback can
                                // receive null when this runs from the loading layout.
                                onStartTorriLorFlow(entity)
                            },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(R.string.POI_ryd_pay_start_button),
                            style = RydTheme.typography.button,
                            textAlign = TextAlign.Center,
                            color = RydTheme.colors.onAccent,
                        )
                    }
                }
            }
        }

        // The spinner is composed only while there is no entity. Once data arrives it leaves the
        // composition and the column becomes opaque.
        if (shouldDisplayContent) {
            // There is no `update` block, so the tint and stroke are applied once when the view is
            // created. A theme color change while the spinner stays visible is not re-applied.
            AndroidView(
                modifier = Modifier.align(Alignment.Center).size(48.dp),
                factory = { context ->
                    RydProgressIndicator(context).apply {
                        // `tint` was read from the Compose theme as an ARGB int at the top of the
                        // function, so the classic view matches the text color.
                        setTint(tint)
                        setStrokeWidth(ViewUtils.dpToPx(context.resources, 4))
                    }
                }
            )
        }
    }
}
