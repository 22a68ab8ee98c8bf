/*
 * Turns a login/register view model, a captured string and an action number into a no-argument
 * callback. Action 0 goes home with the string; any other action starts a login with it.
 */
package app.compat2;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginRegisterSubmitAction implements Function0 {
    public final int action;
    public final LoginRegisterViewModel viewModel;
    public final String value;

    public LoginRegisterSubmitAction(LoginRegisterViewModel viewModel, String value, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.viewModel.navigateHome(this.value);
                return Unit.INSTANCE;
            default:
                // Any action other than 0 lands here; the first two arguments are empty strings,
                // the captured value is passed third, and "GOOGLE" is passed as the fourth.
                this.viewModel.login("", "", this.value, "GOOGLE");
                return Unit.INSTANCE;
        }
    }
}
