/*
 * Renders the option rows of a profile edit dropdown as a column-scoped composable lambda. Each
 * string in options becomes one menu item that shows the option text. A click on an item runs a
 * DropdownSelectionAction built from the shared postal code and country states and the two text
 * inputs.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.main.navigation.DropdownSelectionAction
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.main.presentation.component.DropdownMenuItem
import com.cyvilio.ui_library.compose.theme.RydTheme
import java.util.ArrayList

/**
 * Its type is a composable ColumnScope lambda, so an instance can be passed wherever a dropdown
 * expects its content block. Every constructor argument except options is handed unchanged to each
 * item's click action.
 */
class EditFormDropdownItems(
    private val options: ArrayList<String>,
    private val context: Context,
    private val postalCodeState: PostalCodeState,
    private val countryState: CountryState,
    private val countryInput: MutableState<String>,
    private val postalCodeInput: MutableState<String>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Items appear in the order of options, and an empty list renders no rows.
        options.forEach { option ->
            DropdownMenuItem(
                modifier = Modifier.background(
                    shape = RectangleShape,
                    color = RydTheme.colors.background,
                ),
                content = { EditFormOptionContent(option = option) },
                // The click action is only recreated when the option, context or postal code state changes.
                onClick = remember(option, context, postalCodeState) {
                    // Every item gets the same countryInput and postalCodeInput MutableStates, so
                    // all options act on the same two form inputs.
                    DropdownSelectionAction(
                        postalCodeState = postalCodeState,
                        option = option,
                        countryState = countryState,
                        context = context,
                        countryInput = countryInput,
                        postalCodeInput = postalCodeInput,
                    )
                },
            )
        }
    }
}
