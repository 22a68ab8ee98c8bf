/*
 * Builds the profile editing screen in Jetpack Compose: a picture picker with a loading spinner,
 * and a form of name, address, contact and tax fields filled once from the current user.
 * ProfileEditScreen hosts both inside BaseProfileScreen and passes EditForm the user captured at
 * first composition. Its save button sets the view model's dialog flag. Saving depends on view
 * model flags in two places: EditForm passes its field states to saveProfile while
 * dialogVisibility is set, and ProfileEditScreen collects stateFlow to react to Ready or Error.
 * Avatar talks only to its own PictureEditViewModel, which handles permission and gallery results.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.Manifest
import android.os.Build
import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.HouseNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.LastNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.StreetState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.main.presentation.component.DropdownMenu
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Shows the profile picture with a gallery badge, a progress spinner and a caption, and connects
 * two activity launchers to PictureEditViewModel. The permission result is forwarded together with
 * galleryLauncher, so the view model can open the gallery after the request. The gallery result is
 * handed on inside a coroutine of this composition. fallbackPreText is only passed through to
 * AvatarContent here.
 */
@Composable
fun Avatar(
    avatarViewModel: PictureEditViewModel = koinViewModel(),
    fallbackPreText: String
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES, and older versions use
    // READ_EXTERNAL_STORAGE. The same value goes to the permission callback and to AvatarContent,
    // so both refer to the same permission.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // onImagePicked runs in the remembered scope, so it is cancelled if Avatar leaves composition
    // before it completes.
    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        scope.launch { avatarViewModel.onImagePicked(result) }
    }
    // Declared after galleryLauncher because its callback captures that launcher, and a Kotlin
    // local must be declared before a lambda uses it.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        avatarViewModel.onPermissionResult(context, permission, isGranted, galleryLauncher)
    }

    // collectAsState recomposes Avatar on each new PictureState; the spinner's alpha and the
    // caption text below both derive from it.
    val pictureState by avatarViewModel.pictureState.collectAsState()

    Box(contentAlignment = Alignment.Center) {
        // AvatarContent receives both launchers and the permission, so it can start either the
        // request or the gallery. Only AvatarContent is drawn with the surface theme overlay; the
        // spinner and badge below are not.
        ProvideThemeOverlay(themeOverlay = RydTheme.themeOverlays.surfaceThemeOverlay) {
            AvatarContent(
                context, permission, avatarViewModel, galleryLauncher, permissionLauncher, pictureState, fallbackPreText
            )
        }

        // The theme overlay is turned into a style resource because the spinner is a classic
        // Android View that reads its colors from a themed Context, not from Compose. The
        // spinner's alpha is 1 in Loading or PreLoading and 0 otherwise. With a 0 ms tween the
        // change is immediate, and the view stays in the Box at 108 dp even when invisible.
        val themeOverlayRes = RydTheme.themeOverlay.toOverlayStyleRes()

        // Loading indicator, only visible while a picture is being loaded
        AndroidView(
            factory = { viewContext -> ProgressBar(ContextThemeWrapper(viewContext, themeOverlayRes)) },
            modifier = Modifier
                .size(108.dp)
                .alpha(
                    animateFloatAsState(
                        targetValue = if (pictureState is PictureEditViewModel.PictureState.Loading || pictureState is PictureEditViewModel.PictureState.PreLoading) 1f else 0f,
                        animationSpec = tween(durationMillis = 0, easing = LinearEasing)
                    ).value
                )
        )

        // The gallery badge is pinned to the bottom-end corner on a circular surface-colored
        // background and tinted with the theme icon color. It has no click handler of its own
        // here.
        Image(
            painter = painterResource(id = R.drawable.ic_gallery_selected_35x35),
            contentDescription = "button",
            modifier = Modifier
                .padding(RydTheme.dimensions.spacing * 2)
                .size(23.dp)
                .align(Alignment.BottomEnd)
                .background(RydTheme.colors.surface, shape = CircleShape),
            alignment = Alignment.BottomEnd,
            colorFilter = ColorFilter.tint(color = RydTheme.colors.iconTint)
        )
    }

    // The caption is always composed, even with empty text, so its top and bottom padding keep
    // their space whether or not the state is Fallback.
    var fallbackText = ""

    if (pictureState is PictureEditViewModel.PictureState.Fallback) {
        fallbackText = stringResource(R.string.edit_picture__no_picture_choosen)
    }

    Text(
        text = fallbackText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = RydTheme.dimensions.spacing, bottom = RydTheme.dimensions.spacing * 2),
        color = RydTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.caption
    )
}

/**
 * Each field is backed by a state object remembered without keys, so values come from user only on
 * first composition, and a later user change does not reset typed text. Whether a field shows the
 * optional suffix comes from that state's isOptional, and each state receives
 * quickCheckoutEnabled. While dialogVisibility is set, the current states are passed to
 * saveProfile.
 */
@Composable
fun EditForm(user: User?, viewModel: ProfileEditViewModel) {
    // Appended to a field's placeholder when that field is optional; the leading space keeps it
    // apart from the field name.
    val optionalIndicator = " ${stringResource(id = R.string.optional)}"
    val context = LocalContext.current
    // A missing user or a null value starts the field as an empty string.
    val emailState = remember { EmailState(context, user?.email ?: "") }

    // Read here and fixed into each remembered state when it is created; a later change of this
    // value does not reach states that already exist.
    val quickCheckoutEnabled = viewModel.quickCheckoutEnabled
    val firstNameState = remember { FirstNameState(context, user?.firstName ?: "", quickCheckoutEnabled) }
    val lastNameState = remember { LastNameState(context, user?.lastName ?: "", quickCheckoutEnabled) }

    val streetState = remember { StreetState(context, user?.address?.street ?: "", quickCheckoutEnabled) }
    // The address supplement has no validation object: it is a plain string state with no error
    // label and no focus handling below.
    val street2State = remember { mutableStateOf(user?.address?.street2 ?: "") }
    val houseNumberState = remember { HouseNumberState(context, user?.address?.houseNumber ?: "", quickCheckoutEnabled) }
    // Postal code validation is tied to a country, GERMANY when the user has no address country.
    // Picking a country in the dropdown later replaces countryToVerify.
    val postalCodeState = remember { PostalCodeState(context, user?.address?.zip ?: "", user?.address?.country ?: AddressCountry.GERMANY, quickCheckoutEnabled) }
    val cityState = remember { CityState(context, user?.address?.city ?: "", quickCheckoutEnabled) }

    // Upper-cased because selectedCountry below compares it against upper-cased SupportedCountry
    // codes.
    val userCountryCode = user?.address?.country?.countryCode?.uppercase()

    // Resolves the localized name shown in the country field, falling back to Germany's name when
    // there is no user or no matching entry. It is recomputed on each recomposition, but
    // countryState keeps only the first value.
    val countryName = stringResource((SupportedCountry.entries.firstOrNull { it.countryCode.uppercase() == user?.address?.country?.countryCode } ?: SupportedCountry.Germany).nameStringResId)
    val countryState = remember { CountryState(context, countryName) }

    val phoneNumberState = remember { PhoneNumberState(context, user?.phoneNumber ?: "") }

    // Starts as the entry whose upper-cased code equals userCountryCode, so codes that differ only
    // in case still match; anything else selects Germany. Only the dropdown below changes this
    // afterwards.
    val selectedCountry = remember { mutableStateOf(SupportedCountry.entries.firstOrNull { it.countryCode.uppercase() == userCountryCode } ?: SupportedCountry.Germany) }

    // The user's single taxId seeds only one tax field, chosen by the initial country. With
    // Portugal selected it fills the Portuguese field and the Spanish one starts empty, and the
    // reverse for Spain. Any other country leaves both empty.
    val initialPortugalTaxId = if (selectedCountry.value.countryCode.uppercase() == AddressCountry.PORTUGAL.countryCode) {
        user?.taxId ?: ""
    } else {
        ""
    }

    val initialSpanishTaxId = if (selectedCountry.value.countryCode.uppercase() == AddressCountry.SPAIN.countryCode) {
        user?.taxId ?: ""
    } else {
        ""
    }

    // Portugal gets a validated TaxIdState with an error label and focus handling, while Spain's
    // value is a plain string state. Both are remembered outside the country checks, so switching
    // countries hides a field without clearing its text.
    val portugalTaxIdState = remember { TaxIdState(context, initialPortugalTaxId) }

    val spanishTaxIdState = remember {
        mutableStateOf(initialSpanishTaxId)
    }

    // With a constant key, LaunchedEffect runs saveProfile each time this branch enters
    // composition. Its coroutine is cancelled when the flag turns false, and it runs again the
    // next time the flag becomes true. Validated fields are passed as state objects; the
    // supplement and the Spanish tax id go as plain strings. Both tax values are sent whatever the
    // country, together with selectedCountry.
    if (viewModel.dialogVisibility.value) {
        LaunchedEffect(key1 = true) {
            viewModel.saveProfile(
                email = emailState,
                firstName = firstNameState,
                lastName = lastNameState,
                street = streetState,
                street2 = street2State.value,
                houseNumber = houseNumberState,
                postalCode = postalCodeState,
                city = cityState,
                country = countryState,
                selectedCountry = selectedCountry.value,
                phoneNumber = phoneNumberState,
                taxId = portugalTaxIdState,
                spanishTaxId = spanishTaxIdState.value
            )
        }
    }

    // Each validated field shows its state's error as the label and reports focus changes through
    // onFocusChange. Email never gets the optional suffix and uses a plain text keyboard.
    RydInputField(
        value = emailState.text,
        label = emailState.error,
        placeholder = stringResource(id = R.string.profile_common__email),
        onValueChange = { emailState.text = it },
        modifier = Modifier.onFocusChanged { emailState.onFocusChange(it.isFocused) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )

    // Name fields ask the keyboard to capitalize sentence starts; the optional suffix appears only
    // while firstNameState.isOptional is true.
    RydInputField(
        value = firstNameState.text,
        label = firstNameState.error,
        placeholder = if (firstNameState.isOptional) stringResource(id = R.string.profile_common__first_name) + optionalIndicator else stringResource(
            id = R.string.profile_common__first_name
        ),
        onValueChange = { firstNameState.text = it },
        modifier = Modifier.onFocusChanged { firstNameState.onFocusChange(it.isFocused) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )

    RydInputField(
        value = lastNameState.text,
        label = lastNameState.error,
        placeholder = if (lastNameState.isOptional) stringResource(id = R.string.profile_common__last_name) + optionalIndicator else stringResource(
            id = R.string.profile_common__last_name
        ),
        onValueChange = { lastNameState.text = it },
        modifier = Modifier.onFocusChanged { lastNameState.onFocusChange(it.isFocused) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )

    // Street and house number share the row 3:1. The house number's quarter includes its start
    // spacing, because the padding is applied after the weight.
    Row {
        RydInputField(
            value = streetState.text,
            label = streetState.error,
            placeholder = if (streetState.isOptional) stringResource(id = R.string.profile_common__street) + optionalIndicator else stringResource(
                id = R.string.profile_common__street
            ),
            onValueChange = { streetState.text = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            modifier = Modifier
                .onFocusChanged { streetState.onFocusChange(it.isFocused) }
                .weight(3f)
        )

        RydInputField(
            value = houseNumberState.text,
            label = houseNumberState.error,
            placeholder = if (houseNumberState.isOptional) stringResource(id = R.string.profile_common__house_number) + optionalIndicator else stringResource(
                id = R.string.profile_common__house_number
            ),
            onValueChange = { houseNumberState.text = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            modifier = Modifier
                .onFocusChanged { houseNumberState.onFocusChange(it.isFocused) }
                .weight(1f)
                .padding(start = RydTheme.dimensions.spacing * 2)
        )
    }

    // The value lives directly in street2State; there is no error label or focus handler because
    // nothing validates it.
    RydInputField(
        value = street2State.value,
        placeholder = stringResource(id = R.string.profile_common__supplement),
        onValueChange = { street2State.value = it },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )

    // Postal code and city split 1:3, the reverse of the street row. The postal code placeholder
    // never carries the optional suffix.
    Row {
        RydInputField(
            value = postalCodeState.text,
            label = postalCodeState.error,
            placeholder = stringResource(id = R.string.profile_common__post_code),
            onValueChange = { postalCodeState.text = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            modifier = Modifier
                .onFocusChanged { postalCodeState.onFocusChange(it.isFocused) }
                .weight(1f)
        )

        RydInputField(
            value = cityState.text,
            label = cityState.error,
            placeholder = if (cityState.isOptional) stringResource(id = R.string.profile_common__city) + optionalIndicator else stringResource(
                id = R.string.profile_common__city
            ),
            onValueChange = { cityState.text = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            modifier = Modifier
                .onFocusChanged { cityState.onFocusChange(it.isFocused) }
                .weight(3f)
                .padding(start = RydTheme.dimensions.spacing * 2)
        )
    }

    // Countries are listed by their localized name
    val countries = SupportedCountry.entries.filter { it.countryCode.isNotEmpty() }.sortedBy { context.getString(it.nameStringResId) }
    // Names are fetched with context.getString on every recomposition, in the same sorted order as
    // countries; entries with an empty countryCode never appear.
    val countryNames = countries.map { context.getString(it.nameStringResId) }
    // Tracks whether the country menu is open: tapping the read-only field toggles it, and
    // dismissing or picking a country closes it.
    val isDropdownExpanded = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // Read-only, so the country can change only through the dropdown. The placeholder
            // shows the generic invalid message when countryState is not valid, and is empty
            // otherwise.
            RydInputField(
                value = countryState.text,
                label = countryState.error,
                placeholder = if (countryState.isValid()) {
                    ""
                } else {
                    context.getString(R.string.generic__error_invalid)
                },
                keyboardOptions = KeyboardOptions(),
                readOnly = true,
                onClick = { isDropdownExpanded.value = !isDropdownExpanded.value }
            )

            DropdownMenu(
                expanded = isDropdownExpanded.value,
                onDismissRequest = { isDropdownExpanded.value = false }
            ) {
                // A picked name is mapped back to its entry by comparing localized names over all
                // SupportedCountry entries, taking the first match. The postal code country, the
                // shown name and selectedCountry are then updated together, so the tax field below
                // follows the choice on the next recomposition.
                countryNames.forEach { name ->
                    DropdownMenuItem(
                        text = { Text(text = name) },
                        onClick = {
                            val country = SupportedCountry.entries.first { context.getString(it.nameStringResId) == name }
                            val code = AddressCountry.parse(country.countryCode)

                            postalCodeState.countryToVerify = code
                            countryState.text = name
                            selectedCountry.value = country
                            isDropdownExpanded.value = false
                        }
                    )
                }
            }
        }
    }

    // The Portuguese tax field appears only while Portugal is selected. Choosing Spain shows the
    // Spanish field instead, and each field keeps its own text.
    if (selectedCountry.value.countryCode.uppercase() == AddressCountry.PORTUGAL.countryCode) {
        RydInputField(
            value = portugalTaxIdState.text,
            label = portugalTaxIdState.error,
            placeholder = stringResource(id = R.string.profile_common__address_details__tax_code),
            onValueChange = { portugalTaxIdState.text = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            modifier = Modifier.onFocusChanged { portugalTaxIdState.onFocusChange(it.isFocused) }
        )
    }

    // Unlike the Portuguese field, this one has no error label or focus handling, because its
    // value is a plain string.
    if (selectedCountry.value.countryCode.uppercase() == AddressCountry.SPAIN.countryCode) {
        RydInputField(
            value = spanishTaxIdState.value,
            placeholder = stringResource(id = R.string.profile_common__address_details__tax_code),
            onValueChange = { spanishTaxIdState.value = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
    }

    // The phone number uses a plain text keyboard, and its error comes from phoneNumberState like
    // the other validated fields.
    RydInputField(
        value = phoneNumberState.text,
        label = phoneNumberState.error,
        placeholder = stringResource(id = R.string.profile_common__phone_number),
        onValueChange = { phoneNumberState.text = it },
        modifier = Modifier.onFocusChanged { phoneNumberState.onFocusChange(it.isFocused) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )
}

/**
 * Shows the shared profile header with save and back buttons, then the avatar and the edit form.
 * Save sets isDialogVisible only when isChangePasswordInputValid or
 * isContinueWithCompanyVehiclesEnabled is true, and shows the error dialog otherwise. While
 * isDialogVisible is true, stateFlow is collected, and Ready or Error swaps that dialog for the
 * matching result dialog.
 */
@Composable
fun ProfileEditScreen(
    viewModel: ProfileEditViewModel = koinViewModel(),
    navigationVisibilityViewModel: NavigationVisibilityViewModel
) {
    // May be null when no keyboard controller is available; the ?. call below then skips hiding.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The user is read from userFlow.value once, so later emissions do not update the avatar or
    // the form, which keep their own remembered values.
    val user = remember { mutableStateOf(viewModel.userFlow.value) }

    // Runs after every successful recomposition, keeping navigation visible while this screen is
    // shown.
    SideEffect {
        navigationVisibilityViewModel.setVisibility(true)
    }

    // Collection runs in the effect's scope through launchIn(this). It stops when isDialogVisible
    // turns false and this branch leaves composition, and each new opening of the dialog starts a
    // fresh collector.
    if (viewModel.isDialogVisible.value) {
        LaunchedEffect(key1 = true) {
            viewModel
                .stateFlow
                .onEach {
                    // On Ready, ProfileEditSaveClick returns a function that is invoked at once.
                    // The loading dialog is then replaced by the ready dialog, whose OK action is
                    // set to restore navigation visibility.
                    when (it) {
                        is UiState.Ready -> {
                            // The validated patch is sent; the result navigates away.
                            ProfileEditSaveClick(viewModel, navigationVisibilityViewModel)()
                            // Clearing the flag removes this effect on the next recomposition,
                            // which cancels the collection.
                            viewModel.isDialogVisible.value = false
                            viewModel.showReadyDialog.value = true
                            viewModel.readyButtonOkClicked = { navigationVisibilityViewModel.setVisibility(true) }
                        }
                        is UiState.Error -> {
                            // On Error the loading dialog closes and the error dialog opens; any
                            // other state leaves both flags unchanged.
                            viewModel.isDialogVisible.value = false
                            viewModel.showErrorDialog.value = true
                        }
                        else -> {}
                    }
                }
                .launchIn(this)
        }
    }

    // System back does the same as the toolbar back button: it restores navigation visibility and
    // calls getUserState.
    BackHandler {
        navigationVisibilityViewModel.setVisibility(true)
        viewModel.getUserState()
    }

    BaseProfileScreen(
        title = stringResource(id = R.string.profile_edit__title),
        onButtonRightClickCallback = {
            if (viewModel.isChangePasswordInputValid || viewModel.isContinueWithCompanyVehiclesEnabled) {
                // The keyboard is hidden before the dialog flag is set, so it does not cover the
                // dialog.
                keyboardController?.hide()
                viewModel.isDialogVisible.value = true
            } else {
                // Reached when neither view model flag allows saving; no save is started.
                viewModel.showErrorDialog.value = true
            }
        },
        onButtonLeftClickCallback = {
            navigationVisibilityViewModel.setVisibility(true)
            viewModel.getUserState()
        },
        rightButtonDrawableId = R.drawable.ic_save_40x40,
        leftButtonDrawableId = R.drawable.ic_toolbar_back_alt
    ) {
        // Passes the first name of the captured user, or an empty string, as the avatar's
        // fallbackPreText.
        Avatar(fallbackPreText = user.value?.firstName ?: "")

        Spacer(modifier = Modifier.height(height = RydTheme.dimensions.spacing * 2))

        // Receives the user captured at first composition, from which EditForm builds its own
        // remembered field states.
        EditForm(user.value, viewModel)
    }
}
