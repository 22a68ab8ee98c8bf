/*
 * When invoked with a Composer and an Integer, draws one part of the profile overview screen again
 * with a stored view model. Variant 0 draws ProfileOverviewHeader, and any other value draws
 * ProfileOverviewBody.
 */
package app.profile.overview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileOverviewContent implements Function2 {
	public final int variant;
	public final ProfileOverviewViewModel viewModel;
	public final int changedFlags;

	public ProfileOverviewContent(ProfileOverviewViewModel profileOverviewViewModel, int changedFlags, int variant) {
		this.variant = variant;
		this.viewModel = profileOverviewViewModel;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object composerObject, Object changedObject) {
		switch (this.variant) {
			default: {
				Composer composer = (Composer)composerObject;
				((Integer)changedObject).intValue();
				// Both branches OR the lowest bit into changedFlags before passing it through
				// updateChangedFlags, so a changedFlags of 4 goes in as 5.
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				ProfileOverviewScreenKt.ProfileOverviewBody(this.viewModel, composer, updatedFlags);
				return Unit.INSTANCE;
			}
			case 0: 
		}
		Composer composer = (Composer)composerObject;
		((Integer)changedObject).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		ProfileOverviewScreenKt.ProfileOverviewHeader(this.viewModel, composer, updatedFlags);
		return Unit.INSTANCE;
	}
}
