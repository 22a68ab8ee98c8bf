/*
 * Redraws one of two composables, chosen by which constructor built the instance. The (flag,
 * modifier, changed) constructor sets kind 0 and redraws PoiListBackdrop, while the (modifier,
 * flag, changed) constructor sets kind 1 and redraws the logo composable. Both branches pass the
 * flags first, then the Composer, the Modifier and the flag.
 */
package app.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;
import com.cyvilio.ui_library.v3.compose.RydLogoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PoiListScreenOrLogoLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final boolean flag;
    public final int changed;

    public PoiListScreenOrLogoLambda(boolean flag, Modifier modifier, int changed) {
        this.kind = 0;
        this.flag = flag;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // The cast runs for both kinds, so a non-Integer argument throws ClassCastException before
        // either branch.
        Integer argument = (Integer) changedArg;
        switch (kind) {
            case 0:
                argument.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiListScreenKt.PoiListBackdrop(flags, composer, this.modifier, this.flag);
                return Unit.INSTANCE;
            default:
                // Only dereferences the argument; its value is never used.
                argument.getClass();
                RydLogoKt.RydLogo(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.modifier, this.flag);
                return Unit.INSTANCE;
        }
    }

    public PoiListScreenOrLogoLambda(Modifier modifier, boolean flag, int changed) {
        this.kind = 1;
        this.modifier = modifier;
        this.flag = flag;
        this.changed = changed;
    }
}
