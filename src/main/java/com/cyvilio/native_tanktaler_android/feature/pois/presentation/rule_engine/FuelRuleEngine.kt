/*
 * Supplies the fuel-station versions of the three map rules that RuleSet requires, creating a new
 * rule object each time a getter is called.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine

import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.FuelIsFarEnoughToAutoRequest
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.FuelPoisVisibilityStateRules
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.FuelZoomInHintRule

class FuelRuleEngine(
  @JvmField val evaluateShouldRequestPoisUseCase: EvaluateShouldRequestPoisUseCase,
) : RuleSet() {

  override fun getVisibilityStateRule(): MapRule<*, *> = FuelPoisVisibilityStateRules()

  /**
   * Each call wraps the same shared use case instance in a newly built far-enough rule.
   */
  override fun getFarEnoughRule(): MapRule<*, *> =
    FuelIsFarEnoughToAutoRequest(evaluateShouldRequestPoisUseCase)

  override fun getZoomInHintRule(): MapRule<*, *> = FuelZoomInHintRule()
}
