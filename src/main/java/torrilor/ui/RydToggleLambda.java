/*
 * Zero-argument callback that boxes the stored int, hands it to onCheckedChange, then returns
 * Unit. The value is fixed at construction, so every call reports the same number.
 */
package torrilor.ui;

import com.cyvilio.ui_library.compose.RydToggleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RydToggleLambda implements Function0 {
    public final Function1 onCheckedChange;
    public final int value;

    public RydToggleLambda(int value, Function1 onCheckedChange) {
        this.onCheckedChange = onCheckedChange;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float toggleHeight = RydToggleKt.ToggleHeight;
        Integer boxedValue = Integer.valueOf(this.value);
        this.onCheckedChange.invoke(boxedValue);
        return Unit.INSTANCE;
    }
}
