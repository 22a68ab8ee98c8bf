/*
 * When invoked, sets the navigation visibility on the stored view model, choosing the value by the
 * variant given at construction.
 */
package app.main.navigation;

import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationVisibilityAction implements Function0 {
	public final int variant;
	public final NavigationVisibilityViewModel viewModel;

	public NavigationVisibilityAction(NavigationVisibilityViewModel navigationVisibilityViewModel, int variant) {
		this.variant = variant;
		this.viewModel = navigationVisibilityViewModel;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			default: {
				this.viewModel.setVisibility(true);
				return Unit.INSTANCE;
			}
			// Variant 0 leaves the switch and hides navigation; every other value, such as 1,
			// shows it.
			case 0: 
		}
		this.viewModel.setVisibility(false);
		return Unit.INSTANCE;
	}
}
