/*
 * Holds an object pair, one boolean and the changed bits for one of eight composables, and replays
 * that call when invoked with a Composer. Constructors fix caseIndex and fill firstCapture,
 * secondCapture and flagCapture. invoke switches on caseIndex, casts the two objects to the types
 * its branch needs, and forwards the boolean together with the changed bits with bit 0 set. A
 * value of 7 or more, or a negative value, reaches the default branch.
 */
package app.ui.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.base.RequestInAppReviewPromptDialogKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationsOpeningHoursKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.EVPoiDetailsScreenKt;
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity;
import com.cyvilio.ui_library.v3.compose.RydCheckBoxColor;
import com.cyvilio.ui_library.v3.compose.RydCheckBoxKt;
import com.cyvilio.ui_library.v3.compose.RydRadioButtonColor;
import com.cyvilio.ui_library.v3.compose.RydRadioButtonKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ControlScreenLambda implements Function2
{

    /**
     * Branch selector. Values 0 to 6 name explicit branches; every other value runs
     * PaymentMethodRow.
     */
    public final int caseIndex;

    // Fields
    public final Object firstCapture;
    /**
     * Read as a Function1, ComposableLambdaImpl, Modifier, color object or Function0, depending on
     * the branch.
     */
    public final Object secondCapture;

    /**
     * The only boolean in every branch. It is passed as the second argument in cases 0, 1, 3, 6
     * and the default, first in case 2, and last in cases 4 and 5.
     */
    public final boolean flagCapture;
    public final int changed;


    /**
     * firstCapture and secondCapture keep argument order, which fits cases 0, 1, 3, 6 and the
     * default. For case 0, for example, pass a List and then a Function1.
     */
    public ControlScreenLambda(final Object firstValue, final boolean flag, final Object secondValue, final int arg, final int case_index)
    {
        caseIndex = case_index;
        firstCapture = firstValue;
        secondCapture = secondValue;
        flagCapture = flag;
        changed = arg;
    }

    /**
     * Same fields, but with the boolean after the second object and a typed Modifier first. Cases
     * 4 and 5 read this shape: Modifier, color, then the flag.
     */
    public ControlScreenLambda(final Modifier modifier, final Object secondValue, final boolean flag,  final int arg, final int case_index)
    {
        caseIndex = case_index;
        firstCapture = modifier;
        secondCapture = secondValue;
        flagCapture = flag;
        changed = arg;
    }

    /**
     * Fixed to case 2. ReviewPromptContent takes the flag, the Function1 and then the Modifier.
     */
    public ControlScreenLambda(final boolean flag, final Function1 selectedTag, final Modifier modifier, final int changed)
    {
        caseIndex = 2;
        flagCapture = flag;
        secondCapture = selectedTag;
        firstCapture = modifier;
        this.changed = changed;
    }

    @Override
    public Object invoke(final Object composerArg, final Object changedArg)
    {

        Composer composer = (Composer)composerArg;

        Integer n = (Integer)changedArg;

        switch (caseIndex)
        {
            case 0:
                n.intValue();
                EVPoiDetailsScreenKt.PlugList((List) firstCapture, flagCapture, (Function1) secondCapture, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            case 1:
                n.getClass();
                PoiFilterScreenKt.FilterSection((String) firstCapture, flagCapture,
                        (ComposableLambdaImpl) secondCapture, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            case 2:
                n.getClass();
                // The locals only split the call; the arguments are the same as those the inline
                // branches build.
                final int i = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                final Function1<? super String, Unit> function1 = (Function1<? super String, Unit>)secondCapture;
                final Modifier modifier = (Modifier)firstCapture;
                RequestInAppReviewPromptDialogKt.ReviewPromptContent(flagCapture, function1, modifier, composer, i);
                return Unit.INSTANCE;
            case 3:
                n.getClass();
                // The Map comes first and the Modifier second here, so this case relies on the
                // general constructor rather than the Modifier-first one.
                StationsOpeningHoursKt.StationsOpeningHours((Map)firstCapture, flagCapture, (Modifier)secondCapture, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            case 4:
                n.getClass();
                final int i2 = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                final RydCheckBoxColor rydCheckBoxColor = (RydCheckBoxColor)secondCapture;
                final boolean b = flagCapture;
                // The flag is passed last here, after the Modifier and the checkbox color.
                RydCheckBoxKt.CheckBoxIndicator((Modifier)firstCapture, rydCheckBoxColor, b, composer, i2);
                return Unit.INSTANCE;
            case 5:
                n.getClass();
                final int i3 = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                final RydRadioButtonColor vector = (RydRadioButtonColor)secondCapture;
                final boolean b2 = flagCapture;
                // Same argument order as case 4, but with a radio-button color type in
                // secondCapture.
                RydRadioButtonKt.RadioButtonIndicator((Modifier)firstCapture, vector, b2, composer, i3);
                return Unit.INSTANCE;
            case 6:

                n.intValue();
                // The Function1 in secondCapture takes a PumpFuelTypeEntity, the same type as
                // firstCapture.
                FuelItemKt.FuelItem((PumpFuelTypeEntity)firstCapture, flagCapture, (Function1<? super PumpFuelTypeEntity, Unit>)secondCapture, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            // Covers case 7 and any unlisted index. secondCapture must be a Function0 here, not
            // the Function1 that cases 0 and 6 use.
            default:
                n.intValue();
                EVSummarySelectionScreenKt.PaymentMethodRow((PaymentMethodEntity)firstCapture, flagCapture, (Function0<Unit>)secondCapture, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;

        }

    }
}
