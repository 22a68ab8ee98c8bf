/*
 * Holds the arguments of one ScaScreen call, namely interaction URLs, a long color value, a
 * composable content lambda and three callbacks, so Compose can rerun that screen for its
 * recompose scope with the same values. invoke casts its first argument to the Composer and
 * returns Unit.
 */
package app.torrilor.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ScaScreenKt;
import com.cyvilio.torrilor.api.presentation.model.InteractionUrlsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScaScreenContent implements Function2 {
    public final InteractionUrlsEntity interactionUrls;
    public final long color;
    public final ComposableLambdaImpl content;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    /**
     * Flags from the original call; invoke ORs in 1 and passes them through updateChangedFlags, so
     * the replay is forced rather than skipped.
     */
    public final int changed;

    public ScaScreenContent(InteractionUrlsEntity interactionUrlsEntity, long j, ComposableLambdaImpl composableLambdaImpl, Function1 function1, Function1 function12, Function1 function13, int i) {
        this.interactionUrls = interactionUrlsEntity;
        this.color = j;
        this.content = composableLambdaImpl;
        this.firstCallback = function1;
        this.secondCallback = function12;
        this.thirdCallback = function13;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Callbacks go out in first, second, third order, so swapping them at construction swaps
        // their roles inside ScaScreen.
        ScaScreenKt.ScaScreen(this.interactionUrls, this.color, this.content, this.firstCallback, this.secondCallback, this.thirdCallback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
