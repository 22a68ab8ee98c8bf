/*
 * Packs many small UI callbacks into one invokable object. The integer kind picks a branch in
 * invoke, and that branch casts the captured target and payload to the types it expects before
 * acting on them. Whoever builds an instance must pair each kind with matching objects, because a
 * mismatch shows up only at call time as a ClassCastException. Some branches return a value (a
 * Boolean, a PromptInfo, a BiometricPrompt or a recovery manager); the rest return Unit or the
 * result of their last call. The three values are read-only, and no branch shares state with
 * another.
 */
package app.ui.actions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.permissions.MutablePermissionState
import com.google.accompanist.permissions.PermissionsUtilKt
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.location.provider.ClearableLocationCallback
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.location.provider.models.RydLocationSetting
import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsScreen
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreen
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapState
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureLoyalty
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.LoyaltyProgramProvider
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.model.LoyaltyProgramDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.EvPlugTypeOption
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FromFeatureOption
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.OnboardingActivity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvPlugEntity
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.ryd.common.ui.biometric.BiometricPromptPresenter
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity
import com.cyvilio.torrilor.di.modules.ManagersModule
import com.cyvilio.torrilor.di.modules.StorageModule
import com.cyvilio.torrilor.recovery.OrderRecoveryManagerImpl

/**
 * Zero-argument callback that runs one of several UI actions, chosen by [kind],
 * on the captured [target] and [payload] values.
 */
class ActionFunction(
  val kind: Int,
  val target: Any?,
  val payload: Any?,
) : () -> Any? {

  /**
   * Builds a kind 11 instance. The action becomes target and the state becomes payload, matching
   * the casts in branch 11, so swapping them would fail when invoked.
   */
  constructor(state: MapScreenState, action: (Any?) -> Unit) : this(11, action, state)

  /**
   * The result is the value of the chosen branch's last expression. Any kind outside 0 to 28 falls
   * through to the else branch.
   */
  override fun invoke(): Any? = when (kind) {
    // Passes only the plug's id to the action, not the whole entity.
    0 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(((payload as EvPlugEntity).id))
    }
    // Flips the flag (true becomes false) and empties the list. The Unit from clear is the result.
    1 -> {
      @Suppress("UNCHECKED_CAST")
      val isExpanded = payload as MutableState<Boolean>
      isExpanded.value = !isExpanded.value
      (target as SnapshotStateList<*>).clear()
    }
    2 -> {
      // Climbs the ContextWrapper chain until a TutorialActivity turns up or the chain ends,
      // either at a null base context or at a context that is not a wrapper.
      var context: Context? = target as Context
      while (context != null && context !is TutorialActivity) context = (context as? ContextWrapper)?.baseContext
      // If no TutorialActivity is in the chain, nothing starts and onNavigated is not called.
      val activity = context as? TutorialActivity ?: return Unit
      (target as Context).startActivity(Intent(activity, LoginRegisterActivity::class.java), null)
      @Suppress("UNCHECKED_CAST")
      val onNavigated = payload as () -> Unit
      onNavigated.invoke()
    }
    // Target holds program names; only its first entry is used below. An empty list resets the
    // saved state to one with both details null.
    3 -> {
      val viewModel = payload as LoyaltySetupViewModel
      val handle = viewModel.savedStateHandle
      if ((target as List<*>).isEmpty()) {
        handle["current_loyalty_state_handle_key"] = LoyaltySetupState(null, null)
      } else {
        // If the loyalty feature is missing or disabled, the provider list is empty and only the
        // view model's own programs can match.
        val loyalty = Session.findFeatureDto(AccountFeatureType.LOYALTY) as AccountFeatureLoyalty?
        val providers = if (loyalty != null && loyalty.isEnabled) {
          // A null programs list also gives no providers.
          loyalty.programs?.map { LoyaltyProgramProvider(it.id, it.copy()) } ?: emptyList()
        } else {
          emptyList()
        }
        // Programs that still accept new subscriptions, as selectable details
        val openPrograms = providers
          .filter { !it.program.blockNewSubscriptions }
          .map { loyaltyProgramProvider ->
            LoyaltyProgramDetailsEntity(
              providerName = loyaltyProgramProvider.program.providerName,
              icon = loyaltyProgramProvider.program.icon,
              id = loyaltyProgramProvider.id,
              termsAndConditionsUrl = loyaltyProgramProvider.program.termsAndConditionsUrl,
              programName = loyaltyProgramProvider.program.programName,
            )
          }
        // The match ignores case, because both sides are uppercased: "abc" matches a program named
        // "Abc".
        @Suppress("UNCHECKED_CAST")
        val name = (target as List<String>).first().uppercase()
        // Looks up the name among the programs already held in the view model's state.
        val loyaltyDetails = viewModel.loyaltyProgramsState.value.loyaltyPrograms.find { it.programName.uppercase() == name }
        // Looks up the name among programs that still take new subscriptions.
        val openLoyaltyDetails = openPrograms.find { it.programName.uppercase() == name }
        // A match in the view model's programs wins over a match among open programs. With no
        // match in either, the state holds both details null, the same as for an empty list.
        if (loyaltyDetails != null) {
          handle["current_loyalty_state_handle_key"] = LoyaltySetupState(loyaltyDetails, null)
        } else if (openLoyaltyDetails != null) {
          handle["current_loyalty_state_handle_key"] = LoyaltySetupState(null, openLoyaltyDetails)
        } else {
          handle["current_loyalty_state_handle_key"] = LoyaltySetupState(null, null)
        }
      }
      // The branch returns Unit, not the last assignment.
      Unit
    }
    // Navigates back first, then opens the system location settings with the payload context.
    4 -> {
      (target as AppNavigator).navigateBack()
      ExternalAppsLauncher.openLocationSettings(payload as Context)
    }
    5 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(((payload as FromFeatureOption).id))
    }
    6 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(FilterIntent.OnEvPlugOutputSelected(payload as EvPlugOutput))
    }
    // Returns a Boolean: whether the set holds the option's product group.
    7 -> (target as Set<*>).contains((payload as EvPlugTypeOption).productGroup)
    8 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(FilterIntent.OnEvPlugTypeToggle(((payload as EvPlugTypeOption).productGroup)))
    }
    // Marks the package as selected by storing its productId in the shared state.
    9 -> {
      @Suppress("UNCHECKED_CAST")
      val selectedPackageId = target as MutableState<String?>
      selectedPackageId.value = ((payload as CarWashPackageEntity).productId)
    }
    10 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(MapIntent.OnRetryLoadingPois(payload as CameraPositionState))
    }
    // Sends the banner click only when the last ongoing EV order banner state is not null;
    // otherwise nothing happens.
    11 -> {
      @Suppress("UNCHECKED_CAST")
      ((payload as MapScreenState).lastOnGoingEVOrderBannerState?.let { (target as (Any?) -> Unit)(MapIntent.OnOnGoingEvBannerClick(it)) })
      Unit
    }
    // Returns true only if the request flag is set and PermissionsUtilKt.d on the permission
    // status is true. The && skips that call when nothing was requested.
    12 -> {
      @Suppress("UNCHECKED_CAST")
      val isRequested = payload as MutableState<Boolean>
      isRequested.value && PermissionsUtilKt.d((target as MutablePermissionState).status)
    }
    13 -> {
      // Opens the POI's report-problem URL through WebUtils, and the branch returns Unit.
      WebUtils.openInBrowser(target as Context, (payload as PoiDetailsEntity).reportProblemUrl, false)
      Unit
    }
    // Makes the navigation visible again before going back from the refer-a-friend screen.
    14 -> {
      (target as NavigationVisibilityViewModel).setVisibility(true)
      (payload as ReferAFriendViewModel).navigator.navigateBack()
    }
    15 -> {
      // Wraps the PendingIntent carried by the recoverable location exception in an
      // IntentSenderRequest, so the launcher can show the resolution dialog and report its result.
      val resolution = (target as RydLocationSetting.Recoverable).exception.resolution
      val request = IntentSenderRequest.Builder(resolution).build()
      @Suppress("UNCHECKED_CAST")
      val launcher = payload as ManagedActivityResultLauncher<IntentSenderRequest, *>
      launcher.launch(request)
    }
    16 -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action((payload as NewsEntity))
    }
    // Sets RESULT_OK before any navigation, so the caller gets it whether or not a deep link is
    // present.
    17 -> {
      (target as OnboardingActivity).setResult(Activity.RESULT_OK)
      (payload as String?)?.let { deepLink ->
        val mainIntent = Intent(target, MainActivity::class.java)
        // CLEAR_TOP together with NEW_TASK reuses an existing MainActivity, if there is one, and
        // clears the activities above it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // MainActivity receives the link under the "deepLink" extra key.
        val bundler = Bundle().apply { putString("deepLink", deepLink) }
        mainIntent.putExtras(bundler)

        // Passing 0 for both animation resources starts MainActivity with no custom transition.
        target.startActivity(mainIntent, ActivityOptions.makeCustomAnimation(target, 0, 0).toBundle())
      }
      // Finishes the onboarding screen in both cases: with a deep link or without one.
      target.finish()
    }
    // Hides the location-required dialog, then opens the location settings.
    18 -> {
      @Suppress("UNCHECKED_CAST")
      val showLocationRequiredDialog = payload as MutableState<Boolean>
      showLocationRequiredDialog.value = false
      ExternalAppsLauncher.openLocationSettings(target as Context)
    }
    // Returns the built PromptInfo. Target supplies the title and payload the negative button
    // text, and confirmation after a passive biometric is turned off.
    19 -> BiometricPrompt.PromptInfo.Builder().apply {
        setTitle((target as String))
        setConfirmationRequired(false)
        setNegativeButtonText((payload as String))
      }.build()
    20 -> {
      // A null target makes the !! below throw a NullPointerException.
      val activity = target as FragmentActivity?
      val presenter = payload as BiometricPromptPresenter
      // Returns a new BiometricPrompt tied to the activity, using the presenter's executor and
      // callback.
      BiometricPrompt(activity!!, presenter.executor, presenter.bioMetricCallback)
    }
    // Stops location updates for this callback and then detaches its listener.
    21 -> {
      val locationProvider = (target as FineLocationProvider).locationProvider
      val callback = payload as ClearableLocationCallback
      locationProvider.removeLocationUpdates(callback)
      callback.listener = null
    }
    // Hides the keyboard if a controller is present, then shows the edit dialog.
    22 -> {
      (target as SoftwareKeyboardController?)?.hide()
      (payload as ProfileEditViewModel).isDialogVisible.value = true
    }
    // Hides the navigation before moving to the "profile/user" route.
    23 -> {
      (target as NavigationVisibilityViewModel).setVisibility(false)
      (payload as ProfileOverviewViewModel).navigator.navigateTo("profile/user")
    }
    // Runs target first, then payload, and returns Unit.
    24 -> {
      (target as () -> Unit).invoke()
      (payload as () -> Unit).invoke()
      Unit
    }
    // After the standalone cast, target is smart-cast to RydCarMapScreen for the lines that
    // follow.
    25 -> {
      target as RydCarMapScreen
      // Pushes a details screen for the POI's id onto the car screen stack.
      target.screenManager.push(RydCarPoiDetailsScreen(target.carContext, (payload as RydCarMapState.Poi).id))
    }
    26 -> {
      // Launches PSP setup with CLEAR_TOP, built from the payload context; the launcher receives
      // the activity's result.
      @Suppress("UNCHECKED_CAST")
      val launcher = target as ManagedActivityResultLauncher<Intent, *>
      launcher.launch((Intent((payload as Context), PSPSetupActivity::class.java)).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
    }
    27 -> {
      // Opens the terms URL from the refer-a-friend state in a custom tab, and the branch returns
      // Unit.
      WebUtils.openCustomTab(target as Context, (payload as ReferAFriendScreenState).tncsUrl, null)
      Unit
    }
    // Each call returns a new OrderRecoveryManagerImpl built on the storage module's
    // TorriLorStorage.
    28 -> {
      val storage: TorriLorStorage = (payload as StorageModule).torriLorStorage
      target as ManagersModule
      OrderRecoveryManagerImpl(storage)
    }
    else -> {
      @Suppress("UNCHECKED_CAST")
      val action = target as (Any?) -> Unit
      action(((payload as PSPMethodDetails)))
    }
  }
}
