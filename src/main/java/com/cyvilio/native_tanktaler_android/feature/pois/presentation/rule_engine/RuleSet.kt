/*
 * Lets callers fetch visibility, far-enough and zoom-hint rules without knowing which station type
 * applies.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine

abstract class RuleSet {
  abstract fun getVisibilityStateRule(): MapRule<*, *>
  abstract fun getFarEnoughRule(): MapRule<*, *>
  abstract fun getZoomInHintRule(): MapRule<*, *>
}
