/*
 * Adapts an app navigator to a no-argument Kotlin function: invoking it always navigates back once
 * and returns Unit.
 */
package navigation;

import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* Callback implementation that navigates back when invoked */
public final class NavigationCallback implements Function0 {
    public final AppNavigator navigator;
    /**
     * Only distinguishes instances; every case, including the default, makes the same navigateBack
     * call.
     */
    public final int index;

    public NavigationCallback(final AppNavigator appNavigator, int index) {
        this.index = index;
        this.navigator = appNavigator;
    }

    @Override
    public final Object invoke() {
        // A null navigator would throw NullPointerException on any index.
        AppNavigator appNavigator = this.navigator;
        switch (this.index) {
            case 0:
                appNavigator.navigateBack();
                // Unit.INSTANCE is returned because Function0 must return a value.
                return Unit.INSTANCE;
            case 1:
                appNavigator.navigateBack();
                return Unit.INSTANCE;
            case 2:
                appNavigator.navigateBack();
                return Unit.INSTANCE;
            case 3:
                appNavigator.navigateBack();
                return Unit.INSTANCE;
            default:
                appNavigator.navigateBack();
                return Unit.INSTANCE;
        }
    }
}
