/*
 * Draws the profile edit screen's round 80 dp avatar and starts picture selection when it is
 * tapped. Both composables choose the image source from pictureState the same way: Loading and
 * Success show their localPath, Fallback shows its uri, and any other state shows a fallback.
 * Avatar sends a tap through ScreenActions, which uses avatarKey to choose between the camera and
 * the visual media picker. AvatarContent instead checks a runtime permission first. Coil loads the
 * chosen source with a short crossfade and shows the placeholder drawable both while loading and
 * on error.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition

import com.cyvilio.native_tanktaler_android.core.resources.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun Avatar(
    viewModel: PictureEditViewModel,
    avatarKey: String,
    pictureState: PictureEditViewModel.PictureState,
    fallbackUrl: String,
    pickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    cameraLauncher: ManagedActivityResultLauncher<Void?, *>,
) {
    // Read here during composition because the click lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .size(80.dp)
            .background(
                color = RydTheme.colors.background,
                shape = CircleShape
            )
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = RydTheme.colors.border,
                shape = CircleShape
            )
            .clickable(
                onClick = {
                    ScreenActions(
                        context = context,
                        avatarKey = avatarKey,
                        cameraLauncher = cameraLauncher,
                        viewModel = viewModel,
                        pickerLauncher = pickerLauncher
                    )
                }
            )
    ) {
        // The placeholder drawable is set both on this request and, as a painter, on AsyncImage
        // below.
        val requestBuilder = ImageRequest.Builder(
            context = LocalContext.current
        )

        requestBuilder.placeholder(R.drawable.avatar_placeholder)

        // Any state other than the three matched ones falls back to the fallbackUrl the caller
        // passed in.
        val url = when (pictureState) {
            is PictureEditViewModel.PictureState.Loading -> pictureState.localPath
            is PictureEditViewModel.PictureState.Success -> pictureState.localPath
            is PictureEditViewModel.PictureState.Fallback -> pictureState.uri
            else -> fallbackUrl
        }

        // Repeats the Box's size, background, clip and border, so the image fills the same
        // bordered circle.
        val modifier: Modifier = Modifier
            .size(80.dp)
            .background(
                color = RydTheme.colors.background,
                shape = CircleShape
            )
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = RydTheme.colors.border,
                shape = CircleShape
            )

        requestBuilder.data(
            url
        )
        // Fades the loaded image in over 100 ms.
        requestBuilder.transitionFactory(
            CrossfadeTransition.Factory(100)
        )
        AsyncImage(
            model = requestBuilder.build(),
            contentDescription = null,
            modifier = modifier,
            placeholder = painterResource(R.drawable.avatar_placeholder),
            error = painterResource(R.drawable.avatar_placeholder)
        )
    }
}

/**
 * Chooses the launcher by comparing avatarKey with the AvatarActions names. "CAMERA" starts the
 * camera, "GALLERY" starts the image picker, and any other key does nothing.
 */
private fun ScreenActions(
    context: Context,
    avatarKey: String,
    cameraLauncher: ActivityResultLauncher<Void?>,
    viewModel: PictureEditViewModel,
    pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
) {
    avatarKey.apply {
        when (this) {
            AvatarActions.CAMERA.name -> {
                // The camera contract's input type is Void?, so null is the only value it can
                // take.
                cameraLauncher.launch(null)
            }

            AvatarActions.GALLERY.name -> {
                // ImageOnly keeps videos out of the picker.
                pickerLauncher.launch(
                    PickVisualMediaRequest(
                        mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }

            else -> {}
        }
    }
}

/** The two ways to choose a picture; ScreenActions matches a key against these names. */
enum class AvatarActions {
    CAMERA,
    GALLERY,
}

/**
 * The avatar of the edit screen: the picture of [pictureState], or the user's avatar. A tap asks
 * for the gallery permission first; with it already granted the gallery opens at once.
 */
@Composable
internal fun AvatarContent(
    context: Context,
    permission: String,
    viewModel: PictureEditViewModel,
    galleryLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    pictureState: PictureEditViewModel.PictureState,
    fallbackPreText: String,
) {
    // Unlike Avatar, this fallback comes from viewModel.fallbackPicture() rather than from a
    // parameter.
    val url = when (pictureState) {
        is PictureEditViewModel.PictureState.Loading -> pictureState.localPath
        is PictureEditViewModel.PictureState.Success -> pictureState.localPath
        is PictureEditViewModel.PictureState.Fallback -> pictureState.uri
        else -> viewModel.fallbackPicture().uri
    }
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(url)
            .placeholder(R.drawable.avatar_placeholder)
            .transitionFactory(CrossfadeTransition.Factory(100))
            .build(),
        contentDescription = fallbackPreText,
        modifier = Modifier
            .size(80.dp)
            .clip(CircleShape)
            .clickable {
                // When the permission is already held, the system dialog is skipped and true is
                // passed straight to the view model together with the gallery launcher.
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    viewModel.onPermissionResult(context, permission, true, galleryLauncher)
                } else {
                    // Otherwise the permission launcher shows the system request, and its answer
                    // goes to whichever callback that launcher was registered with.
                    permissionLauncher.launch(permission)
                }
            },
        placeholder = painterResource(R.drawable.avatar_placeholder),
        error = painterResource(R.drawable.avatar_placeholder),
    )
}
