package app.profile.overview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cyvilio.location.RydLocationMocker
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel

/**
 * Lambda shared by the profile overview: variant 0 reloads the data on resume,
 * every other variant mocks the location from latitude and longitude strings.
 */
public class ProfileLambda public constructor(
  @JvmField public val viewModel: ProfileOverviewViewModel,
  @JvmField public val variant: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * p1 and p2 are cast for their variant, so a wrong argument type throws ClassCastException.
   */
  public override fun invoke(p1: Any?, p2: Any?): Any? {
    when (variant) {
      0 -> {
        p1 as LifecycleOwner
        val event = p2 as Lifecycle.Event
        // Only ON_RESUME acts. The user loads before the guest handle syncs.
        if (event == Lifecycle.Event.ON_RESUME) {
          viewModel.loadUser()
          viewModel.syncGuestHandle()
        }
      }

      else -> {
        val latitude = p1 as String
        val longitude = p2 as String
        // Text that does not parse, such as "abc", falls back to 0.0.
        RydLocationMocker.setLocationMock(
            viewModel.locationMocker,
            latitude.toDoubleOrNull() ?: 0.0,
            longitude.toDoubleOrNull() ?: 0.0)
      }
    }
    return Unit
  }
}
