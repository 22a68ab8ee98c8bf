/*
 * Kotlin zero-argument factory that builds a new controller from a TopUpInteractor on each invoke.
 * The controller type is picked by the variant given at construction.
 */
package controllers;

import com.cyvilio.torrilor.sdk.ActionsControllerImpl;
import com.cyvilio.torrilor.sdk.ConfigControllerImpl;
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl;
import com.cyvilio.torrilor.sdk.TopUpInteractor;

import kotlin.jvm.functions.Function0;

public final class ControllerFactory implements Function0 {
    public final int variant;
    public final TopUpInteractor interactor;

    public ControllerFactory(TopUpInteractor topUpInteractor, int variant) {
        this.variant = variant;
        this.interactor = topUpInteractor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 and every value other than 0 or 1 use orderFlowManager; only variant 1 reads
        // libraryOrderFlowDataStateManager.
        switch (this.variant) {
            case 0:
                return new PurchaseControllerImpl(this.interactor.orderFlowManager);
            case 1:
                return new ConfigControllerImpl(this.interactor.libraryOrderFlowDataStateManager);
            default:
                return new ActionsControllerImpl(this.interactor.orderFlowManager);
        }
    }
}
