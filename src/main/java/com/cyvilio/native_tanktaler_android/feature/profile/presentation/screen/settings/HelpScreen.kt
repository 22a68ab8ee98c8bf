/*
 * Builds the help screen in Compose as one vertically scrolling column inside the profile screen
 * frame. It holds three cards: an FAQ prompt with a dial button and hotline line, an imprint, and
 * a license. HelpScreen reads the account's help data from SettingsViewModel and the session user
 * once, into a remembered FeedBackEntity. Each card takes its values from that state and falls
 * back to string resources where a field is empty. HTML resource strings become Spanned text shown
 * through SpannedTextView or SpannableTextView, which wrap a platform TextView so link spans
 * respond to taps. The dial button hands off to startLocalizedSetup, which opens the system
 * dialer.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.profile.compose.ShareIntents
import app.profile.settings.StartupHandler
import com.cyvilio.ryd.utils.RydLog
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.common.util.LocaleUtils
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.CustomClickableSpan
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.CustomUrlSpan
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model.FeedBackEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model.ImprintEntity
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.SecondaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel
import java.util.Calendar

/**
 * Hosts a platform TextView in Compose for Spanned text such as HtmlCompat output, with white body
 * text and links drawn in grey_secondary.
 */
@Composable
fun SpannedTextView(
    modifier: Modifier,
    spanned: Spanned,
) {
    val context = LocalContext.current
    // The TextView is remembered so the same instance survives recomposition; factory configures
    // it once, while update runs again on every recomposition.
    val textView =  remember {
        TextView(context)
    }
    AndroidView(
        modifier = modifier,
        factory = {
            textView.apply {
                // Marking the view important for accessibility lets screen readers reach the
                // embedded text even though it lives outside the Compose tree.
                ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
                linksClickable = true
                isClickable=true
                // LinkMovementMethod routes taps on the text to the clickable span under the
                // finger; without it the links would render but not react.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { view ->
            view.apply {
                // Colors and text are set in update rather than factory, so a new spanned value
                // passed on recomposition replaces what is shown.
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                setLinkTextColor(ContextCompat.getColor(context, R.color.grey_secondary))
                text = spanned
            }
        })
}

/**
 * Same host as SpannedTextView but for a SpannableString whose spans the caller builds; it never
 * sets a link color, so any link color must come from those spans.
 */
@Composable
fun SpannableTextView(
    modifier: Modifier,
    spannable: SpannableString,
) {
    val context = LocalContext.current
    val textView =  remember {
        TextView(context)
    }
    AndroidView(
        modifier = modifier,
        factory = {
            textView.apply {
                ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
                linksClickable = true
                isClickable=true
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { view ->
            view.apply {
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                text = spannable
            }
        })
}


/**
 * The view model is resolved through Koin by default, and the toolbar's back button calls its
 * onBack.
 */
@Composable
fun HelpScreen(
    viewModel: SettingsViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // currentLanguage only reaches startLocalizedSetup, where it appears in the log message when
    // no dialer is found.
    val currentLanguage = LocaleUtils.language()
    // remember has no keys, so the FeedBackEntity is built once when the screen enters
    // composition; later changes to accountFeatureHelp or the session user are not reflected until
    // the screen is composed anew.
    val state by remember {
        // The user is the first element of the session pair; with no pair the email is null before
        // it goes through orDefault with "?".
        val rydUser: User? = Session.userPair?.first

        val email = rydUser?.let { it.email }
        // Missing help fields become empty strings, except the two legal links, which fall back to
        // fixed addresses; the empty strings are swapped for resource text further down as each
        // card is built.
        mutableStateOf(
            FeedBackEntity(
                phone = viewModel.accountFeatureHelp?.supportHotline ?: "",
                userMail = email.orDefault("?"),
                termsOfService = viewModel.accountFeatureHelp?.termsOfService ?: "https://links.app.example/terms",
                privacyStatement = viewModel.accountFeatureHelp?.privacyStatement ?: "https://links.app.example/privacy",
                faqLink = viewModel.accountFeatureHelp?.supportFAQ ?: "",
                imprint = ImprintEntity(
                    name = viewModel.accountFeatureHelp?.addressName ?: "",
                    street = viewModel.accountFeatureHelp?.addressStreet ?: "",
                    city = viewModel.accountFeatureHelp?.addressCity ?: "",
                    representative = viewModel.accountFeatureHelp?.representative ?: "",
                    phone = viewModel.accountFeatureHelp?.supportHotline ?: "",
                    mail = viewModel.accountFeatureHelp?.supportEmail ?: "",
                    registery = viewModel.accountFeatureHelp?.registerEntry ?: "",
                    vat =viewModel.accountFeatureHelp?.vatNumber ?: "",
                    privacyMail = viewModel.accountFeatureHelp?.dataPrivacyOfficerEmail ?: "",
                )
            )
        )
    }

    val title = stringResource(id = R.string.help_title)
    // BaseProfileScreen supplies the toolbar with the back icon and title; everything below is its
    // content.
    BaseProfileScreen(
        title = title,
        onButtonLeftClickCallback = viewModel::onBack,
        leftButtonDrawableId = R.drawable.ic_toolbar_back
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    bottom = RydTheme.dimensions.grid.large
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This inner column scrolls, so the three cards and the trailing caption may exceed
            // the screen height.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RydCard(backgroundColor = RydTheme.colors.surface) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // header
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = RydTheme.dimensions.grid.medium),
                            text = stringResource(id = R.string.help_help_headline),
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.headline,
                            textAlign = TextAlign.Left
                        )
                        // content
                        val text = stringResource(id = R.string.settings_faq_all_cta)
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = text,
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.overline,
                            textAlign = TextAlign.Center
                        )
                        // button
                        SecondaryButton(
                            text = stringResource(id = R.string.help_call_bt),
                            modifier = Modifier.padding(
                                top = RydTheme.dimensions.grid.medium,
                                bottom = RydTheme.dimensions.grid.medium * 2
                            ),
                            onClick = {
                                startLocalizedSetup(
                                    context = context,
                                    viewModel = viewModel,
                                    currentLanguage = currentLanguage
                                )
                            }
                        )

                        // When the account gives no hotline, state.phone is "" and the
                        // help_hotline resource is used. The number is formatted into
                        // help_hot_line_phone_cta and then parsed as HTML, so that resource may
                        // carry markup and links.
                        val hotline = state.phone.ifEmpty { stringResource(id = R.string.help_hotline) }
                        val hotlineText = stringResource(id = R.string.help_hot_line_phone_cta, hotline)
                        val spanned = HtmlCompat.fromHtml(hotlineText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        SpannedTextView(
                            modifier = Modifier.fillMaxWidth(),
                            spanned = spanned,
                        )
                    }
                }
                // imprint
                RydCard(
                    modifier = Modifier.padding(top = RydTheme.dimensions.grid.medium),
                    backgroundColor = RydTheme.colors.surface
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // header
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = RydTheme.dimensions.grid.medium),
                            text = stringResource(id = R.string.help_imprint_headline),
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.headline,
                            textAlign = TextAlign.Left
                        )
                        // content
                        val imprint = state.imprint
                        // The address is used only when name, street and city are all non-blank.
                        // For example "N", "S", "C" become "N<br/>S<br/>C", which the HTML parse
                        // shows as three lines. A single blank part sends the whole address to the
                        // help_imprint_address resource.
                        val address = listOf(imprint.name, imprint.street, imprint.city)
                        val addressFormatted = if (address.any { it.isBlank() }) {
                            null
                        } else {
                            address.joinToString("<br/>")
                        } ?: stringResource(id = R.string.help_imprint_address)

                        // Each remaining field falls back to its own resource independently, and
                        // here the test is isEmpty. A field of only spaces is therefore kept as
                        // is, unlike the address check above, which uses isBlank.
                        val representative = imprint.representative.ifEmpty { stringResource(id = R.string.help_rep) }
                        val phone = imprint.phone.ifEmpty { stringResource(id = R.string.help_hotline) }
                        val mail = imprint.mail.ifEmpty { stringResource(id = R.string.help_mail) }
                        val registery = imprint.registery.ifEmpty { stringResource(id = R.string.help_registery) }
                        val vat = imprint.vat.ifEmpty { stringResource(id = R.string.help_vat) }
                        val privacyMail = imprint.privacyMail.ifEmpty { stringResource(id = R.string.general_support_email) }

                        // The seven values fill help_imprint_cta's format arguments in this order,
                        // so every translation of that resource must use its placeholders in the
                        // same order.
                        val text = stringResource(id = R.string.help_imprint_cta, addressFormatted, representative, phone, mail, registery, vat, privacyMail)
                        val textSpanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        SpannedTextView(
                            modifier = Modifier.fillMaxWidth(),
                            spanned = textSpanned
                        )
                    }
                }
                // license
                RydCard(
                    modifier = Modifier.padding(top = RydTheme.dimensions.grid.medium),
                    backgroundColor = RydTheme.colors.surface
                ) {
                    // The Box lets the long-press target overlay the license column's bottom-end
                    // corner without taking layout space from the text.
                    Box(contentAlignment = Alignment.TopStart) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // header
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = RydTheme.dimensions.grid.medium),
                                text = stringResource(id = R.string.help_licence_headline),
                                color = RydTheme.colors.textPrimary,
                                style = RydTheme.typography.headline,
                                textAlign = TextAlign.Left
                            )
                            // content
                            val termsOfService = stringResource(id = R.string.help_license_tou_lnk)
                            val privacyStatement = stringResource(id = R.string.help_license_pp_lnk)
                            // The three link labels serve twice: as format arguments of
                            // help_license_cta and as search keys for placing spans. Spans
                            // therefore land on the label text exactly as it appears in the
                            // formatted string. The first format argument is the current calendar
                            // year, read at composition.
                            val homepage = stringResource(id = R.string.help_license_store_lnk)

                            // The color is resolved once here and handed to both URL spans, since
                            // SpannableTextView sets no link color of its own.
                            val linkColor = ContextCompat.getColor(context, R.color.grey_secondary)

                            // Combine strings
                            val licenseText = stringResource(id = R.string.help_license_cta,
                                Calendar.getInstance().get(Calendar.YEAR).toString(),
                                termsOfService,
                                privacyStatement,
                                homepage
                            )
                            // Create spannable string from text resource
                            val string = SpannableString(licenseText)

                            // The terms span starts at the label's first occurrence and covers
                            // exactly its length; if "Terms" were found at index 10, the span
                            // would cover 10 to 15. The URL comes from state, not from the label.
                            val tosStart = licenseText.indexOf(termsOfService)
                            string.setSpan(
                                CustomUrlSpan(
                                    url = state.termsOfService,
                                    color = linkColor
                                ),
                                tosStart,
                                tosStart + termsOfService.length,
                                0
                            )

                            // The privacy span is placed the same way, at the first occurrence of
                            // its label, and its URL also comes from state.
                            val ppStart = licenseText.indexOf(privacyStatement)
                            string.setSpan(
                                CustomUrlSpan(
                                    url = state.privacyStatement,
                                    color = linkColor
                                ),
                                ppStart,
                                ppStart + privacyStatement.length,
                                0
                            )



                            // The store label is found with lastIndexOf, so if the same words also
                            // appear earlier in the text, the span goes on the last occurrence. A
                            // tap passes the label text itself to ShareIntents rather than a URL
                            // from state.
                            val storeStart = licenseText.lastIndexOf(homepage)
                            string.setSpan(
                                CustomClickableSpan { ShareIntents(context, homepage).invoke() },
                                storeStart,
                                storeStart + homepage.length,
                                0
                            )


                            // SpannableTextView is used here because the spans are attached by
                            // hand above and already carry their color.
                            SpannableTextView(
                                modifier = Modifier.fillMaxWidth(),
                                spannable = string
                            )
                        }

                        // hidden long-press area in the bottom-end corner
                        Box(modifier = Modifier
                            .size(50.dp)
                            .pointerInput(Unit) {

                                // A long press anywhere in the 50 dp square passes the press
                                // offset to StartupHandler. Nothing on screen marks this area.
                                // pointerInput keyed on Unit keeps the same detector across
                                // recompositions.
                                detectTapGestures(onLongPress = { offset ->
                                    StartupHandler(context, 0).invoke(offset)
                                })
                            }
                            .align(Alignment.BottomEnd))

                    }
                }
                // The caption is a fixed literal rather than a resource, drawn in the surface
                // color with the caption style.
                Text(
                    modifier = Modifier.padding(RydTheme.dimensions.grid.medium),
                    text = "6.2.2(210521467)",
                    color = RydTheme.colors.surface,
                    style = RydTheme.typography.caption,
                    textAlign = TextAlign.Left
                )
            }
        }
    }
}

/**
 * The call button: dials the account's support hotline, or the app's own hotline for the current
 * language when the account has none.
 */
private fun startLocalizedSetup(context: Context, viewModel: SettingsViewModel, currentLanguage: String) {
    // takeIf turns an empty hotline into null, so the resource fallback covers both a missing and
    // an empty value.
    val hotline = viewModel.accountFeatureHelp?.supportHotline?.takeIf { it.isNotEmpty() }
        ?: context.getString(R.string.help_hotline)
    // Only digits and '+' are kept, so "+1 (555) 010-99" becomes "tel:+155501099". ACTION_DIAL
    // opens the dialer with the number filled in and does not place the call itself.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline.filter { it.isDigit() || it == '+' }))
    // With no app able to handle ACTION_DIAL, startActivity throws ActivityNotFoundException. It
    // is caught and only logged, so the button press then has no visible effect.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        RydLog.logVerbose("No dialer for the $currentLanguage hotline")
    }
}
