/*
 * Composer function that re-runs one of three composables chosen by variant: 0 gives
 * PoiFlyoutMarker, 1 PSPSetupLoadingScreen and any other value ThemeOverlay. The two Object fields
 * are cast differently in each branch, so their names do not fit every variant: in the default
 * branch, modifier holds a RydThemeOverlay and price a ComposableLambdaImpl. Which of the two ints
 * becomes the change mask also differs by branch.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoiFlyoutMarkerKt;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupLoadingScreenKt;
import com.cyvilio.ui_library.compose.theme.RydThemeOverlay;
import com.cyvilio.ui_library.compose.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PriceMarkerOrThemeLambda implements Function2 {
    public final int changedBits;
    public final Object modifier;
    public final Object price;
    public final int changedBits2;
    public final int variant;

    public PriceMarkerOrThemeLambda(
            Object modifier,
            Object price,
            int changedBits,
            int changedBits2,
            int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.price = price;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    /**
     * Typed form fixed to variant 1; its parameter order differs from the general constructor's.
     */
    public PriceMarkerOrThemeLambda(
            int changedBits,
            PSPMethodDetails price,
            Modifier modifier,
            int changedBits2) {
        this.variant = 1;
        this.changedBits = changedBits;
        this.price = price;
        this.modifier = modifier;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        Integer theChanged = (Integer) changed;

        switch (variant) {
            case 0 -> {
                theChanged.intValue();
                // Here changedBits2 is the mask and gets bit 0, while changedBits goes in
                // unchanged as PoiFlyoutMarker's third argument. For example, captured values of 5
                // and 2 forward 5 and updateChangedFlags(3).
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2 | 1);
                PoiFlyoutMarkerKt.PoiFlyoutMarker((Modifier) modifier, (PriceEntity) price, this.changedBits, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            case 1 -> {
                theChanged.getClass();
                // Same split as variant 0: changedBits leads the argument list untouched, and
                // changedBits2 with bit 0 set is the mask.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(changedBits2 | 1);
                PSPMethodDetails price = (PSPMethodDetails) this.price;
                PSPSetupLoadingScreenKt.PSPSetupLoadingScreen(this.changedBits, price, (Modifier) modifier, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            default -> {
                theChanged.getClass();
                // Here the roles flip: changedBits gets bit 0 and becomes the first mask, and
                // changedBits2 is forwarded after it exactly as captured.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ComposableLambdaImpl price = (ComposableLambdaImpl) this.price;
                ThemeKt.ThemeOverlay((RydThemeOverlay) modifier, price, theComposer, changedBits, changedBits2);
                return Unit.INSTANCE;
            }
        }
    }
}
