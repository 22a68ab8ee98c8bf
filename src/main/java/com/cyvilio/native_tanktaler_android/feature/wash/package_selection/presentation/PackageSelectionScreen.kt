/*
 * Renders a car wash package picker made of a header that closes the hosting activity, a title and
 * note, one selectable item for each entry in uiState.packages, and a continue bar fixed to the
 * bottom. The chosen package is kept in local remembered state as a productId. It defaults to the
 * first package once packages arrive. The continue bar sends the current choice through onAction
 * as an OnWashPackageSelected event. While uiState.isLoading is true, the bar ignores taps.
 */
package com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.wash.base.components.washScreenHeader
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackageItem
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackagesNote
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PackageSelectionScreen(
    uiState: TorriLorUIStateEntity.WashPackagesSelection,
    staticUIEntity: TorriLorStaticUIEntity,
    onAction: OnUserAction,
) {
    // Starts empty so the effect below can fill in a default. Taps on a PackageItem overwrite it
    // with that package's productId.
    var selectedPackageId by remember { mutableStateOf("") }

    // Runs again whenever the packages list changes, but only writes when nothing is selected yet,
    // so a user's pick survives a new list. An empty list leaves the selection empty, because
    // firstOrNull gives null and orEmpty turns it into an empty string.
    LaunchedEffect(uiState.packages) {
        if (selectedPackageId.isEmpty()) {
            selectedPackageId = uiState.packages.firstOrNull()?.productId.orEmpty()
        }
    }

    // Walk up the context wrappers until the hosting TorriLorActivity is found
    val activity = LocalContext.current.let { context ->
        var current: Context? = context
        // The loop also ends when a context in the chain is not a ContextWrapper, because the safe
        // cast then yields null.
        while (current != null && current !is TorriLorActivity) {
            current = (current as? ContextWrapper)?.baseContext
        }
        // Null when no context in the wrapper chain is a TorriLorActivity; the back action then does
        // nothing.
        current as TorriLorActivity?
    }

    // The scrolling column and the continue bar share this Box, so the bar is drawn over the
    // bottom of the content instead of below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(RydTheme.colors.background),
    ) {
        ProvideThemeOverlay {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(RydTheme.colors.background)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The click lambda is remembered with activity as its key, so it is rebuilt only
                // when the resolved activity changes.
                washScreenHeader(
                    title = stringResource(id = R.string.wash_choose_gasstation),
                    stationName = staticUIEntity.brandName,
                    stationInfo = staticUIEntity.stationInfo,
                    onClick = remember(activity) {
                        { activity?.finish() }
                    },
                )
                Text(
                    text = stringResource(id = R.string.ryd_pay_choose_your_wash_package_text),
                    style = RydTheme.typography.title,
                    color = RydTheme.colors.onSurface,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Spacing scales by multiplying the theme's base spacing Dp, for example 4 times
                // the base unit here and 2 times for the side padding.
                Spacer(modifier = Modifier.height(4 * RydTheme.dimensions.spacing))
                PackagesNote(
                    modifier = Modifier.padding(horizontal = 2 * RydTheme.dimensions.spacing),
                    noteText = stringResource(R.string.ryd_pay_choose_your_wash_package_note),
                )
                Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing))

                Column(
                    modifier = Modifier.padding(horizontal = 2 * RydTheme.dimensions.spacing),
                ) {
                    // key ties each item's remembered state, including its remembered onClick, to
                    // the productId, so reordering the list does not hand one package's lambda to
                    // another.
                    uiState.packages.forEach { carWashPackage ->
                        key(carWashPackage.productId) {
                            // The price stands beside the package name; the package's lines are listed
                            // below them.
                            PackageItem(
                                name = carWashPackage.marketingName,
                                price = formatPriceRoundedUp(carWashPackage.price),
                                offerings = carWashPackage.descriptionLines,
                                selected = selectedPackageId == carWashPackage.productId,
                                onClick = remember(carWashPackage) {
                                    { selectedPackageId = carWashPackage.productId }
                                },
                            )
                            // Adds a gap after every item, including the last one, before the
                            // 100.dp spacer.
                            Spacer(modifier = Modifier.height(2 * RydTheme.dimensions.spacing))
                        }
                    }
                }
                // Extra bottom space lets the last packages scroll up clear of the continue bar,
                // which overlays the column's bottom edge.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }

        // Plain Modifier during loading, so the bar has no click handler and taps do nothing.
        val selectionModifier = if (uiState.isLoading) {
            Modifier
        } else {
            // The lambda is rebuilt only when onAction or uiState change. It reads
            // selectedPackageId when the click happens, so it always sends the latest selection
            // even though the selection is not a remember key.
            Modifier.clickable(
                onClick = remember(onAction, uiState) {
                    {
                        // packageName is looked up by id in the current list. If nothing matches,
                        // as when the list is empty and the id is empty, the lookup gives null and
                        // orEmpty sends an empty name.
                        onAction(
                            TorriLorScreensUIEvent.OnWashPackageSelected(
                                packageId = selectedPackageId,
                                packageName = uiState.packages
                                    .firstOrNull { it.productId == selectedPackageId }
                                    ?.marketingName
                                    .orEmpty(),
                            )
                        )
                    }
                },
            )
        }

        // selectionModifier is chained after background, so the click target spans the whole
        // full-width surface bar and not only the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(RydTheme.colors.surface)
                .then(selectionModifier)
                .align(Alignment.BottomCenter),
        ) {
            // The label is centered inside the bar. Its 12.dp padding sets the bar's height,
            // because the Box has no height of its own.
            Text(
                text = stringResource(id = R.string.common_continue),
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.Center),
                color = RydTheme.colors.background,
                style = RydTheme.typography.button,
            )
        }
    }
}
