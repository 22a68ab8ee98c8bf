/*
 * No-argument action that sends one fixed event to a callback, chosen by the kind set at
 * construction. The event may be a TorriLor screen event (finish, back, pin success, skip, confirm
 * hint), a filter or map intent, an onboarding intent, an in-app review intent, or the String "0".
 * Nothing is read or stored besides the two final fields, so every invocation of the same instance
 * sends the same value.
 */
package app.ui.actions;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent;
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.intent.OnboardingIntent;
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UiEventDispatcher implements Function0 {
	/**
	 * Typed as a raw Function1, so nothing checks that the receiver accepts the event type sent
	 * for a given kind; kind 21, for example, sends a String.
	 */
	public final Function1 callback;
	public final int kind;

	public UiEventDispatcher(int kind, Function1 function1) {
		this.kind = kind;
		this.callback = function1;
	}

	@Override
	public final Object invoke() {
		Object event;
		Function1 function1;
		// Several kinds send identical events: 3 and 4 both send BackClicked, 13 and 15 send
		// OnGoToAppClick, 16 and 17 send OnNextClick, 18 and 20 send OnPostPoneClick, and 22, 25
		// and 27 send a back event with RESET_SELECTION.
		switch (kind) {
			case 0:
				function1 = this.callback;
				// Kinds 0, 23 and 26 build FinishFlow through its four-argument constructor, while
				// kind 28 uses the two-argument constructor with both flags false; do not treat
				// the two forms as interchangeable without checking that class.
				function1.invoke(new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null));
				return Unit.INSTANCE;
			case 1:
				function1 = this.callback;
				BackEvent backEvent1 = BackEvent.CANCEL_PIN;
				// Sends Back with CANCEL_PIN, the same event that TorriLorEventAction sends for
				// its kind 1 while its flag is true.
				function1.invoke(new TorriLorScreensUIEvent.Back(backEvent1));
				return Unit.INSTANCE;
			case 2:
				function1 = this.callback;
				TorriLorScreensUIEvent.PinSuccess pinSuccess = TorriLorScreensUIEvent.PinSuccess.INSTANCE;
				// Singleton events are passed as their INSTANCE, so receivers can compare them by
				// identity.
				function1.invoke(pinSuccess);
				return Unit.INSTANCE;
			case 3:
				FilterIntent.BackClicked backClicked = FilterIntent.BackClicked.INSTANCE;
				callback.invoke(backClicked);
				return Unit.INSTANCE;
			case 4:
				FilterIntent.BackClicked BackClicked = FilterIntent.BackClicked.INSTANCE;
				callback.invoke(BackClicked);
				return Unit.INSTANCE;
			case 5:
				event = FilterIntent.OnSaveClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 6:
				MapIntent.OnLocateMeClick OnLocateMeClick = MapIntent.OnLocateMeClick.INSTANCE;
				callback.invoke(OnLocateMeClick);
				return Unit.INSTANCE;
			case 7:
				MapIntent.OnNearbyPoisClick OnNearbyPoisClick = MapIntent.OnNearbyPoisClick.INSTANCE;
				callback.invoke(OnNearbyPoisClick);
				return Unit.INSTANCE;
			case 8:
				MapIntent.OnShowPoiListClick OnShowPoiListClick = MapIntent.OnShowPoiListClick.INSTANCE;
				callback.invoke(OnShowPoiListClick);
				return Unit.INSTANCE;
			case 9:
				event = MapIntent.OnFilterClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 10:
				// Kinds 10, 11 and 12 report location enabled, location disabled and permission
				// denied; this dispatcher only forwards these events and does not query location
				// itself.
				event = MapIntent.Location.OnLocationEnabled.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 11:
				event = MapIntent.Location.OnLocationDisabled.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 12:
				event = MapIntent.Location.OnLocationPermissionDenied.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 13:
				OnboardingIntent.OnGoToAppClick OnGoToAppClick = OnboardingIntent.OnGoToAppClick.INSTANCE;
				callback.invoke(OnGoToAppClick);
				return Unit.INSTANCE;
			case 14:
				event = OnboardingIntent.OnLoginClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 15:
				event = OnboardingIntent.OnGoToAppClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 16:
				event = OnboardingIntent.OnNextClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 17:
				event = OnboardingIntent.OnNextClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 18:
				event = InAppReviewIntent.OnPostPoneClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 19:
				event = InAppReviewIntent.OnRequestReviewClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 20:
				event = InAppReviewIntent.OnPostPoneClick.INSTANCE;
				callback.invoke(event);
				return Unit.INSTANCE;
			case 21:
				String zero = "0";
				// Sends the String "0" instead of an intent object, so the receiving callback must
				// accept a String.
				callback.invoke(zero);
				return Unit.INSTANCE;
			case 22:
				BackEvent backEvent2 = BackEvent.RESET_SELECTION;
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.Back(backEvent2));
				return Unit.INSTANCE;
			case 23:
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null));
				return Unit.INSTANCE;
			case 24:
				// Skip event, sent only by kind 24.
				TorriLorScreensUIEvent.OnAllaneSkip OnAllaneSkip = TorriLorScreensUIEvent.OnAllaneSkip.INSTANCE;
				callback.invoke(OnAllaneSkip);
				return Unit.INSTANCE;
			case 25:
				BackEvent backEvent3 = BackEvent.RESET_SELECTION;
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.Back(backEvent3));
				return Unit.INSTANCE;
			case 26:
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null));
				return Unit.INSTANCE;
			case 27:
				BackEvent backEvent4 = BackEvent.RESET_SELECTION;
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.Back(backEvent4));
				return Unit.INSTANCE;
			case 28:
				function1 = this.callback;
				function1.invoke(new TorriLorScreensUIEvent.FinishFlow(false, false));
				return Unit.INSTANCE;
			default:
				// Reached by any kind not listed above, such as 29 or a negative value, so an
				// unexpected kind sends ConfirmHint instead of failing.
				TorriLorScreensUIEvent.ConfirmHint confirmHint = TorriLorScreensUIEvent.ConfirmHint.INSTANCE;
				callback.invoke(confirmHint);
				return Unit.INSTANCE;
		}
	}
}
