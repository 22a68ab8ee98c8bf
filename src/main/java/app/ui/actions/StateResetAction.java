/*
 * A single no-argument callback whose kind, fixed at construction, picks one write to or read of a
 * shared Compose MutableState. Most kinds store FALSE or TRUE, some flip the current Boolean, one
 * clears the state to null and one resets a bottom-sheet state. One returns the stored bounds, and
 * three rewrite a String through StringsKt.q. Callers must pair each kind with a state that holds
 * the matching type, because the value is cast without any check.
 */
package app.ui.actions;

import androidx.compose.runtime.MutableState;

import com.google.android.gms.maps.model.LatLngBounds;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetVisibilityState;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class StateResetAction implements Function0 {
	/**
	 * Shared with the composable that created this action; every write goes through setValue, so
	 * composables that read the state recompose.
	 */
	public final MutableState state;
	public final int kind;

	public StateResetAction(MutableState state, int kind) {
		this.kind = kind;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		MutableState target;
		Object newValue;
		Boolean toggled;
		// FALSE is written for kinds 0, 4, 7, 9, 10, 12, 13, 14, 18, 19, 20, 22, 24, 26 and 27 and
		// for any kind outside 0 to 28; TRUE is written for 2, 21, 23, 25 and 28.
		switch (kind) {
			case 0:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 1:
				// Kind 1 clears the state, so readers of this state must accept null.
				newValue = null;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 2:
				newValue = Boolean.TRUE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 3:
				// Kinds 8 and 11 use the same toggle: a stored true becomes false and a stored
				// false becomes true. A null value throws NullPointerException when unboxed, and a
				// non-Boolean value throws ClassCastException.
				toggled = Boolean.valueOf(!(((Boolean) this.state.getValue())).booleanValue());
				newValue = toggled;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 4:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 5:
				target = this.state;
				// Kind 5 only reads: it returns the stored bounds instead of Unit and leaves the
				// state unchanged, and a null value comes back as null.
				return (LatLngBounds) target.getValue();
			case 6:
				// Resets the state to an empty list with the flag false.
				newValue = new PoisListBottomSheetVisibilityState(EmptyList.INSTANCE, false);
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 7:
				Boolean closed = Boolean.FALSE;
				MutableState mutableState2 = this.state;
				mutableState2.setValue(closed);
				return Unit.INSTANCE;
			case 8:
				toggled = Boolean.valueOf(!(((Boolean) this.state.getValue())).booleanValue());
				newValue = toggled;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 9:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 10:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 11:
				toggled = Boolean.valueOf(!(((Boolean) this.state.getValue())).booleanValue());
				newValue = toggled;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 12:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 13:
				Boolean dismissed = Boolean.FALSE;
				MutableState mutableState4 = this.state;
				mutableState4.setValue(dismissed);
				return Unit.INSTANCE;
			case 14:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 15:
				target = this.state;
				// Kinds 15, 16 and 17 share this read-transform-write step; the state must hold a
				// String, and the result of StringsKt.q replaces it.
				String pin = (String) target.getValue();
				newValue = StringsKt.q(pin);
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 16:
				target = this.state;
				String pin2 = (String) target.getValue();
				newValue = StringsKt.q(pin2);
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 17:
				target = this.state;
				String pin3 = (String) target.getValue();
				newValue = StringsKt.q(pin3);
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 18:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 19:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 20:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 21:
				newValue = Boolean.TRUE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 22:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 23:
				newValue = Boolean.TRUE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 24:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 25:
				newValue = Boolean.TRUE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 26:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 27:
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			case 28:
				newValue = Boolean.TRUE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
			default:
				// Reached by any kind not handled above, so an out-of-range kind writes FALSE
				// instead of failing.
				newValue = Boolean.FALSE;
				target = this.state;
				target.setValue(newValue);
				return Unit.INSTANCE;
		}
	}
}
