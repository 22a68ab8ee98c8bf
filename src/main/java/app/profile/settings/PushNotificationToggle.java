package app.profile.settings;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Toggle handler that stores the new switch value and applies it to one group of notification
 * types.
 */
public final /* synthetic */ class PushNotificationToggle implements Function1<Boolean, Unit> {
    public final /* synthetic */ int variant;
    public final /* synthetic */ SettingsViewModel viewModel;
    public final /* synthetic */ MutableState state;

    public /* synthetic */ PushNotificationToggle(SettingsViewModel viewModel, MutableState state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean obj) {
        // The argument must be a non-null Boolean, or the cast fails.
        switch (this.variant) {
            case 0:
                boolean booleanValue = obj.booleanValue();
                // The local state is set before the view model call, so the switch shows the new
                // value even if the update takes time.
                this.state.setValue(Boolean.valueOf(booleanValue));
                List<PushNotificationType> pushTypes = PushNotificationType.TOPUP_PUSH_TYPES;
                this.viewModel.setNotificationsEnabled(pushTypes, booleanValue);
                break;
            // Every variant other than 0 applies to the secondary types.
            default:
                boolean booleanValue2 = obj.booleanValue();
                this.state.setValue(Boolean.valueOf(booleanValue2));
                List<PushNotificationType> pushTypes2 = PushNotificationType.TRIP_PUSH_TYPES;
                this.viewModel.setNotificationsEnabled(pushTypes2, booleanValue2);
                break;
        }
        return Unit.INSTANCE;
    }
}
