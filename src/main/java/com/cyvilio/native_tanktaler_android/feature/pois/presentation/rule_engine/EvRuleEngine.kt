/*
 * Supplies the electric-vehicle versions of the three map rules that RuleSet requires, building a
 * fresh rule object on every getter call.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine

import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.EvIsFarEnoughToAutoRequest
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.EvPoisVisibilityStateRules
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.EvZoomInHintRule

class EvRuleEngine(
  @JvmField val evaluateShouldRequestPoisUseCase: EvaluateShouldRequestPoisUseCase?,
) : RuleSet() {

  override fun getVisibilityStateRule(): MapRule<*, *> = EvPoisVisibilityStateRules()

  /**
   * Built with no arguments, so this rule gets no use case from the engine.
   */
  override fun getFarEnoughRule(): MapRule<*, *> = EvIsFarEnoughToAutoRequest()

  override fun getZoomInHintRule(): MapRule<*, *> = EvZoomInHintRule()
}
