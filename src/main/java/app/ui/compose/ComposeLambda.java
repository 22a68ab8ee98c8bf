/*
 * Holds the arguments of one composable call and replays that call when invoked as a Function2
 * with a Composer and an Integer. The composable is chosen by $kind, and the stored fields are
 * cast back to the types it needs. The three constructors fill the same four generic fields in
 * different roles. The first takes kinds 0 to 2 from the caller, the second fixes kind 3 for
 * StationHeader, and the third fixes kind 4 for RydScrollBar. Every branch returns Unit.INSTANCE.
 */
package app.ui.compose;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.LocationHandlerKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PurchaseCarWashButtonKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationDetailsKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.ListKt;
import com.cyvilio.ui_library.v3.compose.RydScrollBarColor;
import com.cyvilio.ui_library.v3.compose.RydScrollBarKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    /**
     * For kinds 0 to 2 this value is passed through unchanged as the last int argument; for kinds
     * 3 and 4 it is the mask given to updateChangedFlags.
     */
    public final int $$changed1;
    public final Object $content;
    public final Object $modifier;
    public final Object $state;
    /**
     * Only kinds 3 and 4 pass this on as an item count; for kinds 0 to 2 it holds the mask sent
     * through updateChangedFlags.
     */
    public final int $totalItemsCount;
    public final int $kind;

    /**
     * The kind must match the argument types. Kind 0 expects a Modifier, an Alignment and a
     * Function2 content; kind 1 expects three Function0 values; kind 2 expects a Modifier, a
     * String and a Function0. A mismatch fails only later, as a ClassCastException inside invoke.
     */
    public ComposeLambda(Object modifier, Object state, Function content, int totalItemsCount, int changed, int kind) {
        this.$kind = kind;
        this.$modifier = modifier;
        this.$state = state;
        this.$content = content;
        this.$totalItemsCount = totalItemsCount;
        this.$$changed1 = changed;
    }

    public ComposeLambda(Modifier modifier, int totalItemsCount, String text, String secondText, int changed) {
        this.$kind = 3;
        this.$modifier = modifier;
        this.$totalItemsCount = totalItemsCount;
        this.$state = text;
        this.$content = secondText;
        this.$$changed1 = changed;
    }

    public ComposeLambda(LazyListState lazyListState, Modifier modifier, RydScrollBarColor color, int totalItemsCount, int changed) {
        this.$kind = 4;
        this.$state = lazyListState;
        this.$modifier = modifier;
        this.$content = color;
        this.$totalItemsCount = totalItemsCount;
        this.$$changed1 = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        switch (this.$kind) {
            case 0:
                Composer $composer = (Composer) composer;
                ((Integer) force).intValue();
                int $changed = this.$$changed1;
                // OR-ing 1 sets the lowest bit of the mask before updateChangedFlags adjusts it; a
                // stored value of 4 becomes 5 first.
                ListKt.BoxWithDivider((Modifier) this.$modifier, (Alignment) this.$state, (Function2) this.$content, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$totalItemsCount | 1), $changed);
                return Unit.INSTANCE;
            case 1:
                Composer $composer2 = (Composer) composer;
                ((Integer) force).intValue();
                int $changed2 = this.$$changed1;
                LocationHandlerKt.LocationHandler((Function0) this.$modifier, (Function0) this.$state, (Function0) this.$content, $composer2, RecomposeScopeImplKt.updateChangedFlags(this.$totalItemsCount | 1), $changed2);
                return Unit.INSTANCE;
            case 2:
                Composer $composer3 = (Composer) composer;
                ((Integer) force).intValue();
                int $changed3 = this.$$changed1;
                PurchaseCarWashButtonKt.PurchaseCarWashButton((Modifier) this.$modifier, (String) this.$state, (Function0) this.$content, $composer3, RecomposeScopeImplKt.updateChangedFlags(this.$totalItemsCount | 1), $changed3);
                return Unit.INSTANCE;
            case 3:
                Composer $composer4 = (Composer) composer;
                ((Integer) force).intValue();
                int $changed4 = this.$$changed1;
                // Here the mask comes from $$changed1, while $totalItemsCount goes to
                // StationHeader as an ordinary int argument.
                StationDetailsKt.StationHeader((Modifier) this.$modifier, this.$totalItemsCount, (String) this.$state, (String) this.$content, $composer4, RecomposeScopeImplKt.updateChangedFlags($changed4 | 1));
                return Unit.INSTANCE;
            default:
                // Kind 4 and any larger kind reach this branch, which expects the field layout
                // written by the third constructor.
                Composer $composer5 = (Composer) composer;
                ((Integer) force).intValue();
                int $changed5 = this.$$changed1;
                RydScrollBarKt.RydScrollBar((LazyListState) this.$state, (Modifier) this.$modifier, (RydScrollBarColor) this.$content, this.$totalItemsCount, $composer5, RecomposeScopeImplKt.updateChangedFlags($changed5 | 1));
                return Unit.INSTANCE;
        }
    }
}
