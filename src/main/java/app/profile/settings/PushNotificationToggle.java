package app.profile.settings;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Toggle handler that stores the new switch value and applies it to one group of notification
 * types.
 */
public final /* synthetic */ class PushNotificationToggle implements Function1 {
    public final /* synthetic */ int variant;
    public final /* synthetic */ SettingsViewModel viewModel;
    public final /* synthetic */ MutableState state;

    public /* synthetic */ PushNotificationToggle(SettingsViewModel settingsViewModel, MutableState mutableState, int i2) {
        this.variant = i2;
        this.viewModel = settingsViewModel;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean, or the cast fails.
        switch (this.variant) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // The local state is set before the view model call, so the switch shows the new
                // value even if the update takes time.
                this.state.setValue(Boolean.valueOf(booleanValue));
                PushNotificationType.Companion.getClass();
                List<PushNotificationType> pushTypes = PushNotificationType.TRIP_PUSH_TYPES;
                this.viewModel.setNotificationsEnabled(pushTypes, booleanValue);
                break;
            // Every variant other than 0 applies to the secondary types.
            default:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                this.state.setValue(Boolean.valueOf(booleanValue2));
                PushNotificationType.Companion.getClass();
                List<PushNotificationType> pushTypes2 = PushNotificationType.TOPUP_PUSH_TYPES;
                this.viewModel.setNotificationsEnabled(pushTypes2, booleanValue2);
                break;
        }
        return Unit.INSTANCE;
    }
}
