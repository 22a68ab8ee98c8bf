/*
 * Re-invokes PoiListWithLocation with the captured list, two booleans, location setting, listener
 * and callback whenever it is called with a Composer and an Integer. Every kind, whether 0, 1 or
 * any other value, makes the same call with the same arguments, so kind does not change the
 * result. Only the Composer and the flags derived from the captured mask vary between invocations.
 */
package app.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.location.provider.models.RydLocationSetting;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PoiListSettingLambda implements Function2 {
    public final int kind;
    public final Function0 callback;
    public final int changed;
    public final List items;
    public final boolean flag;
    public final RydLocationSetting locationSetting;
    public final Function1 listener;
    public final boolean secondFlag;

    /**
     * kind comes last in the parameter list, after changed. Both are ints, so swapping them
     * compiles and alters only the flags, because kind selects among identical branches.
     */
    public PoiListSettingLambda(List list, boolean flag, RydLocationSetting rydLocationSetting, Function1 listener, Function0 callback, boolean secondFlag, int changed, int kind) {
        this.kind = kind;
        this.items = list;
        this.flag = flag;
        this.locationSetting = rydLocationSetting;
        this.listener = listener;
        this.callback = callback;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 of the captured mask is forced on before updateChangedFlags, for example
                // changed 2 becomes 3. The Integer argument is unboxed and dropped.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiListScreenKt.PoiListWithLocation(this.items, this.flag, this.locationSetting, this.listener, this.callback, this.secondFlag, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer secondComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int secondFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiListScreenKt.PoiListWithLocation(this.items, this.flag, this.locationSetting, this.listener, this.callback, this.secondFlag, secondComposer, secondFlags);
                return Unit.INSTANCE;
            default:
                Composer thirdComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int thirdFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiListScreenKt.PoiListWithLocation(this.items, this.flag, this.locationSetting, this.listener, this.callback, this.secondFlag, thirdComposer, thirdFlags);
                return Unit.INSTANCE;
        }
    }
}
