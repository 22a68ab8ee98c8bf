/*
 * Composable content lambda that draws one of three settings screens for a given view model:
 * delete-account, help or main settings, chosen by the variant. Compose calls invoke with the
 * Composer and an Integer of change flags. That Integer is only checked against null and otherwise
 * ignored; the mask stored at construction is passed on instead.
 */
package app.profile.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.DeleteScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.HelpScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenComposable implements Function2 {
    public final int variant;
    public final SettingsViewModel viewModel;
    /**
     * Change-flag bits taken from the caller's original call, reused each time this lambda draws
     * the screen again.
     */
    public final int changed;

    public SettingsScreenComposable(SettingsViewModel settingsViewModel, int i2, int i3) {
        this.variant = i3;
        this.viewModel = settingsViewModel;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i2) {
            case 0:
                // OR-ing in bit 1 sets the force-recompose flag. updateChangedFlags then adjusts
                // the mask before it reaches the screen.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DeleteScreenKt.DeleteScreen(this.viewModel, composer, updateChangedFlags);
                break;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HelpScreenKt.HelpScreen(this.viewModel, composer, updateChangedFlags2);
                break;
            // Any variant other than 0 or 1, negatives included, draws the main settings screen.
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreenKt.settingsScreen(this.viewModel, composer, updateChangedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }
}
