/*
 * Wraps one of two composable calls in a Function2 so Compose can invoke it again with a Composer.
 * The first constructor feeds the payment-method web screen and the second feeds AppGraph. Both
 * store their arguments in the same Object fields, and caseIndex picks how invoke casts those
 * fields back. The field names only fit the first constructor's arguments, so the caseIndex set at
 * construction must match the screen whose arguments were stored.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavHostController;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsDto;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupWebPaymentScreenKt;
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.AppGraphKt;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel;
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

public final class ComposeScreenLambda implements Function2 {
    public final int caseIndex;
    public final Object stateFlow;
    public final Object providerUrls;
    public final Object owner;
    public final Object appState;
    public final Object sideEffect;
    public final Object onBack;
    public final Object navController;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * Here caseIndex comes from the last argument and n is the captured changed mask. Indices 0
     * and 1 both reach the payment-method screen.
     */
    public ComposeScreenLambda(StateFlow stateFlow, ProviderUrlsDto providerUrlsDto, Function0 function0, Function1 function1, Function0 function02, Function0 function03, Function0 function04, Modifier modifier, int n, int n2) {
        this.caseIndex = n2;
        this.stateFlow = stateFlow;
        this.providerUrls = providerUrlsDto;
        this.owner = function0;
        this.appState = function1;
        this.sideEffect = function02;
        this.onBack = function03;
        this.navController = function04;
        this.modifier = modifier;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Object object2;
        Composer composer;
        Unit unit = Unit.INSTANCE;
        Composer composer2 = (Composer) object;
        switch (this.caseIndex) {
            default: {
                // The second constructor's fixed index 2 reaches this branch. The fields are cast
                // back to the types that constructor stored, so stateFlow holds the
                // DeepLinkViewModel and providerUrls holds the MainViewModel.
                AppGraphKt.AppGraph(this.modifier, (DeepLinkViewModel)this.stateFlow, (MainViewModel)this.providerUrls, (ViewModelStoreOwner)this.owner, (String)this.sideEffect, (String)this.onBack, (NavHostController)this.navController, (MainAppState)this.appState, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return unit;
            }
            case 1: {
                composer = composer2;
                // The captured mask gets bit 0 set before updateChangedFlags adjusts it. For
                // example, a captured 6 becomes 7 first.
                int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                object2 = this.stateFlow;
                Function0 function0 = (Function0)this.navController;
                Modifier modifier = this.modifier;
                PSPSetupWebPaymentScreenKt.PSPSetupWebPaymentMethodScreen((StateFlow)object2, (ProviderUrlsDto)this.providerUrls, (Function0)this.owner, (Function1)this.appState, (Function0)this.sideEffect, (Function0)this.onBack, function0, modifier, composer, n2);
                return unit;
            }
            // Index 0 falls through to the same screen call as index 1, using the composer
            // argument directly.
            case 0: 
        }
        int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        object2 = this.stateFlow;
        Function0 function0 = (Function0)this.navController;
        Modifier modifier = this.modifier;
        // The arguments are passed in constructor order: the flow, the URLs and five callbacks,
        // then the modifier.
        PSPSetupWebPaymentScreenKt.PSPSetupWebPaymentMethodScreen((StateFlow)object2, (ProviderUrlsDto)this.providerUrls, (Function0)this.owner, (Function1)this.appState, (Function0)this.sideEffect, (Function0)this.onBack, function0, modifier, composer2, n2);
        return unit;
    }

    /**
     * caseIndex is fixed at 2 so invoke takes the AppGraph branch. The fields are reused with
     * other types: owner gets the ViewModelStoreOwner, sideEffect and onBack get the two strings,
     * navController gets the NavHostController and appState gets the MainAppState.
     */
    public ComposeScreenLambda(Modifier modifier, DeepLinkViewModel deepLinkViewModel, MainViewModel mainViewModel, ViewModelStoreOwner viewModelStoreOwner, String string, String string2, NavHostController navHostController, MainAppState mainAppState, int n) {
        this.caseIndex = 2;
        this.modifier = modifier;
        this.stateFlow = deepLinkViewModel;
        this.providerUrls = mainViewModel;
        this.owner = viewModelStoreOwner;
        this.sideEffect = string;
        this.onBack = string2;
        this.navController = navHostController;
        this.appState = mainAppState;
        this.changedFlags = n;
    }
}
