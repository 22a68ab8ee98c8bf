/*
 * No-argument action that pairs a MutableState with an event callback; depending on kind, it reads
 * or clears the state and sends a TorriLorScreensUIEvent or a Boolean to onEvent.
 */
package app.ui.actions;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TorriLorEventAction implements Function0 {
	public final MutableState state;
	public final Function1 onEvent;
	public final int kind;

	/**
	 * This two-argument constructor always sets kind 1; the three-argument constructor below takes
	 * its arguments in a different order.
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
				String plugId = (String) this.state.getValue();
				// Clears the pending plug id before dispatching, so a second invocation finds null
				// and sends nothing.
				this.state.setValue(null);
				if (plugId != null) {
					this.onEvent.invoke(new TorriLorScreensUIEvent.ChoosePlug(plugId));
				}
				return Unit.INSTANCE;
			case 1:
				if (((Boolean) this.state.getValue()).booleanValue()) {
					this.onEvent.invoke(new TorriLorScreensUIEvent.Back(BackEvent.CANCEL_PIN));
				}
				return Unit.INSTANCE;
			case 2:
				this.state.setValue(Boolean.FALSE);
				this.onEvent.invoke(Boolean.TRUE);
				return Unit.INSTANCE;
			case 3:
				// Unlike kind 2 and the default, this kind sends the event before clearing the
				// flag, so the callback still sees true.
				this.onEvent.invoke(TorriLorScreensUIEvent.FinishOnGoingCharging.INSTANCE);
				this.state.setValue(Boolean.FALSE);
				return Unit.INSTANCE;
			default:
				this.state.setValue(Boolean.FALSE);
				this.onEvent.invoke(new TorriLorScreensUIEvent.FinishFlow(false, true));
				return Unit.INSTANCE;
		}
	}

	public TorriLorEventAction(Function1 onEvent, MutableState state, int kind) {
		this.kind = kind;
		this.onEvent = onEvent;
		this.state = state;
	}
}
