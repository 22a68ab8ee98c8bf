/*
 * A no-argument callback that tells the settings view model's navigator to open one of four
 * profile routes. The route is picked by the integer fixed at construction. It returns Unit, so it
 * fits anywhere a Kotlin () -> Unit is expected.
 */
package app.profile.settings;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileNavigationLambda implements Function0<Unit> {
    public final int variant;
    public final SettingsViewModel viewModel;

    public ProfileNavigationLambda(SettingsViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Variants 0 and 1 both open the settings route. Any value outside 0 to 3, negatives
        // included, falls to the delete-account route.
        switch (this.variant) {
            case 0:
                this.viewModel.getNavigator().navigateTo("profile/settings");
                break;
            case 1:
                this.viewModel.getNavigator().navigateTo("profile/settings");
                break;
            case 2:
                this.viewModel.getNavigator().navigateTo("profile");
                break;
            case 3:
                this.viewModel.getNavigator().navigateTo("profile/settings/help");
                break;
            default:
                this.viewModel.getNavigator().navigateTo("profile/settings/delete_account");
                break;
        }
        return Unit.INSTANCE;
    }
}
