/*
 * Shows the detail page for a vehicle's connector device. It fetches the view model for the given
 * thingId, observes its thing, and draws a header, an explanation text and an icon. It then builds
 * label/value rows from the device code and the premium subscription and hands them to
 * showCarForm. The rows are rebuilt whenever the observed thing changes and the screen recomposes.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.rydbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.showCarForm
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models.CarFormItemData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleTabOverviewViewModel
import com.cyvilio.native_tanktaler_android.core.common.util.functions.DateFormatUtils
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun RydBoxDetailScreen(thingId: String) {
    // Koin resolves the view model with thingId as its constructor parameter, and the current
    // ViewModelStoreOwner keeps it, so recompositions reuse the same instance.
    val vm = getViewModel<VehicleTabOverviewViewModel>(
        parameters = { parametersOf(thingId) }
    )

    // With no initial value, observeAsState yields null until the LiveData emits, so every read
    // below uses safe calls and the form starts with no rows.
    val thing = vm.thingLiveData.observeAsState()

    MobileAppTheme {
        BaseProfileScreen(
            title = stringResource(R.string.BRAND_TERM_RYD_BOX),
            onButtonLeftClickCallback = { vm.profileNavigator.navigate("back") },
            leftButtonDrawableId = R.drawable.ic_arrow_left_16dp,
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    // The title and message rows fill the full width, so their text starts at the
                    // left edge, with more top padding above the title than above the message.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = RydTheme.dimensions.spacing * 2),
                            text = stringResource(R.string.RYD_BOX_detail_title),
                            style = RydTheme.typography.title,
                            color = Color.White
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = RydTheme.dimensions.spacing),
                            text = stringResource(R.string.RYD_BOX_detail_message),
                            style = RydTheme.typography.body1,
                            color = Color.White
                        )
                    }
                    Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
                    // The align call centres only this icon row inside the start-aligned Column.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_rydbox_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                        )
                    }
                    Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
                    // A fresh list is built on each recomposition, so rows always come out in this
                    // order: connector code, run time, then the renewal or expiry date.
                    val data: MutableList<CarFormItemData> = mutableListOf()
                    // A code row is added only when the thing, its device and the code are all
                    // non-null.
                    thing.value?.device?.code?.let {
                        data.add(
                            CarFormItemData(
                                stringResource(R.string.RYD_BOX_connector_code),
                                it
                            )
                        )
                    }
                    val subscription = thing.value?.featuresAspect()?.premiumSubscriptionFeature()
                    // A null subscription, or any type not listed here, falls to the empty else
                    // branch and adds no subscription rows.
                    when (subscription?.getType()) {
                        PremiumSubscriptionType.SUBSCRIPTION, PremiumSubscriptionType.SPONSORED -> {
                            // A periodMonths of exactly 12 shows the yearly label. Any other
                            // value, such as 1 or 6, or null, shows the monthly label.
                            val period =
                                if (subscription?.periodMonths == 12)
                                    stringResource(R.string.RYD_BOX_interval_yearly)
                                else
                                    stringResource(R.string.RYD_BOX_interval_monthly)
                            val renewalDate = subscription?.expiryDate
                            data.add(CarFormItemData(stringResource(R.string.RYD_BOX_run_time), period))
                            // The run time row is always added for these two types, but the date
                            // row appears only when expiryDate is non-null.
                            if (renewalDate != null) {
                                // isAutoRenewing must be true to show the renewal label. Both
                                // false and null show the expiry label.
                                val title =
                                    if (subscription?.isAutoRenewing == true)
                                        stringResource(R.string.RYD_BOX_renewal_date)
                                    else
                                        stringResource(R.string.RYD_BOX_expiry_date)
                                // The shared date format is created on first use
                                if (DateFormatUtils.dateFormat == null) {
                                    // The pattern gives a two-digit day and month and a four-digit
                                    // year, separated by dots. If the shared field is already set
                                    // elsewhere, that formatter is used instead of this one.
                                    DateFormatUtils.dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                                }
                                val formattedDate = DateFormatUtils.dateFormat?.format(renewalDate)
                                // If the shared formatter is null, the safe call yields null and
                                // the row gets empty text instead of failing.
                                data.add(CarFormItemData(title, formattedDate ?: ""))
                            }
                        }
                        // The forever type adds only a run time row with the forever label and no
                        // date row, whatever expiryDate holds.
                        PremiumSubscriptionType.FOREVER -> {
                            data.add(CarFormItemData(stringResource(R.string.RYD_BOX_run_time) ,stringResource(R.string.RYD_BOX_interval_forever)))

                        }
                        else -> {}
                    }
                    // showCarForm may receive an empty list, for example before the thing loads or
                    // when it has no code and no matching subscription.
                    showCarForm(data)


                }
            }
        )
    }
}
