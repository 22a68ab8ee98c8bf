package com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine

/**
 * T is the input type and O the result; each rule fixes both.
 */
interface MapRule<T, O> {
  // Applies the rule to the given input and returns its outcome.
  fun evaluate(input: T): O
}
