package app.ui.actions;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Action pairing a state with an event callback. The state's type depends on kind: String for 0
 * and Boolean for the others.
 */
public final class TorriLorEventAction implements Function0 {
	public final MutableState state;
	public final Function1 onEvent;
	public final int kind;

	/**
	 * This constructor always selects kind 1.
	 */
	public TorriLorEventAction(MutableState state, Function1 onEvent) {
		kind = 1;
		this.state = state;
		this.onEvent = onEvent;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				MutableState mutableState = this.state;
				String s = (String) mutableState.getValue();
				// Clears the pending value before sending, so a second invoke sends nothing. A
				// null value sends nothing.
				mutableState.setValue(null);
				if (s != null) {
					TorriLorScreensUIEvent.ChoosePlug ChoosePlug = new TorriLorScreensUIEvent.ChoosePlug(s);
					this.onEvent.invoke(ChoosePlug);
				}
				return Unit.INSTANCE;
			case 1:
				// Sends Back only while the state is true. A null state throws on unboxing.
				if (((Boolean) this.state.getValue()).booleanValue()) {
					BackEvent backEvent = BackEvent.CANCEL_PIN;
					TorriLorScreensUIEvent.Back Back = new TorriLorScreensUIEvent.Back(backEvent);
					this.onEvent.invoke(Back);
				}
				return Unit.INSTANCE;
			case 2:
				MutableState mutableState2 = this.state;
				mutableState2.setValue(Boolean.FALSE);
				Boolean confirmed = Boolean.TRUE;
				// This callback receives a Boolean rather than a screen event.
				this.onEvent.invoke(confirmed);
				return Unit.INSTANCE;
			case 3:
				TorriLorScreensUIEvent.FinishOnGoingCharging InstanceFinishOnGoingCharging = TorriLorScreensUIEvent.FinishOnGoingCharging.INSTANCE;
				this.onEvent.invoke(InstanceFinishOnGoingCharging);
				// The event is sent before the state is cleared, while the default kind clears
				// first. A callback that reads the state sees true here and false there.
				this.state.setValue(Boolean.FALSE);
				return Unit.INSTANCE;
			default:
				this.state.setValue(Boolean.FALSE);
				TorriLorScreensUIEvent.FinishFlow FinishFlow = new TorriLorScreensUIEvent.FinishFlow(false, true);
				this.onEvent.invoke(FinishFlow);
				return Unit.INSTANCE;
		}
	}

	public TorriLorEventAction(Function1 onEvent, MutableState state, int kind) {
		this.kind = kind;
		this.onEvent = onEvent;
		this.state = state;
	}
}
