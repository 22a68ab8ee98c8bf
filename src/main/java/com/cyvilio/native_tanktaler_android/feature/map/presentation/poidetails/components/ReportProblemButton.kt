/*
 * Adds a centred ghost button that opens the point of interest's report-problem URL in whatever
 * app handles a view intent. When the entity has no URL, nothing is emitted, including the
 * surrounding spacers. Otherwise the button sits between a double spacer above and a triple spacer
 * below.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ReportProblemButton(poiDetailsUIEntity: PoiDetailsEntity) {
    val context = LocalContext.current
    val url = poiDetailsUIEntity.reportProblemUrl

    // The let block holds every element, so a null URL leaves no empty gap in the parent layout.
    url?.let {
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))
        Box(modifier = Modifier.fillMaxWidth()) {
            GhostButton(
                remember(context, poiDetailsUIEntity) {
                    {
                        // A view intent with the parsed URI lets the system choose the app,
                        // usually a browser for web links.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            url.toUri()
                        )
                        context.startActivity(intent)
                    }
                },
                Modifier.align(Alignment.Center),
                stringResource(id = R.string.poi_details_report_problem_label),
            )
        }

        // The larger spacing below gives extra room at the end of the details content.
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
    }
}
