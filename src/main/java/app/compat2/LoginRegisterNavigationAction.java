/*
 * Turns a login/register view model plus an action number into a no-argument callback that
 * performs one navigation step when invoked. Actions 0 and 1 both go home with a null argument, 2
 * to 4 navigate to fixed routes, and any other value navigates to a route built by the Home
 * feature.
 */
package app.compat2;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginRegisterFeature;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginRegisterNavigationAction implements Function0 {
    public final int action;
    public final LoginRegisterViewModel viewModel;

    public LoginRegisterNavigationAction(LoginRegisterViewModel model, int i3) {
        this.action = i3;
        this.viewModel = model;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            // Cases 0 and 1 run the same call, so either number gives the same result.
            case 0:
                this.viewModel.navigateHome(null);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.navigateHome(null);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.navigator.navigateTo("back");
                return Unit.INSTANCE;
            case 3: {
                LoginRegisterViewModel loginRegisterViewModel = this.viewModel;
                // Concatenation yields the route with action=login appended to the query prefix.
                String route = "amazonWebLogin?action=".concat("login");
                loginRegisterViewModel.navigator.navigateTo(route);
                return Unit.INSTANCE;
            }
            case 4:
                this.viewModel.navigator.navigateTo("login_register/reset");
                return Unit.INSTANCE;
            // Any action outside 0 to 4, for example 5 or -1, lands here.
            default: {
                LoginRegisterViewModel loginRegisterViewModel = this.viewModel;
                String route = LoginRegisterFeature.Home.buildRoute(6, "0", null);
                loginRegisterViewModel.navigator.navigateTo(route);
                return Unit.INSTANCE;
            }
        }
    }
}
