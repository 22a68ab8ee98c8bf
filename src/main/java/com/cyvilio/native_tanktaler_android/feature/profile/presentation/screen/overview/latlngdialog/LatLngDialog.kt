/*
 * Shows a modal dialog where the user types a latitude and longitude as free text, or fills both
 * fields from a fixed set of named presets. The results go out through three callbacks. Both
 * fields keep their text in remembered state: the preset chips overwrite it and the save button
 * reads it. Save hands the two raw strings to onSave and then closes the dialog. The full-width
 * primary button calls onDisable and then closes. Cancel and outside taps only call
 * onDismissRequest. Nothing here parses or range-checks the text, so callers receive exactly what
 * was typed, including empty strings.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.latlngdialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Chip
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.ExtraLatLng
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.SecondaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The opt-ins are required because Chip and FlowRow are experimental APIs in their libraries.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun LatLngDialog(
  onDismissRequest: () -> Unit,
  onSave: (String, String) -> Unit,
  onDisable: () -> Unit,
) {
  // The field starts empty each time the dialog enters composition. remember keeps the text across
  // recompositions, but it is lost once the dialog is dismissed and shown again.
  val lat = remember { mutableStateOf("") }

  val lng = remember { mutableStateOf("") }

  // Preset locations offered as chips to fill in both fields
  val presetLocations = remember {
    // mapOf keeps insertion order, so the chips appear in the order listed here, and each key
    // doubles as the chip label.
    mapOf(
      "DE Automatic" to ExtraLatLng(
        48.140081088,
        11.53804828,
      ),
      "DE EV Noop all successful" to ExtraLatLng(
        48.1393473,
        11.5417827,
      ),
    )
  }

  // The confirm slot holds both save and cancel, while the dismiss slot holds the disable action.
  AlertDialog(
    onDismissRequest = onDismissRequest,
    confirmButton = {
      Row(
        modifier = Modifier
          .fillMaxWidth(
            fraction = 1f,
          ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
      ) {
        // onSave runs before onDismissRequest, so the caller gets the values while the dialog is
        // still composed. Unchecked text such as "" or "abc" is passed on unchanged.
        SecondaryButton(
          onClick = {
            onSave(lat.value, lng.value)
            onDismissRequest()
          },
          modifier = Modifier
            .weight(1f)
            .testTag(stringResource(R.string.save))
            ,
          text = stringResource(R.string.save),
        )

        // This fixed gap sits between the two equally weighted buttons, which split the remaining
        // row width evenly.
        Spacer(modifier = Modifier
          .width(
            16.dp,
          ))

        // Cancel is wired straight to onDismissRequest, so neither onSave nor onDisable fires and
        // the typed text is simply dropped.
        SecondaryButton(
          onClick = onDismissRequest,
          modifier = Modifier
            .weight(1f)
            .testTag(stringResource(R.string.cancel))
            ,
          text = stringResource(R.string.cancel),
        )
      }
    },
    dismissButton = {
      PrimaryButton(
        onClick = {
          onDisable()
          onDismissRequest()
        },
        modifier = Modifier
          .fillMaxWidth(
            fraction = 1f,
          )
          .testTag(stringResource(R.string.remove_translation))
          ,
        text = stringResource(R.string.remove_translation),
      )
    },
    title = {
      Text(
        text = "Lat/Lng",
      )
    },
    text = {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // KeyboardType.Number only chooses the soft keyboard layout and does not filter input, so
        // pasted or hardware-typed letters still reach lat.
        OutlinedTextField(
          value = lat.value,
          onValueChange = { lat.value = it },
          modifier = Modifier
            .fillMaxWidth(
              fraction = 1f,
            )
            ,
          label = {
            Text(
              text = "Latitude",
            )
          },
          keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
          ),
          colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Black,
            unfocusedBorderColor = Color.Black,
            focusedLabelColor = RydTheme.colors.accent,
            unfocusedLabelColor = RydTheme.colors.accent,
          ),
        )

        Spacer(modifier = Modifier
          .height(
            8.dp,
          ))

        // This field mirrors the latitude field but writes to lng. The same keyboard hint applies,
        // with no filtering of input.
        OutlinedTextField(
          value = lng.value,
          onValueChange = { lng.value = it },
          modifier = Modifier
            .fillMaxWidth(
              fraction = 1f,
            )
            ,
          label = {
            Text(
              text = "Longitude",
            )
          },
          keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
          ),
          colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Black,
            unfocusedBorderColor = Color.Black,
            focusedLabelColor = RydTheme.colors.accent,
            unfocusedLabelColor = RydTheme.colors.accent,
          ),
        )

        Spacer(modifier = Modifier
          .height(
            8.dp,
          ))

        // Tapping a chip replaces both fields with Double.toString of the preset, for example
        // 48.1393473 becomes "48.1393473", discarding any manual edits. verticalScroll lets the
        // wrapped chips scroll if they outgrow the dialog body.
        FlowRow(
          modifier = Modifier
            .verticalScroll(
              rememberScrollState(),
            ),
        ) { ->
          presetLocations.forEach { entry ->
            Chip(
              onClick = {
                lat.value = entry.value.latitude.toString()
                lng.value = entry.value.longitude.toString()
              },
            ) { ->
              Text(
                text = entry.key,
              )
            }
          }
        }

        // This gap keeps the last row of chips from touching the button area below the text slot.
        Spacer(modifier = Modifier
          .height(
            16.dp,
          ))
      }
    },
    containerColor = Color.White,
  )
}
