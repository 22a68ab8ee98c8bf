/*
 * As a Function2 that takes a Composer and an Integer, calls one of three base screen composables
 * again with arguments captured at construction. The constructor chosen fixes both the variant and
 * how the shared Object fields are read. The first constructor stores a Modifier, PoiLocation,
 * ScrollState and String for variant 2; the second stores Integers and a composable lambda for
 * variant 0 or 1. invoke casts each field back to the type its branch expects.
 */
package app.profile.compose;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreenKt;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileScreenContent implements Function2 {
	public final int variant;
	public final Object modifier;
	public final Object location;
	public final Object scrollState;
	public final Function0 onFirstClick;
	public final Function0 onSecondClick;
	public final Object title;
	public final int changedFlags;
	public final int flags;

	public ProfileScreenContent(Modifier warningModifier, PoiLocation poiLocation, ScrollState scrollState, Function0 onFirstClick, Function0 onSecondClick, String title, int changedFlags, int flags) {
		this.variant = 2;
		this.modifier = warningModifier;
		this.location = poiLocation;
		this.scrollState = scrollState;
		this.onFirstClick = onFirstClick;
		this.onSecondClick = onSecondClick;
		this.title = title;
		this.changedFlags = changedFlags;
		this.flags = flags;
	}

	/**
	 * Variant must be 0 or 1 here. Any other value falls to the default branch, whose casts to
	 * Modifier, PoiLocation and ScrollState fail on non-null Integer and lambda fields.
	 */
	public ProfileScreenContent(Object title, Function0 onFirstClick, Function0 onSecondClick, Integer firstValue, Integer secondValue, ComposableLambdaImpl composableLambdaImpl, int changedFlags, int flags, int variant) {
		this.variant = variant;
		this.title = title;
		this.onFirstClick = onFirstClick;
		this.onSecondClick = onSecondClick;
		this.modifier = firstValue;
		this.location = secondValue;
		this.scrollState = composableLambdaImpl;
		this.changedFlags = changedFlags;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerObject, Object changedObject) {
		// 0: profile base screen, 1: PSP setup base screen, otherwise: Ryd Pay base screen
		switch (this.variant) {
			default: {
				Composer composer = (Composer)composerObject;
				((Integer)changedObject).intValue();
				// This branch sets the lowest bit in flags, not changedFlags, and passes
				// changedFlags as a plain argument ahead of the Composer; the other two branches
				// do the reverse.
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				TorriLorBaseScreenKt.TorriLorBaseScreen((Modifier)this.modifier, (PoiLocation)this.location, (ScrollState)this.scrollState, this.onFirstClick, this.onSecondClick, (String)this.title, this.changedFlags, composer, updatedFlags);
				return Unit.INSTANCE;
			}
			case 1: {
				Composer composer = (Composer)composerObject;
				((Integer)changedObject).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				// With variant 1 the title field must hold a Modifier, since it is cast to
				// Modifier here, while variant 0 casts the same field to String.
				BasePSPScreenKt.BasePSPScreen((Modifier)this.title, this.onFirstClick, this.onSecondClick, (Integer)this.modifier, (Integer)this.location, (ComposableLambdaImpl)this.scrollState, composer, updatedFlags, this.flags);
				return Unit.INSTANCE;
			}
			case 0: 
		}
		Composer composer = (Composer)composerObject;
		((Integer)changedObject).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		BaseProfileScreenKt.BaseProfileScreen((String)this.title, this.onFirstClick, this.onSecondClick, (Integer)this.modifier, (Integer)this.location, (ComposableLambdaImpl)this.scrollState, composer, updatedFlags, this.flags);
		return Unit.INSTANCE;
	}
}
