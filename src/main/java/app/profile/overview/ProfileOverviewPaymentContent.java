/*
 * When called with a Composer and an Integer, draws either the profile overview screen or the
 * payment methods screen again with four captured dependencies. The two constructors differ only
 * in the order of their navigation visibility and payment view model parameters. That order picks
 * the variant: 0 for the overview and 1 for payment methods. Both branches pass the same four
 * objects in the same order after the updated flags and the Composer.
 */
package app.profile.overview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodsScreenKt;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileOverviewPaymentContent implements Function2 {
	public final int variant;
	public final ProfileOverviewViewModel overviewViewModel;
	public final PaymentMethodViewModel paymentViewModel;
	public final NavigationVisibilityViewModel navigationVisibility;
	public final NotificationBadgeProvider badgeProvider;
	public final int changedFlags;

	/**
	 * Taking NavigationVisibilityViewModel second selects variant 0; Java picks between this
	 * constructor and the next one by the static argument types.
	 */
	public ProfileOverviewPaymentContent(ProfileOverviewViewModel profileOverviewViewModel, NavigationVisibilityViewModel navigationVisibilityViewModel, PaymentMethodViewModel paymentMethodViewModel, NotificationBadgeProvider notificationBadgeProvider, int changedFlags) {
		this.variant = 0;
		this.overviewViewModel = profileOverviewViewModel;
		this.navigationVisibility = navigationVisibilityViewModel;
		this.paymentViewModel = paymentMethodViewModel;
		this.badgeProvider = notificationBadgeProvider;
		this.changedFlags = changedFlags;
	}

	/**
	 * Taking PaymentMethodViewModel second selects variant 1. Callers must match this parameter
	 * order, or they get the other screen.
	 */
	public ProfileOverviewPaymentContent(ProfileOverviewViewModel profileOverviewViewModel, PaymentMethodViewModel paymentMethodViewModel, NavigationVisibilityViewModel navigationVisibilityViewModel, NotificationBadgeProvider notificationBadgeProvider, int changedFlags) {
		this.variant = 1;
		this.overviewViewModel = profileOverviewViewModel;
		this.paymentViewModel = paymentMethodViewModel;
		this.navigationVisibility = navigationVisibilityViewModel;
		this.badgeProvider = notificationBadgeProvider;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object composerObject, Object changedObject) {
		// No statement follows the switch, so default covers every value other than 0; any variant
		// besides 0, not only 1, draws PaymentMethodsScreen.
		switch (this.variant) {
			default: {
				Composer composer = (Composer)composerObject;
				((Integer)changedObject).intValue();
				// The lowest bit is ORed into changedFlags before updateChangedFlags, as in the
				// overview branch.
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				PaymentMethodViewModel paymentMethodViewModel = this.paymentViewModel;
				PaymentMethodsScreenKt.PaymentMethodsScreen(updatedFlags, composer, this.badgeProvider, this.overviewViewModel, paymentMethodViewModel, this.navigationVisibility);
				return Unit.INSTANCE;
			}
			case 0: {
				Composer composer = (Composer)composerObject;
				((Integer)changedObject).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				NavigationVisibilityViewModel navigationVisibilityViewModel = this.navigationVisibility;
				ProfileOverviewScreenKt.ProfileOverviewScreen(updatedFlags, composer, this.badgeProvider, this.overviewViewModel, this.paymentViewModel, navigationVisibilityViewModel);
				return Unit.INSTANCE;
			}
		}
	}
}
