/*
 * When invoked, shows the navigation again, then tells the profile edit view model's navigator to
 * go "back", and returns Unit.
 */
package app.main.navigation;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileEditBackAction implements Function0 {
	public final int variant;
	public final NavigationVisibilityViewModel navigationVisibility;
	public final ProfileEditViewModel profileEditViewModel;

	public ProfileEditBackAction(NavigationVisibilityViewModel navigationVisibilityViewModel, ProfileEditViewModel profileEditViewModel, int variant) {
		this.variant = variant;
		this.navigationVisibility = navigationVisibilityViewModel;
		this.profileEditViewModel = profileEditViewModel;
	}

	@Override
	public final Object invoke() {
		// Both branches make the same two calls, so the variant does not change the outcome.
		// Visibility is set before navigating, so the navigation is already shown when the back
		// step runs.
		switch (this.variant) {
			default: {
				this.navigationVisibility.setVisibility(true);
				this.profileEditViewModel.navigator.navigate("back");
				return Unit.INSTANCE;
			}
			case 0: 
		}
		this.navigationVisibility.setVisibility(true);
		this.profileEditViewModel.navigator.navigate("back");
		return Unit.INSTANCE;
	}
}
