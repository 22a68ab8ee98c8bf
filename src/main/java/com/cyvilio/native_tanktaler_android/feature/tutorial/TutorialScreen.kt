/*
 * Shows a five-page swipeable walkthrough, where each page has an image, a headline and a body
 * text, under a navigation bar titled from a string resource. TutorialScreen builds the pager and
 * the page content, and passes the pager's current page to DotsIndicator so the highlighted dot
 * follows each swipe. Two callers' choices shape the bottom: showCloseButton adds a button that
 * first marks the hosting Activity's result as OK and then calls onClose, while the navigation
 * bar's icon calls onClose alone.
 */
package com.cyvilio.native_tanktaler_android.feature.tutorial

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Draws a fixed row of five 5dp round dots and fills only the one whose index equals selectedIndex
 * with selectedColor. If selectedIndex is outside 0..4, no dot is highlighted.
 */
@Composable
fun DotsIndicator(
    selectedIndex: Int,
    selectedColor: Color,
    unselectedColor: Color,
) {
    LazyRow(modifier = Modifier.wrapContentHeight().wrapContentWidth()) {
        // The count of five is fixed here and must match the pager's page count in TutorialScreen,
        // or the dots and pages will not line up.
        items(count = 5) { index ->
            if (index == selectedIndex) {
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(color = selectedColor, shape = RectangleShape),
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(color = unselectedColor, shape = RectangleShape),
                )
            }
            // Index 4 is the last of the five dots, so it gets no trailing spacer. For example,
            // dots 0 to 3 are each followed by a spacer with 2dp of padding on each side.
            if (index != 4) {
                Spacer(Modifier.padding(horizontal = 2.dp))
            }
        }
    }
}

/**
 * Renders the walkthrough and reports closing through onClose. The navigation bar's icon calls
 * onClose without setting an Activity result, and only the optional close button sets one.
 */
@Composable
fun TutorialScreen(
    modifier: Modifier,
    showCloseButton: Boolean,
    onClose: () -> Unit,
) {
    // The context is read only by the close button, which casts it to Activity to set the result.
    val context = LocalContext.current
    // These hold page 0's values; each pager page keeps its own copies, set before being read.
    var iconResId by remember { mutableIntStateOf(R.drawable.tutorial_01) }
    var titleResId by remember { mutableIntStateOf(R.string.tutorial1_title) }
    var textResId by remember { mutableIntStateOf(R.string.tutorial1_text) }

    // Five pages, matching the when branches 0..4 and the dot count. A page outside 0..4 would
    // show page 0's values.
    val state = rememberPagerState(pageCount = { 5 })

    // The outer column fills the screen with the theme background and stacks the navigation bar
    // above the padded content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = RydTheme.colors.background, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Closing through this icon leaves the Activity result untouched, unlike the close button
        // below.
        RydNavBar(
            title = stringResource(id = R.string.howTheAppWorks),
            iconRes = R.drawable.back,
            onClick = { onClose() },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding,
                    bottom = RydTheme.dimensions.screenPadding,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacer and the one after the pager each take a weight of 1f, so they split the
            // leftover height equally and the pager sits centred above the dots.
            Spacer(Modifier.weight(1f))
            // These locals shadow the outer state values, and the when block overwrites them for
            // pages 0..4, so each page draws its own resources and never writes back to the shared
            // state.
            HorizontalPager(state = state) { page ->
                var iconResId = iconResId
                var titleResId = titleResId
                var textResId = textResId
                when (page) {
                    0 -> {
                        iconResId = R.drawable.tutorial_01
                        titleResId = R.string.tutorial1_title
                        textResId = R.string.tutorial1_text
                    }

                    1 -> {
                        iconResId = R.drawable.tutorial_02
                        titleResId = R.string.tutorial2_title
                        textResId = R.string.tutorial2_text
                    }

                    2 -> {
                        iconResId = R.drawable.tutorial_03
                        titleResId = R.string.tutorial3_title
                        textResId = R.string.tutorial3_text
                    }

                    3 -> {
                        iconResId = R.drawable.tutorial_04
                        titleResId = R.string.tutorial4_title
                        textResId = R.string.tutorial4_text
                    }

                    4 -> {
                        iconResId = R.drawable.tutorial_05
                        titleResId = R.string.tutorial5_title
                        textResId = R.string.tutorial5_text
                    }
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The image has a fixed 225dp by 200dp size on every page, whatever the
                    // drawable's own size.
                    Image(
                        painter = painterResource(id = iconResId),
                        contentDescription = "",
                        modifier = Modifier.size(width = 225.dp, height = 200.dp),
                    )

                    // The headline's top gap is five spacing units and its bottom gap is two,
                    // which separates it from the image above and the body text below.
                    Text(
                        text = stringResource(id = titleResId),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = RydTheme.dimensions.spacing * 5,
                                bottom = RydTheme.dimensions.spacing * 2,
                            ),
                        color = RydTheme.colors.onBackground,
                        style = RydTheme.typography.headline,
                        textAlign = TextAlign.Center,
                    )

                    Text(
                        text = stringResource(id = textResId),
                        modifier = Modifier.fillMaxWidth(),
                        color = RydTheme.colors.onBackground,
                        style = RydTheme.typography.body1,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            // Reading state.currentPage here recomposes the dots after each swipe. Unselected dots
            // use the same colour at 60% alpha.
            DotsIndicator(
                selectedIndex = state.currentPage,
                selectedColor = RydTheme.colors.onBackground,
                unselectedColor = RydTheme.colors.onBackground.copy(alpha = 0.6f),
            )

            if (showCloseButton) {
                // The lambda is remembered and keyed on context and onClose, so it is rebuilt only
                // when either of them changes.
                val buttonAction = remember(context, onClose) {
                    {
                        (context as? Activity)?.setResult(Activity.RESULT_OK)
                        onClose()
                    }
                }

                // The button spans the full width, with a top gap of five spacing units below the
                // dots.
                PrimaryButton(
                    onClick = buttonAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 5),
                    text = stringResource(id = R.string.close),
                )
            }
        }
    }
}
