/*
 * Function2 that Compose calls to re-run one of two composables with captured arguments: variant 0
 * renders LoyaltyScreen, and variant 1 or any other value renders TopNavigation. The two
 * constructors differ in parameter order and in the action type, Function0 versus
 * TopNavigationAction, and each fixes the variant. invoke casts the stored actions back to their
 * types. It ORs 1 into the changed mask through updateChangedFlags and passes defaults on as it
 * is.
 */
package ui.compose.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.LoyaltyScreenKt;
import com.cyvilio.ui_library.v3.compose.RydTopNavigationKt;
import com.cyvilio.ui_library.v3.compose.TopNavigationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToolbarContentLambda implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String title;
    /**
     * Typed Object so the same field can hold a Function0 for variant 0 or a TopNavigationAction
     * for variant 1.
     */
    public final Object firstAction;
    public final Object secondAction;
    public final int changed;
    /**
     * Default-argument mask passed on unchanged, unlike changed, which gets 1 ORed in first.
     */
    public final int defaults;

    public ToolbarContentLambda(String title, Function0 firstAction, Function0 secondAction, Modifier modifier, int changed, int defaults) {
        this.variant = 0;
        this.title = title;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 1 takes the modifier first, matching the argument order of TopNavigation.
     */
    public ToolbarContentLambda(Modifier modifier, String title, TopNavigationAction firstAction, TopNavigationAction secondAction, int changed, int defaults) {
        this.variant = 1;
        this.modifier = modifier;
        this.title = title;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                ((Integer) flags).getClass();
                // Only requires flags to be a non-null Integer; the mask comes from changed, so
                // for example a changed of 6 gives 7 before updateChangedFlags.
                int loyaltyChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LoyaltyScreenKt.LoyaltyScreen(this.title, (Function0) this.firstAction, (Function0) this.secondAction, this.modifier, (Composer) composer, loyaltyChanged, this.defaults);
                return Unit.INSTANCE;
            default:
                ((Integer) flags).getClass();
                int navigationChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                RydTopNavigationKt.TopNavigation(this.modifier, this.title, (TopNavigationAction) this.firstAction, (TopNavigationAction) this.secondAction, (Composer) composer, navigationChanged, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
