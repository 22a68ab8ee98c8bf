/*
 * Re-invokes a list composable with its captured arguments when called with a Composer and an
 * Integer. Kind 0 draws PoiList and any other kind draws NewsItemList, both with the same items
 * and listener. The Integer argument is unboxed but ignored, and the flags come from the captured
 * changed mask instead; a non-Integer argument throws ClassCastException.
 */
package app.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListKt;
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemListKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PoiListOrNewsListLambda implements Function2 {
    public final int kind;
    public final List items;
    public final Function1 listener;
    public final int changed;

    public PoiListOrNewsListLambda(int changed, int kind, List list, Function1 listener) {
        this.kind = kind;
        this.items = list;
        this.listener = listener;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Function1 listener = this.listener;
        List list = this.items;
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is ORed in before updateChangedFlags, so a captured mask of 6 is passed on
                // as 7.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiListKt.PoiList(list, listener, composer, flags);
                return unit;
            default:
                Composer newsComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int newsFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                NewsItemListKt.NewsItemList(list, listener, newsComposer, newsFlags);
                return unit;
        }
    }
}
