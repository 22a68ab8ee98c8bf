/*
 * Acts as a no-argument callback that makes the navigation visible again through the
 * NavigationVisibilityViewModel. It then asks the payment method view model's app navigator to
 * navigate to the "back" route, and returns Unit.
 */
package profile.payment.callbacks;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaymentBackNavigationAction implements Function0 {

    public final int branch;
    public final NavigationVisibilityViewModel navigationVisibilityViewModel;
    public final PaymentMethodViewModel paymentMethodViewModel;

    public PaymentBackNavigationAction(NavigationVisibilityViewModel navigationVisibilityViewModel, PaymentMethodViewModel paymentMethodViewModel, int branch) {
        this.branch = branch;
        this.navigationVisibilityViewModel = navigationVisibilityViewModel;
        this.paymentMethodViewModel = paymentMethodViewModel;
    }

    @Override
    public final Object invoke() {
        // Both branches show the navigation again and navigate back
        switch (branch) {
            case 0:
                // Visibility is set before navigating, so the navigation state is already updated
                // when the navigator acts.
                this.navigationVisibilityViewModel.setVisibility(true);
                // The navigator is fetched anew on each invocation rather than stored at
                // construction.
                this.paymentMethodViewModel.getAppNavigator().navigateTo("back");
                return Unit.INSTANCE;
            default:
                this.navigationVisibilityViewModel.setVisibility(true);
                this.paymentMethodViewModel.getAppNavigator().navigateTo("back");
                return Unit.INSTANCE;
        }
    }
    
}
