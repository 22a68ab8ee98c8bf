/*
 * Acts as a Koin definition factory that builds a PSPSetupViewModel. Koin calls it with a scope
 * and the call's parameters, and it resolves the session, three payment-setup use cases, the
 * account-features and user lookups, and the analytics tracker from that scope. It ignores the
 * parameters, so callers cannot supply values at injection time.
 */
package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.FinishPaymentUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.PatchBillingDetailsUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.ProviderSubscriptionUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arity goes to the Kotlin Lambda base, while the Function2 interface is what Koin calls.
 */
class PSPSetupViewModelCreator(arity: Int) : Lambda<PSPSetupViewModel>(arity),
  Function2<Scope, ParametersHolder, PSPSetupViewModel> {

  /**
   * Each get must match a definition in the scope, or Koin throws a no-definition exception. The
   * argument order must follow the view model's constructor.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PSPSetupViewModel =
      PSPSetupViewModel(
        scope.get<Session>(),
        scope.get<PatchBillingDetailsUseCase>(),
        scope.get<ProviderSubscriptionUseCase>(),
        scope.get<FinishPaymentUseCase>(),
        scope.get<GetAccountFeaturesByIdUseCase>(),
        scope.get<AnalyticsTracker>(),
        scope.get<GetUserByIdUseCase>())
}
