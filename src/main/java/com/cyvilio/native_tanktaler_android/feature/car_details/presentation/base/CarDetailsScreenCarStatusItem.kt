/*
 * Shows the car status entry as a lazy list item and handles its navigate-to-car action. Content
 * draws CarStatusItem and sends info-button clicks straight to onInfoSelected. When the user taps
 * navigate, a coroutine on the given scope builds a navigation intent for the tapped coordinates.
 * It then asks the package manager whether any activity can take that intent, and either starts it
 * or shows a short toast.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.CarStatusItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarStatusEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CarDetailsScreenCarStatusItem(
        private val entity: CarStatusEntity,
        private val onInfoSelected: (InfoEntity) -> Unit,
        private val scope: CoroutineScope,
        private val context: Context
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        CarStatusItem(
            carStatusEntity = entity,
            onNavigateToMyCarClick = { latitude: Double, longitude: Double ->
                // Starts Google Maps navigation, or tells the user that Google Maps is missing
                scope.launch {
                    // Coordinates use the default Double text form: for example, 52.52 and 13.405
                    // give q=52.52,13.405 followed by &mode=p.
                    val uri: Uri = Uri.parse("google.navigation:q=${latitude},${longitude}&mode=p")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Pinning the package lets the intent resolve only to that app, so the query
                    // below comes back empty when the app is missing instead of matching another
                    // handler.
                    intent.setPackage("com.google.android.apps.maps")
                    val intents = this@CarDetailsScreenCarStatusItem.context.packageManager.queryIntentActivities(intent, 0)
                    // Only an empty result reaches the toast. Starting an intent that no activity
                    // matches would throw ActivityNotFoundException, which this check avoids.
                    when (intents.isEmpty()) {
                        true -> {
                            // The app name is filled into the not-installed message as its format
                            // argument.
                            val app: String = this@CarDetailsScreenCarStatusItem.context.getString(
                                R.string.GENERAL_toast_required_app_google_maps
                            )
                            val message = this@CarDetailsScreenCarStatusItem.context.getString(
                                R.string.GENERAL_toast_required_app_not_installed,
                                app
                            )
                            Toast.makeText(this@CarDetailsScreenCarStatusItem.context, message, Toast.LENGTH_SHORT)
                                .show()
                        }

                        false -> this@CarDetailsScreenCarStatusItem.context.startActivity(intent)
                    }
                }
            },
            onInfoButtonClick = onInfoSelected
        )
    }
}
