/*
 * Re-invokes one of five composables that each take a modifier, a click callback and an enabled
 * flag, choosing which one by the index fixed at construction. Every call passes the same captured
 * values, so one instance redraws the same composable with the same inputs each time it is invoked
 * with a Composer. The changed-flag Integer handed to invoke is only checked for null. The flags
 * passed on come from the value saved at construction.
 */
package app.ui.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.RydErrorToastKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.ModernPayWithAmazonButtonKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayWithAmazonButtonKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.ReportProblemBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableButtonLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 to 3 each pick a specific composable, and any other value,
     * including a negative one, falls to the default branch.
     */
    public final int $explicitParameterCount;
    public final Modifier $modifier;
    public final Function0 $onClick;
    public final boolean $enabled;
    public final int $$changed;

    /**
     * Stores the same five fields as the second constructor. The two differ only in argument
     * order, so Java picks one by whether the boolean or the Function0 comes second.
     */
    public ComposableButtonLambda(Modifier modifier, Function0 onClick, boolean enabled, int changed, int index) {
        this.$explicitParameterCount = index;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$enabled = enabled;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).getClass();
        switch (this.$explicitParameterCount) {
            case 0: {
                // Sets the lowest bit of the saved flags before updateChangedFlags. For example, a
                // saved value of 4 becomes 5, and a value that already has the bit, such as 5,
                // stays 5.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                boolean enabled = this.$enabled;
                Function0 onClick = this.$onClick;
                Modifier modifier = this.$modifier;
                // Every branch passes its arguments in the same order: flags, composer, modifier,
                // callback, enabled flag.
                ReportProblemBottomSheetKt.ReportProblemBottomSheet(changed, composer, modifier, onClick, enabled);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                boolean enabled = this.$enabled;
                Function0 onClick = this.$onClick;
                Modifier modifier = this.$modifier;
                TutorialScreenKt.TutorialActionButton(changed, composer, modifier, onClick, enabled);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Function0 onClick = this.$onClick;
                boolean enabled = this.$enabled;
                Modifier modifier = this.$modifier;
                ModernPayWithAmazonButtonKt.ModernPayWithAmazonButton(changed, composer, modifier, onClick, enabled);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Function0 onClick = this.$onClick;
                boolean enabled = this.$enabled;
                Modifier modifier = this.$modifier;
                PayWithAmazonButtonKt.PayWithAmazonButton(changed, composer, modifier, onClick, enabled);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                boolean enabled = this.$enabled;
                Function0 onClick = this.$onClick;
                Modifier modifier = this.$modifier;
                RydErrorToastKt.RydErrorToast(changed, composer, modifier, onClick, enabled);
                return Unit.INSTANCE;
            }
        }
    }

    public ComposableButtonLambda(Modifier modifier, boolean enabled, Function0 onClick, int changed, int index) {
        this.$explicitParameterCount = index;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$$changed = changed;
    }
}
