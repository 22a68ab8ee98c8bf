/*
 * Restart body that re-invokes one of three composables with captured arguments: kind 0 calls
 * LoadingView, kind 1 ErrorAnimation, and any other kind OfferingIconLabel. Each branch rebuilds a
 * changed mask with bit 0 set through updateChangedFlags, and the Integer argument is touched only
 * so that a null value throws.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.LoadingViewKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TorriLorErrorScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingAndPoiItemLambda implements Function2 {
    public final int kind;
    public final Object content;
    public final int value;
    public final int changedBits;

    /**
     * Kind comes from the last argument and must be 0 or 1, because the default branch casts
     * content to String while this constructor stores a Modifier.
     */
    public LoadingAndPoiItemLambda(Modifier modifier, int i, int i2, int i3) {
        this.kind = i3;
        this.content = modifier;
        this.value = i;
        this.changedBits = i2;
    }
    /**
     * Always builds kind 2, pairing value with the label String.
     */
    public LoadingAndPoiItemLambda(int i, int i2, String str) {
        this.kind = 2;
        this.value = i;
        this.content = str;
        this.changedBits = i2;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // In this branch value, not changedBits, is the changed mask, and changedBits is
                // passed on as LoadingView's second int.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                Modifier modifier = (Modifier) this.content;
                num.getClass();
                LoadingViewKt.LoadingView(flags, this.changedBits, composer, modifier);
                return Unit.INSTANCE;
            case 1:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Modifier modifier2 = (Modifier) this.content;
                num.intValue();
                TorriLorErrorScreenKt.ErrorAnimation(this.value, flags2, composer, modifier2);
                return Unit.INSTANCE;
            default:
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                String str = (String) this.content;
                num.intValue();
                PoiListItemKt.OfferingIconLabel(this.value, str, composer, flags3);
                return Unit.INSTANCE;
        }
    }
}
