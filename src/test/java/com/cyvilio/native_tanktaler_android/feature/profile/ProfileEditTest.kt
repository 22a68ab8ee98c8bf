package com.cyvilio.native_tanktaler_android.feature.profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel.PictureState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.VehicleEditScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleTabOverviewViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.google.gson.JsonParser
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile's picture and the car's data edit, on the app's own view models and screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest : ProfileTestApp() {

    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stopCollector() = collector.cancel()

    /** The backend's answer for [path], read with the session's token. */
    private fun get(path: String): HttpURLConnection =
        (URL(backend.baseUrl() + path).openConnection() as HttpURLConnection).apply {
            setRequestProperty("X-Txn-Auth-Token", Session.authData.authToken)
        }

    @Test
    fun aPickedPictureIsUploadedAsTheAvatarAndACancelledPickKeepsTheCurrentOne() {
        signIn()
        val picture = viewModel<PictureEditViewModel>()
        val file = File(picture.context.cacheDir, "picked.jpg")
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // the gallery's answer, as its launcher hands it to the screen
        picture.onImagePicked(ActivityResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))))

        awaitUntil { picture.pictureState.value is PictureState.Success }
        val avatar = get("/users/${Session.userPair!!.first!!.id}/avatar")
        assertEquals(200, avatar.responseCode)
        assertTrue(avatar.inputStream.readBytes().isNotEmpty())

        picture.onImagePicked(ActivityResult(Activity.RESULT_CANCELED, null))
        assertTrue(picture.pictureState.value is PictureState.Fallback)
    }

    @Test
    fun aPictureTheGalleryGivesAsAContentUriIsUploadedAsTheAvatar() {
        signIn()
        val picture = viewModel<PictureEditViewModel>()
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // the gallery's answer to ACTION_GET_CONTENT: a content URI, whose path is no file
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(picture.context.contentResolver).registerInputStream(uri, ByteArrayInputStream(jpeg.toByteArray()))

        picture.onImagePicked(ActivityResult(Activity.RESULT_OK, Intent().setData(uri)))

        awaitUntil { picture.pictureState.value is PictureState.Success }
        // the picked picture at half size (Robolectric decodes a path that names no file to a 100 x 100 stand-in)
        val avatar = get("/users/${Session.userPair!!.first!!.id}/avatar").inputStream.use { ImageIO.read(it) }
        assertEquals(200, avatar.width)
    }

    /** Types [text] into the field showing [shown] (the last such field with [last]). */
    private fun ComponentActivity.type(shown: String, text: String, last: Boolean = false) =
        nodes(this).filter { it.config.getOrNull(SemanticsProperties.EditableText)?.text == shown }
            .let { if (last) it.last() else it.first() }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** The nav bar's check icon: the clickable after its back arrow. */
    private fun ComponentActivity.save() =
        nodes(this).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[1]
            .config[SemanticsActions.OnClick].action!!.invoke()

    private inline fun <reified T : ViewModel> ComponentActivity.screenViewModel(): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {})[T::class.java]

    @Test
    fun theCarsDataIsEditedAndSavedButNotWithAnInvalidVin() {
        signIn()
        val carId = carInCore()
        val targets = mutableListOf<String>()
        collector.launch { koin<ProfileNavigator>().navTargets.collect { targets += it } }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { VehicleEditScreen(carId) }
        awaitUntil { nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Golf" } }

        // make, model, fuel and year from the backend's catalogue, as the form's pickers choose them
        val vehicle = activity.screenViewModel<VehicleViewModel>()
        for (picker in listOf(vehicle.selectedMake, vehicle.selectedModel, vehicle.selectedFuel, vehicle.selectedYear)) {
            awaitUntil { picker.value is VehiclePropertyPickerState.NotSelected }
            vehicle.onPropertySelected(VehicleViewModel.itemsOfState(picker.value).first())
        }
        awaitUntil { vehicle.selectedConfiguration.value?.isComplete() == true }

        // a VIN (the form's last field) its validator refuses: nothing is sent
        activity.type("Golf", "Polo")
        activity.type("", "X", last = true)
        awaitUntil { nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "X" } }
        activity.save()
        assertTrue(targets.isEmpty())

        activity.type("X", "")
        activity.type("B-RY 123", "B-RY 456")
        activity.save()

        awaitUntil { "vehicle/overview?tabToShow=1&thingId=$carId" in targets }
        assertEquals("profile/settings/dialog/loading", targets.first())
        val car = JsonParser.parseString(get("/things/$carId").inputStream.reader().readText()).asJsonObject
        assertEquals("Polo", car.get("nickName").asString)
        assertEquals("B-RY 456", car.getAsJsonObject("ymme").get("licensePlate").asString)
        // the vehicle page the save leads to shows the car as reloaded
        val page = GlobalContext.get().get<VehicleTabOverviewViewModel> { parametersOf(carId) }
        assertEquals("Polo", page.thingLiveData.value!!.nickName)
    }
}

/** The personal data from the profile tab, in the main screen (one test: the main screen starts once per JVM). */
@RunWith(RobolectricTestRunner::class)
class ProfilePersonalDataTest : ProfileTestApp() {

    @Test
    fun thePersonalDataScreenOpensFromTheProfileInTheMainScreenWithItsAvatarsProgressBar() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        koin<AppNavigator>().navigateTo("profile")
        val link = main.getString(R.string.contact_language)
        awaitUntil { link in Screens.texts(main) }
        val progressBar = Screens.laidOut(main) { it is ProgressBar }

        // the link under the profile's e-mail opens the personal data
        Screens.click(main, link)

        // the form with the driver's name, and the avatar's progress bar (shown while a picture loads)
        awaitUntil { "Dana" in Screens.texts(main) && progressBar() }
    }
}
