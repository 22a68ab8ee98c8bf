/*
 * Callback for an on/off switch that turns a group of push notifications on or off. It writes the
 * new value into the shared Compose state so the switch redraws, then asks the view model to apply
 * it to the top-up or the trip notification types. The variant fixed at construction picks the
 * group.
 */
package app.profile.settings;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PushNotificationToggle implements Function1<Boolean, Unit> {
    public final int variant;
    public final SettingsViewModel viewModel;
    public final MutableState state;

    public PushNotificationToggle(SettingsViewModel viewModel, MutableState state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean enabled) {
        switch (this.variant) {
            case 0:
                // Unboxing throws a NullPointerException if a null Boolean is passed in, before
                // any state is changed.
                boolean topUpEnabled = enabled.booleanValue();
                // The state is set before the view model call, so the UI reflects the choice even
                // if applying it later fails.
                this.state.setValue(Boolean.valueOf(topUpEnabled));
                this.viewModel.setNotificationsEnabled(PushNotificationType.TOPUP_PUSH_TYPES, topUpEnabled);
                break;
            // Every variant other than 0 applies to the trip types.
            default:
                boolean tripEnabled = enabled.booleanValue();
                this.state.setValue(Boolean.valueOf(tripEnabled));
                this.viewModel.setNotificationsEnabled(PushNotificationType.TRIP_PUSH_TYPES, tripEnabled);
                break;
        }
        return Unit.INSTANCE;
    }
}
