/*
 * Packs three different composable calls into one Function2 class. Each of the three constructors
 * fixes variant and fills the shared Object fields with its own types: 0 for PrimaryButton, 1 for
 * BaseScreen, and 2 for TableTextVoucherRow. invoke switches on variant, casts the fields back to
 * those types, rebuilds the changed mask with its low bit set, and passes defaultFlags as stored.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextVoucherRowKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.ui_library.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TorriLorContentLambda implements Function2 {
    /**
     * Set only by the constructors, to 0, 1 or 2, so the default branch runs for 2 alone.
     */
    public final int variant;
    /**
     * String text for variants 0 and 2, StageBarConfig for variant 1.
     */
    public final Object label;
    /**
     * Modifier for variants 0 and 2, ComposableLambdaImpl for variant 1.
     */
    public final Object modifier;
    /**
     * Function0 click handler for variant 0, TorriLorStaticUIEntity for variant 1, String value
     * for variant 2.
     */
    public final Object primary;
    public final boolean enabled;
    /**
     * Shape for variant 0, ComposableLambdaImpl screen content for variant 1, TextStyle for
     * variant 2.
     */
    public final Object shapeOrContent;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * BaseScreen form: the first content lambda goes into modifier and the second into
     * shapeOrContent, which the casts in case 1 read back.
     */
    public TorriLorContentLambda(TorriLorStaticUIEntity entity, boolean enabled, ComposableLambdaImpl content, StageBarConfig stageBarConfig, ComposableLambdaImpl screenContent, int changedFlags, int defaultFlags) {
        this.variant = 1;
        this.primary = entity;
        this.enabled = enabled;
        this.modifier = content;
        this.label = stageBarConfig;
        this.shapeOrContent = screenContent;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean isEnabled = this.enabled;
                int defaults = this.defaultFlags;
                Modifier modifier = (Modifier) this.modifier;
                String text = (String) this.label;
                // The casts match only what the variant 0 constructor stores; a field holding
                // another type would throw ClassCastException here.
                RydButtonKt.PrimaryButton((Function0) this.primary, modifier, text, (Shape) this.shapeOrContent, isEnabled, composer, updatedChanged, defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // For example, a stored mask of 4 reaches updateChangedFlags as 5.
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BaseScreenKt.BaseScreen((TorriLorStaticUIEntity) this.primary, this.enabled, (ComposableLambdaImpl) this.modifier, (StageBarConfig) this.label, (ComposableLambdaImpl) this.shapeOrContent, composer2, updatedChanged2, this.defaultFlags);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean isEnabled3 = this.enabled;
                int defaults3 = this.defaultFlags;
                // label supplies the first String and primary the second, mirroring the label and
                // value of the variant 2 constructor.
                TableTextVoucherRowKt.TableTextVoucherRow((String) this.label, (String) this.primary, (Modifier) this.modifier, (TextStyle) this.shapeOrContent, isEnabled3, composer3, updatedChanged3, defaults3);
                return Unit.INSTANCE;
        }
    }

    /**
     * TableTextVoucherRow form: value is stored in primary.
     */
    public TorriLorContentLambda(String label, String value, Modifier modifier, TextStyle textStyle, boolean enabled, int changedFlags, int defaultFlags) {
        this.variant = 2;
        this.label = label;
        this.primary = value;
        this.modifier = modifier;
        this.shapeOrContent = textStyle;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * PrimaryButton form: onClick goes into primary and text into label.
     */
    public TorriLorContentLambda(Function0 onClick, Modifier modifier, String text, Shape shape, boolean enabled, int changedFlags, int defaultFlags) {
        this.variant = 0;
        this.primary = onClick;
        this.modifier = modifier;
        this.label = text;
        this.shapeOrContent = shape;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
