/*
 * Turns a variant number into a fixed screen UI event and sends it to a single callback, so one
 * class can back many no-argument click handlers across the flow. Several variants send the same
 * event: FinishFlow with false first for 0, 1, 3, 5 and 6, FinishFlow with true for 12, 13 and 17,
 * ReloadPaymentMethods for 8 and 15, Back with RESET_SELECTION for 14 and 19, and
 * HideEvProgressScreen for 16 and 18. Every variant above 19 or below 0 sends OnAllaneSkip.
 */
package app.torrilor.callbacks;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TorriLorEventAction implements Function0 {
    // Selects which UI event is sent to the callback.
    public final int variant;
    /**
     * Receives exactly one event per invoke; its return value is discarded and invoke returns
     * Unit.
     */
    public final Function1 onEvent;

    /**
     * The variant comes first here, unlike the other action classes that take it last; it is fixed
     * for the life of the instance.
     */
    public TorriLorEventAction(int i, Function1 function) {
        this.variant = i;
        this.onEvent = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The trailing 2 and null select Kotlin's default-argument constructor: bit 1 of
                // the mask makes the second parameter take its declared default, so the false
                // passed in that slot is not the value used. A new event object is built on each
                // invoke.
                TorriLorScreensUIEvent.FinishFlow finishFlow = new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null);
                this.onEvent.invoke(finishFlow);
                return Unit.INSTANCE;
            case 1:
                TorriLorScreensUIEvent.FinishFlow finishFlow2 = new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null);
                this.onEvent.invoke(finishFlow2);
                return Unit.INSTANCE;
            case 2:
                // Object events such as this one are shared singletons, so the callback gets the
                // same instance every time.
                TorriLorScreensUIEvent.PinSuccess pinSuccess = TorriLorScreensUIEvent.PinSuccess.INSTANCE;
                this.onEvent.invoke(pinSuccess);
                return Unit.INSTANCE;
            case 3:
                TorriLorScreensUIEvent.FinishFlow finishFlow3 = new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null);
                this.onEvent.invoke(finishFlow3);
                return Unit.INSTANCE;
            case 4:
                TorriLorScreensUIEvent.SwitchToWash switchToWash = TorriLorScreensUIEvent.SwitchToWash.INSTANCE;
                this.onEvent.invoke(switchToWash);
                return Unit.INSTANCE;
            case 5:
                TorriLorScreensUIEvent.FinishFlow finishFlow4 = new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null);
                this.onEvent.invoke(finishFlow4);
                return Unit.INSTANCE;
            case 6:
                TorriLorScreensUIEvent.FinishFlow finishFlow5 = new TorriLorScreensUIEvent.FinishFlow(false, false, 2, null);
                this.onEvent.invoke(finishFlow5);
                return Unit.INSTANCE;
            case 7:
                TorriLorScreensUIEvent.ResetFlowAction resetFlowAction = TorriLorScreensUIEvent.ResetFlowAction.INSTANCE;
                this.onEvent.invoke(resetFlowAction);
                return Unit.INSTANCE;
            case 8:
                TorriLorScreensUIEvent.ReloadPaymentMethods reloadPaymentMethods = TorriLorScreensUIEvent.ReloadPaymentMethods.INSTANCE;
                this.onEvent.invoke(reloadPaymentMethods);
                return Unit.INSTANCE;
            case 9:
                // ConfirmOrder, SubmitPaymentWithGoogle and SubmitPaymentWithAmazon each have one
                // variant, 9, 10 and 11, so callers choose the payment path by the number they
                // pass.
                TorriLorScreensUIEvent.ConfirmOrder confirmOrder = TorriLorScreensUIEvent.ConfirmOrder.INSTANCE;
                this.onEvent.invoke(confirmOrder);
                return Unit.INSTANCE;
            case 10:
                TorriLorScreensUIEvent.SubmitPaymentWithGoogle submitPaymentWithGoogle = TorriLorScreensUIEvent.SubmitPaymentWithGoogle.INSTANCE;
                this.onEvent.invoke(submitPaymentWithGoogle);
                return Unit.INSTANCE;
            case 11:
                TorriLorScreensUIEvent.SubmitPaymentWithAmazon submitPaymentWithAmazon = TorriLorScreensUIEvent.SubmitPaymentWithAmazon.INSTANCE;
                this.onEvent.invoke(submitPaymentWithAmazon);
                return Unit.INSTANCE;
            case 12:
                // Differs from the earlier FinishFlow cases only in its first argument, true
                // instead of false; the second is again left to its default by the mask 2.
                TorriLorScreensUIEvent.FinishFlow finishFlow6 = new TorriLorScreensUIEvent.FinishFlow(true, false, 2, null);
                this.onEvent.invoke(finishFlow6);
                return Unit.INSTANCE;
            case 13:
                TorriLorScreensUIEvent.FinishFlow finishFlow7 = new TorriLorScreensUIEvent.FinishFlow(true, false, 2, null);
                this.onEvent.invoke(finishFlow7);
                return Unit.INSTANCE;
            case 14:
                // Back carries RESET_SELECTION as its reason, and a new instance is built on each
                // call.
                TorriLorScreensUIEvent.Back back = new TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION);
                this.onEvent.invoke(back);
                return Unit.INSTANCE;
            case 15:
                TorriLorScreensUIEvent.ReloadPaymentMethods reloadPaymentMethods2 = TorriLorScreensUIEvent.ReloadPaymentMethods.INSTANCE;
                this.onEvent.invoke(reloadPaymentMethods2);
                return Unit.INSTANCE;
            case 16:
                TorriLorScreensUIEvent.HideEvProgressScreen hideEvProgressScreen = TorriLorScreensUIEvent.HideEvProgressScreen.INSTANCE;
                this.onEvent.invoke(hideEvProgressScreen);
                return Unit.INSTANCE;
            case 17:
                TorriLorScreensUIEvent.FinishFlow finishFlow8 = new TorriLorScreensUIEvent.FinishFlow(true, false, 2, null);
                this.onEvent.invoke(finishFlow8);
                return Unit.INSTANCE;
            case 18:
                TorriLorScreensUIEvent.HideEvProgressScreen hideEvProgressScreen2 = TorriLorScreensUIEvent.HideEvProgressScreen.INSTANCE;
                this.onEvent.invoke(hideEvProgressScreen2);
                return Unit.INSTANCE;
            case 19:
                TorriLorScreensUIEvent.Back back2 = new TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION);
                this.onEvent.invoke(back2);
                return Unit.INSTANCE;
            // Any event added later needs its own case before this default, or its variant number
            // would send OnAllaneSkip.
            default:
                TorriLorScreensUIEvent.OnAllaneSkip onAllaneSkip = TorriLorScreensUIEvent.OnAllaneSkip.INSTANCE;
                this.onEvent.invoke(onAllaneSkip);
                return Unit.INSTANCE;
        }
    }
}
